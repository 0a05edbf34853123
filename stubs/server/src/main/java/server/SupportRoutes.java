package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * Customer service and support: the question categories and their questions
 * (my/MyAskConsultationActivity and my/MyQuestionListActivity through biz/InformationBiz), the
 * feedback form (my/MyFeedbackActivity), the score-bao FAQ page that my/MyScorePayQuestionActivity
 * shows, and the chat account the app asks the backend to register when the chat service does not
 * know the user (chat/pressenter/IMPressenter, from MainActivity's chat login).
 *
 * Catalogue (data-support.json): "qaCategories" {id, categoryName, categoryId (the group), sort},
 * "qaQuestions" {id, categoryId (= a category's id), question, answer, sort}, document "qaFaqPage"
 * {title, categoryId}. Records: "feedbacks" {userId, memberId, feedback, imageKeys, images,
 * createTime}; "imAccounts" {username, createTime}.
 */
public final class SupportRoutes implements Routes {

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // InformationBiz.reqGetQaCategoryList: "list" of model/CategoryListModel {id,
        // categoryName, categoryId}, in "sort" order.
        r.get("/qa/category_list", req -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject c : sorted(store.all("qaCategories"))) {
                JSONObject o = new JSONObject(true);
                o.put("id", c.getString("id"));
                o.put("categoryName", c.getString("categoryName"));
                o.put("categoryId", c.getString("categoryId"));
                out.add(o);
            }
            return Response.list(out);
        });

        // InformationBiz.reqGetQaQuestionList(categoryId = a category's id): "list" of
        // model/QuestionListModel {question, answer}.
        r.get("/qa/question_list", req -> {
            String categoryId = req.require("categoryId");
            if (store.byId("qaCategories", categoryId) == null) {
                throw Response.fail(404, "问题分类不存在");
            }
            return Response.list(questions(store, categoryId));
        });

        // InformationBiz.reqPostQaFeedback: JSON {memberId, feedback, images: [upload keys]}; the
        // screen toasts the message and closes on status 200.
        r.post("/qa/feedback", Auth.REQUIRED, req -> {
            JSONObject body = req.jsonObject();
            String feedback = body.getString("feedback");
            if (feedback == null || feedback.trim().isEmpty()) {
                throw Response.fail(400, "请输入您的建议或问题");
            }
            JSONArray keys = body.getJSONArray("images") == null ? new JSONArray() : body.getJSONArray("images");
            JSONArray images = new JSONArray();
            for (Object k : keys) {
                images.add(Media.url(String.valueOf(k)));
            }
            JSONObject f = new JSONObject(true);
            f.put("userId", req.userId());
            f.put("memberId", body.getString("memberId"));
            f.put("feedback", feedback.trim());
            f.put("imageKeys", keys);
            f.put("images", images);
            f.put("createTime", System.currentTimeMillis());
            store.insert("feedbacks", f);
            return Response.ok("提交成功，感谢您的反馈");
        });

        // MyScorePayQuestionActivity (ConfigUtil.NET_SCORE_BAO_FAQ): the questions of the FAQ
        // page's category as a page.
        r.raw("GET", "/common/FAQ/FAQ.html", Auth.NONE, req -> {
            JSONObject faq = store.doc("qaFaqPage");
            StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                    .append(html(faq.getString("title"))).append("</title></head><body><h1>")
                    .append(html(faq.getString("title"))).append("</h1>");
            for (JSONObject q : questions(store, faq.getString("categoryId"))) {
                page.append("<h3>").append(html(q.getString("question"))).append("</h3><p>")
                        .append(html(q.getString("answer"))).append("</p>");
            }
            page.append("</body></html>");
            return Response.bytes(200, "text/html;charset=UTF-8", page.toString().getBytes(StandardCharsets.UTF_8));
        });

        // IMPressenter.reqPostRegistIm (POST /im/regist?memberId=, no body, no token): registers
        // the user's chat account; the app logs in to the chat service again on status 200.
        r.post("/im/regist", req -> {
            String memberId = req.require("memberId");
            if (server.accounts().user(memberId) == null) {
                throw Response.fail(404, "用户不存在");
            }
            if (store.by("imAccounts", "username", memberId) != null) {
                return Response.ok("已注册");
            }
            JSONObject account = new JSONObject(true);
            account.put("username", memberId);
            account.put("createTime", System.currentTimeMillis());
            store.insert("imAccounts", account);
            return Response.ok("注册成功");
        });
    }

    private static List<JSONObject> questions(Store store, String categoryId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject q : sorted(store.where("qaQuestions", x -> categoryId != null && categoryId.equals(x.getString("categoryId"))))) {
            JSONObject o = new JSONObject(true);
            o.put("question", q.getString("question"));
            o.put("answer", q.getString("answer"));
            out.add(o);
        }
        return out;
    }

    private static List<JSONObject> sorted(List<JSONObject> records) {
        List<JSONObject> out = new ArrayList<>(records);
        out.sort((a, b) -> Integer.compare(a.getIntValue("sort"), b.getIntValue("sort")));
        return out;
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
