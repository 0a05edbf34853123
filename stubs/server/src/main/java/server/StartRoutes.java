package server;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import server.Router.Auth;

/**
 * What the start calls: MainActivity (global config with the update check, dictionary, regions,
 * score-bao switch, share-case snapshot, statistics upload) and the first tab IndexFragment
 * (carousel, latest articles, mall recommendations). Catalogue from data.json: documents
 * "release", "dict", "regions"; collections "banners", "information", "mallRecommendations".
 */
public final class StartRoutes implements Routes {

    @Override
    public void register(Router r, BackendServer server) {
        Store store = server.store();

        // biz/MainActivityBiz.reqGetGlobalConfig: info -> model/GlobalConfigMode {data{dictionary,
        // region}, release{version, isForce, publishTime, downloadUrl, description}}; MainActivity
        // offers the update when release.version is above the app's versionName and fetches /dict
        // again when data.dictionary is above the stored dictionary's version.
        r.get("/global/config", req -> {
            JSONObject data = new JSONObject(true);
            data.put("dictionary", store.doc("dict").getIntValue("version"));
            data.put("region", store.doc("regions").getIntValue("version"));
            JSONObject info = new JSONObject(true);
            info.put("data", data);
            info.put("release", store.doc("release"));
            return Response.info(info);
        });

        // biz/MainActivityBiz.reqGetDict: the whole body is kept as "Dict_root" and read as
        // model/dict/Root {info{version, singleDict[{type, items[{value,name}]}], cascadeDict[{type,
        // items[{value, name, items[...]}]}]}} by biz/TNMPickerBiz.
        r.get("/dict", req -> Response.info(store.doc("dict")));

        // biz/EditUserInfoBiz.reqGetCity: "list" is kept as "useraddress" and read as
        // model/AddressRegionModel [{id, name, cities[{id, name, districts[{id, name}]}]}].
        r.get("/address/region", req -> {
            JSONArray list = store.doc("regions").getJSONArray("list");
            return Response.list(list == null ? new JSONArray() : list);
        });

        // biz/AppGlobalBiz.reqGetSwitchState: info.isOpen 1 = score-bao auto transfer on. Sent
        // with userId "" before login, so no user means off.
        r.get("/score_bao/switch_state", Auth.OPTIONAL, req -> {
            JSONObject info = new JSONObject(true);
            info.put("isOpen", req.user() == null ? 0 : req.user().getIntValue("scoreBaoAutoIn"));
            return Response.info(info);
        });

        // biz/ShareBiz.reqGetShareCaseSnapshot: info -> model/ShareCaseSnapshotModel, counted
        // from the user's records in "shareCases" (status 1 draft, 2 reviewing, 3 fallback,
        // 4 completed) and "hospitalCases".
        r.get("/share_case/snapshot", Auth.REQUIRED, req -> {
            String uid = req.userId();
            List<JSONObject> cases = store.where("shareCases", c -> uid.equals(c.getString("userId")));
            int[] byStatus = new int[5];
            int score = 0;
            for (JSONObject c : cases) {
                int s = c.getIntValue("status");
                if (s >= 1 && s <= 4) {
                    byStatus[s]++;
                }
                if (s == 4) {
                    score += c.getIntValue("score");
                }
            }
            JSONObject info = new JSONObject(true);
            info.put("totality", cases.size());
            info.put("completedCount", byStatus[4]);
            info.put("reviewingCount", byStatus[2]);
            info.put("fallbackCount", byStatus[3]);
            info.put("draftCount", byStatus[1]);
            info.put("hosptionCount", store.count("hospitalCases", c -> uid.equals(c.getString("userId"))));
            info.put("totalCaseScore", score);
            return Response.info(info);
        });

        // biz/AppGlobalBiz.reqAppBannerList: info -> model/advertising/AdvertisingModel
        // {homeTop, homeCenter, myCenter: [AdvertisingItemModel{imgUrl, businessId, name, type}]},
        // from "banners" by their "position", in "sort" order.
        r.get("/advertise/carousel", req -> {
            JSONObject info = new JSONObject(true);
            for (String position : new String[]{"homeTop", "homeCenter", "myCenter"}) {
                List<JSONObject> items = new ArrayList<>(store.where("banners", b -> position.equals(b.getString("position"))));
                items.sort((a, b) -> Integer.compare(a.getIntValue("sort"), b.getIntValue("sort")));
                info.put(position, items);
            }
            return Response.info(info);
        });

        // biz/InformationWeekNewsBiz.reqGetIndexLatest: the body as model/InformationWeekNews,
        // "list" of model/Information {infoId, subject, summary, previewImageUrl, url, publishTime}:
        // the newest articles of "information".
        r.get("/information/index_latest", req -> {
            List<JSONObject> latest = Store.sortedDesc(store.all("information"), "publishTime");
            return Response.list(Store.slice(latest, 0, req.intParam("limit", 5)));
        });

        // biz/IndexBiz.reqGetRecommentMall: "list" of model/RecommentMallModel {goodId, goodName,
        // goodLogoUrl, price, summary, goodType}.
        r.get("/mall/recommendations", req -> Response.list(store.all("mallRecommendations")));

        // biz/StatisticsLogDataBiz.reqPostComment: a model/statistics/StatisticsLogDataModel as
        // JSON; kept in "statisticLogs" once per uniqueKey.
        r.post("/statistic_log_data/log_many", req -> {
            JSONObject log = req.jsonObject();
            String key = log.getString("uniqueKey");
            if (key == null || store.by("statisticLogs", "uniqueKey", key) == null) {
                log.put("receivedAt", System.currentTimeMillis());
                store.insert("statisticLogs", log);
            }
            return Response.ok();
        });
    }
}
