package server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * Accounts: verify token and SMS code, registration, login, user info and its edits, passwords,
 * home snapshot, WeChat check, and the hospital look-ups of the registration and profile forms.
 * Callers: biz/RegisterBiz, biz/LoginBiz, biz/MyInfoBiz, biz/EditUserInfoBiz, biz/ForgetPasswordBiz,
 * biz/ChangePasswordBiz, biz/IndexBiz, biz/HospitalSearchBiz. The user answers are
 * Accounts.view(user), the JSON of model/UserInfoModel.
 */
public final class UserRoutes implements Routes {

    /** The access-token header; added last, as RegisterBiz and ForgetPasswordBiz read the last header. */
    static final String TOKEN_HEADER = "X-Glaze-Access-Token";
    private static final String[] GENDERS = {"Male", "Female", "Else"};

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();
        Accounts accounts = server.accounts();

        // RegisterBiz.reqGetVerifyToken: info.verifyToken, needed to ask for a code.
        r.get("/getVerifyToken", req -> {
            String mobile = mobile(req);
            JSONObject info = new JSONObject(true);
            info.put("verifyToken", accounts.issueVerifyToken(mobile));
            return Response.info(info);
        });

        // RegisterBiz.reqGetDynamic(mobile, type register|resetpwd|business, verifyToken): info ->
        // model/DynamicCodeModel {expiredIn} (seconds before another code may be asked); while a
        // code is still fresh the answer has no info (IntegralTranslateActivity then says so).
        // The code itself is "sent by SMS": tests read it with BackendServer.issuedCode(mobile).
        r.get("/dynamic_code", req -> {
            String mobile = mobile(req);
            String type = req.param("type", "register");
            if (!accounts.verifyTokenMatches(mobile, req.param("verifyToken"))) {
                throw Response.fail(400, "验证令牌无效，请重新获取验证码");
            }
            JSONObject user = accounts.userByMobile(mobile);
            if ("register".equals(type) && user != null) {
                throw Response.fail(409, "该手机号已注册");
            }
            if (!"register".equals(type) && user == null) {
                throw Response.fail(404, "该手机号未注册");
            }
            if (accounts.pendingCode(mobile, type) != null) {
                return Response.ok("验证码未过期，请稍后再获取");
            }
            accounts.issueCode(mobile, type);
            JSONObject info = new JSONObject(true);
            info.put("expiredIn", String.valueOf(Accounts.CODE_RESEND_SECONDS));
            return Response.info(info);
        });

        // RegisterBiz.reqPostRegister: JSON {mobileNumber, code, inviteCode, password (Base64),
        // name, region, hospitalId, section, professionalTitle, licenseImage, registerId}; info ->
        // UserInfoModel (userId), token in the last header.
        r.post("/register/v2.0", req -> {
            JSONObject b = req.jsonObject();
            String mobile = text(b, "mobileNumber");
            if (!mobile.matches("1\\d{10}")) {
                throw Response.fail(400, "手机号格式不正确");
            }
            if (accounts.userByMobile(mobile) != null) {
                throw Response.fail(409, "该手机号已注册");
            }
            String password = Accounts.decodePassword(text(b, "password"));
            if (password.length() < 5 || password.length() > 16) {
                throw Response.fail(400, "密码长度应为5-16位");
            }
            String inviteCode = text(b, "inviteCode");
            JSONObject inviter = inviteCode.isEmpty() ? null
                    : store.first(Accounts.USERS, u -> inviteCode.equalsIgnoreCase(u.getString("inviteCode")));
            if (!inviteCode.isEmpty() && inviter == null) {
                throw Response.fail(400, "邀请码无效");
            }
            if (!accounts.useCode(mobile, "register", text(b, "code"))) {
                throw Response.fail(400, "验证码错误或已过期");
            }
            JSONObject user = accounts.create(mobile, password);
            user.put("name", text(b, "name"));
            user.put("region", b.get("region") instanceof JSONArray ? b.getJSONArray("region") : null);
            user.put("hospitalId", text(b, "hospitalId"));
            user.put("section", text(b, "section"));
            user.put("professionalTitle", text(b, "professionalTitle"));
            user.put("licenseImage", Media.key(text(b, "licenseImage")));
            user.put("registerId", text(b, "registerId"));
            if (inviter != null) {
                user.put("invitedBy", inviter.getString("userId"));
            }
            notify(store, user.getString("userId"), "欢迎加入",
                    "注册成功，您的执业资格信息正在审核中，审核通过后即可使用全部功能。", 1, "");
            String token = accounts.openSession(user.getString("userId"));
            return Response.info(accounts.view(user)).header(TOKEN_HEADER, token);
        });

        // LoginBiz.reqPutLogin: JSON {mobileNumber, password (Base64), registerId}; info ->
        // UserInfoModel, token in header X-Glaze-Access-Token. A wrong number or password is
        // HTTP 403 (LoginBiz posts NET_LOGIN_FAILED on 403).
        r.put("/login", req -> {
            JSONObject b = req.jsonObject();
            JSONObject user = accounts.userByMobile(text(b, "mobileNumber"));
            if (user == null || !accounts.passwordMatches(user, text(b, "password"))) {
                throw Response.fail(403, "用户名或密码错误");
            }
            if (!text(b, "registerId").isEmpty()) {
                user.put("registerId", text(b, "registerId"));
            }
            String token = accounts.openSession(user.getString("userId"));
            return Response.info(accounts.view(user)).header(TOKEN_HEADER, token);
        });

        // LoginBiz/MyInfoBiz.reqGetUserInfo: info -> UserInfoModel, kept as "userinfo".
        r.get("/userinfo", Auth.REQUIRED, req -> Response.info(accounts.view(req.user())));

        // EditUserInfoBiz.reqPutUserInfo: JSON {id, name, gender (Gender ordinal), identityCardNo,
        // nickName, avatar, region, address, hospitalId, section, professionalTitle}.
        r.put("/userinfo", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            JSONObject user = req.user();
            for (String f : new String[]{"name", "identityCardNo", "nickName", "address", "hospitalId", "section", "professionalTitle"}) {
                if (b.containsKey(f)) {
                    user.put(f, b.getString(f));
                }
            }
            if (b.containsKey("gender")) {
                Object g = b.get("gender");
                user.put("gender", g instanceof Number && ((Number) g).intValue() >= 0 && ((Number) g).intValue() < GENDERS.length
                        ? GENDERS[((Number) g).intValue()] : g == null ? null : String.valueOf(g));
            }
            if (b.containsKey("avatar")) {
                user.put("avatar", Media.key(b.getString("avatar")));
            }
            if (b.get("region") instanceof JSONArray) {
                user.put("region", b.getJSONArray("region"));
            }
            return Response.info(accounts.view(user));
        });

        // EditUserInfoBiz.reqPutUserIcon: JSON {avatar: upload key}.
        r.put("/userinfo/avatar", Auth.REQUIRED, req -> {
            req.user().put("avatar", Media.key(req.require("avatar")));
            return Response.info(accounts.view(req.user()));
        });

        // EditUserInfoBiz.reqPutDoctorLicense: JSON {licenseImage: upload key, or "" to remove}.
        // A new licence goes back to review (status 0).
        r.put("/userinfo/license", Auth.REQUIRED, req -> {
            JSONObject user = req.user();
            String key = Media.key(req.param("licenseImage", ""));
            if (Media.DEFAULT_LICENSE.equals(key)) {
                key = "";
            }
            if (!key.isEmpty() && !key.equals(user.getString("licenseImage"))) {
                user.put("status", 0);
                user.remove("authIdea");
            }
            user.put("licenseImage", key);
            return Response.info(accounts.view(user));
        });

        // EditUserInfoBiz.reqPutWebChat: JSON {openid, unionid, nickname, headimgurl} binds WeChat.
        r.put("/userinfo/webchat", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            String unionid = text(b, "unionid");
            if (unionid.isEmpty()) {
                throw Response.fail(400, "缺少参数unionid");
            }
            if (boundElsewhere(store, unionid, req.userId()) != null) {
                throw Response.fail(409, "该微信已绑定其他账号");
            }
            JSONObject wc = new JSONObject(true);
            for (String f : new String[]{"openid", "unionid", "nickname", "headimgurl"}) {
                wc.put(f, b.getString(f));
            }
            req.user().put("webchat", wc);
            return Response.info(accounts.view(req.user()));
        });

        // EditUserInfoBiz.reqDeleteWeiXin: DELETE ?userId= drops the binding.
        r.delete("/userinfo/webchat", Auth.REQUIRED, req -> {
            req.user().remove("webchat");
            return Response.ok();
        });

        // ForgetPasswordBiz.reqPutResetpwd: JSON {mobileNumber, password (Base64), code of type
        // resetpwd}; info -> UserInfoModel (userId), token in the last header (signed in).
        r.put("/resetpwd", req -> {
            JSONObject b = req.jsonObject();
            String mobile = text(b, "mobileNumber");
            JSONObject user = accounts.userByMobile(mobile);
            if (user == null) {
                throw Response.fail(404, "该手机号未注册");
            }
            String password = Accounts.decodePassword(text(b, "password"));
            if (password.length() < 5 || password.length() > 16) {
                throw Response.fail(400, "密码长度应为5-16位");
            }
            if (!accounts.useCode(mobile, "resetpwd", text(b, "code"))) {
                throw Response.fail(400, "验证码错误或已过期");
            }
            user.put("password", password);
            String token = accounts.openSession(user.getString("userId"));
            return Response.info(accounts.view(user)).header(TOKEN_HEADER, token);
        });

        // ChangePasswordBiz.reqPutChangePassword: JSON {currentPassword, newPassword} (Base64).
        // Success is body status 204 with a new token in X-Glaze-Access-Token; a wrong current
        // password is 400, the same password again 409 (whose message the app shows).
        r.put("/userinfo/changepwd", Auth.REQUIRED, req -> {
            JSONObject b = req.jsonObject();
            JSONObject user = req.user();
            if (!accounts.passwordMatches(user, text(b, "currentPassword"))) {
                throw Response.fail(400, "原密码错误");
            }
            String password = Accounts.decodePassword(text(b, "newPassword"));
            if (password.length() < 5 || password.length() > 16) {
                throw Response.fail(400, "密码长度应为5-16位");
            }
            if (password.equals(user.getString("password"))) {
                throw Response.fail(409, "新密码不能与原密码相同");
            }
            user.put("password", password);
            String token = accounts.openSession(user.getString("userId"));
            return Response.status(204, "密码修改成功").header(TOKEN_HEADER, token);
        });

        // IndexBiz.reqGetSnapshot: info -> model/SnapShot {currentLevel (stars), score}.
        r.get("/snapshot", Auth.REQUIRED, req -> {
            JSONObject info = new JSONObject(true);
            info.put("currentLevel", req.user().getIntValue("currentLevel"));
            info.put("score", req.user().getIntValue("score"));
            return Response.info(info);
        });

        // IndexBiz.reqGetAuth(unionId): may this WeChat account be used by the signed-in user?
        // Yes: status 200, info -> model/CheckWxAuthModel {errcode, errmsg, openid, mpUnionid}.
        // No (bound to another account): status 202 with the message the app shows in a dialog.
        r.get("/thirdPartyAuth", Auth.REQUIRED, req -> {
            String unionId = req.require("unionId");
            if (boundElsewhere(store, unionId, req.userId()) != null) {
                return Response.status(202, "该微信已绑定其他账号，请使用本账号绑定的微信").put("info", new JSONObject(true));
            }
            JSONObject wc = req.user().getJSONObject("webchat");
            JSONObject info = new JSONObject(true);
            info.put("errcode", "0");
            info.put("errmsg", "ok");
            info.put("openid", wc != null && unionId.equals(wc.getString("unionid")) ? wc.getString("openid") : "");
            info.put("mpUnionid", unionId);
            return Response.info(info);
        });

        // RegisterBiz.reqGetAreaForHid: info -> model/AreaModel {province, city, county} (region ids).
        r.get("/hospital_area_info", req -> {
            JSONObject h = store.byId("hospitals", req.require("hospitalId"));
            if (h == null) {
                throw Response.fail(404, "医院不存在");
            }
            JSONObject info = new JSONObject(true);
            info.put("province", h.getString("province"));
            info.put("city", h.getString("city"));
            info.put("county", h.getString("county"));
            return Response.info(info);
        });

        // HospitalSearchBiz.reqGetHospital(keyWord): "list" of model/BaseIdName {id, name}, by
        // name or the initials of the name (e.g. "BJ").
        r.get("/hospital/search", req -> Response.list(idNames(
                Store.search(store.all("hospitals"), req.param("keyWord"), "name", "initials"))));

        // EditUserInfoBiz.reqGetHospitals(districtId): "list" of {id, name} in that district.
        r.get("/hospitals", req -> {
            String district = req.param("districtId", "");
            return Response.list(idNames(store.where("hospitals", h -> district.isEmpty() || district.equals(h.getString("county")))));
        });

        // EditUserInfoBiz.reqGetHospitalSections / reqGetHospitalTitles: "list" of {id, name}, the
        // same values as the dictionary's base_dept and post (what registration stores).
        r.get("/hospital/sections", req -> Response.list(dictIdNames(store, "base_dept")));
        r.get("/hospital/titles", req -> Response.list(dictIdNames(store, "post")));
    }

    /** A notification for a user (collection "notifications", read by NotificationRoutes). */
    static JSONObject notify(Store store, String userId, String title, String content, int type, String businessKey) {
        JSONObject n = new JSONObject(true);
        n.put("userId", userId);
        n.put("title", title);
        n.put("content", content);
        n.put("createTime", System.currentTimeMillis());
        n.put("readState", 0);
        n.put("notificationType", type);
        n.put("businessKey", businessKey);
        return store.insert("notifications", n);
    }

    private static JSONObject boundElsewhere(Store store, String unionid, String userId) {
        return store.first(Accounts.USERS, u -> !u.getString("userId").equals(userId)
                && u.getJSONObject("webchat") != null && unionid.equals(u.getJSONObject("webchat").getString("unionid")));
    }

    private static String mobile(Request req) {
        String mobile = req.require("mobileNumber");
        if (!mobile.matches("1\\d{10}")) {
            throw Response.fail(400, "手机号格式不正确");
        }
        return mobile;
    }

    private static String text(JSONObject b, String key) {
        String v = b.getString(key);
        return v == null ? "" : v.trim();
    }

    private static List<JSONObject> idNames(List<JSONObject> records) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject h : records) {
            JSONObject o = new JSONObject(true);
            o.put("id", h.getString("id"));
            o.put("name", h.getString("name"));
            out.add(o);
        }
        return out;
    }

    private static List<JSONObject> dictIdNames(Store store, String type) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray singles = store.doc("dict").getJSONArray("singleDict");
        if (singles != null) {
            for (Object o : singles) {
                JSONObject d = (JSONObject) o;
                if (type.equals(d.getString("type")) && d.getJSONArray("items") != null) {
                    for (Object i : d.getJSONArray("items")) {
                        JSONObject item = (JSONObject) i;
                        JSONObject n = new JSONObject(true);
                        n.put("id", item.getString("value"));
                        n.put("name", item.getString("name"));
                        out.add(n);
                    }
                }
            }
        }
        return out;
    }
}
