package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;

/**
 * Fills the case edit page with saved targeted, endocrine and immune therapy records, one child
 * view per array element. The suppression covers every method of the class.
 */
@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {

    private Activity mContext;
    /**
     * Replaced on every record by the targeted and endocrine methods, so it only reflects the
     * latest call.
     */
    TNMPickerBiz tnmPickerBiz;


    /**
     * 做修改页面时
     * 查看病例页面病例回显
     *
     * @param json
     * @param mCaseBioxiangzhiLiaoll
     */
    public void setValueToBaxiangzhiLiao(String json, LinearLayout mCaseBioxiangzhiLiaoll) {

        // The json must be JSON array text. For null or blank text fastjson returns null and the
        // size() call throws. An empty array requests no child views.
        JSONArray jsonArray = JSONArray.parseArray(json);
        for (int i = 0; i < jsonArray.size(); i++) {
            //单条病例模块
            View mCaseBioxiangzhiLiaochild = getBaXiangZhiLiao(mCaseBioxiangzhiLiaoll);

            TextView time = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_time);
            TextView case_edit_baxiang_zhiliaojiedian = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiang_zhiliaojiedian);
            TextView baxiangId = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.ill_case_baxiang_id);
            EditText name = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_name);
            TextView xingzhi = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_xingzi);
            EditText shijiXian = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_shiji_xian);
            EditText shijiCi = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_shiji_ci);
            TextView yaowuName = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_yaowu_name);
            TextView geiYaoFangshi = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangsi);
            EditText zhouQiDyas = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_zhouqitianshu);
            EditText geiYaoFangshi2 = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangshi);
            EditText jiLiang = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_zhouqijiliang);
            EditText dailyDose = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_manxing_rijiliang);
            EditText monthlyDose = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_manxing_yuejiliang);
            EditText yaoXiaoTime = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_bencibaxaingyao_time);
            EditText zongJiLiang = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_bencizouqileiyaowu_num);
            EditText cost = (EditText) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_yaowufeiyong);
            RadioGroup group = (RadioGroup) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_liaoxiaopingjia_radiogroup);
            TextView liaoXiaoPingJianTime = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliaopingjia_time);
            CheckBox canNotPingGu = (CheckBox) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check);
            CheckBox dingLiang = (CheckBox) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingliang_check);
            TextView dingLiangText = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_wanquan_huanjie_cr_baxiang);
            CheckBox dingXing = (CheckBox) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingxing_check);
            TextView dingXingText = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_zengda_baxiang);
            CheckBox ziJueZhengZhuang = (CheckBox) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check);
            TextView ziJueZhengZhuangText = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_wanquan_gaishan_baxiang);
            TextView fuFanYing = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_baxiangzhiliao_fufanying);

            //靶向治疗
            RadioGroup therapyTestingRgb = (RadioGroup) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_targeted_therapy_testing_rgb);//基因检测： 否-是
            RadioGroup therapyDrugRgb = (RadioGroup) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_targeted_therapy_drug_rgb);//用药： 否-是
            TextView therapyTestingDate = (TextView) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_targeted_therapy_date);//基因检测日期
            LinearLayout therapyRl = (LinearLayout) mCaseBioxiangzhiLiaochild.findViewById(R.id.case_edit_targeted_therapy_ll);
            //靶向数据回显
            JSONObject jo3 = null;
            // Each element is turned back into text and parsed again, so an element may be an
            // object or a string holding object text. A null element fails at toString().
            jo3 = JSONObject.parseObject(jsonArray.get(i).toString());
            // Testing and takeDrug are compared as the strings "0" and "1"; getString also turns a
            // numeric 0 or 1 into that text. Any other value, including a missing key, checks
            // neither button and leaves the section's visibility as inflated.
            if ("0".equals(jo3.getString("testing"))) {
                therapyTestingRgb.check(R.id.case_edit_targeted_therapy_testing_no);
                therapyRl.setVisibility(View.GONE);
                // The last argument follows the visibility just set: 0 with GONE, 1 with VISIBLE.
                setUpdateNeiKeViewHeigth(mCaseBioxiangzhiLiaochild, therapyRl, 0);
            } else if ("1".equals(jo3.getString("testing"))) {
                therapyTestingRgb.check(R.id.case_edit_targeted_therapy_testing_yes);
                therapyRl.setVisibility(View.VISIBLE);
                setUpdateNeiKeViewHeigth(mCaseBioxiangzhiLiaochild, therapyRl, 1);
                // The testing date and drug choice are filled only when testing is "1". With "0"
                // they stay as inflated inside the hidden section.
                therapyTestingDate.setText(jo3.getString("testingDate"));
                if ("0".equals(jo3.getString("takeDrug"))) {
                    therapyDrugRgb.check(R.id.case_edit_targeted_therapy_drug_no);
                } else if ("1".equals(jo3.getString("takeDrug"))) {
                    therapyDrugRgb.check(R.id.case_edit_targeted_therapy_drug_yes);
                }
            }

            // A new picker is built for every record, so after the loop the field holds the one
            // from the last record.
            tnmPickerBiz = new TNMPickerBiz(mContext);
            // A missing key makes getString return null, and setText(null) shows empty text, so
            // absent fields are cleared rather than left as inflated.
            time.setText(jo3.getString("time"));//时间
            baxiangId.setText(jo3.getString("id"));//靶向药编号
            name.setText(jo3.getString("name"));//靶向药名称
            setSingledict(xingzhi, jo3.getString("property"));//靶向药性质
            setSingledict(case_edit_baxiang_zhiliaojiedian, jo3.getString("treatmentNode"));//治疗节点
            JSONArray array = jo3.getJSONArray("opportunity");
            // Opportunity is read only as a two-entry array of line and count. For example, [2, 3]
            // fills line "2" and count "3". Any other size leaves both fields as inflated. An
            // entry that is null or the text "null" is skipped, so [2, null] fills only the line.
            if (array != null && array.size() == 2) {
                if (array.get(0) != null && !"null".equals(array.get(0).toString())) {
                    shijiXian.setText(String.valueOf(array.get(0)));//实际线
                }
                if (array.get(1) != null && !"null".equals(array.get(1).toString())) {
                    shijiCi.setText(String.valueOf(array.get(1)));//实际次
                }
            }
            //在回显数据时，传递过来的是一个id，根据这个id在数据字典里面找到对应的内容，回显到文本中
            reqGetNameFromId(yaowuName, "medicine", jo3.getString("medicineName"));//靶向药物名称

            // Medicine may be a nested object or a string of object text. When the key is missing,
            // parseObject gets null and returns null, so the whole block is skipped and its fields
            // keep their inflated text.
            JSONObject jo2 = JSONObject.parseObject(jo3.getString("medicine"));
            if (jo2 != null) {

                // When method is absent, route, mode and doses stay as inflated, while duration,
                // total dose and cost below are still filled.
                JSONObject object = JSONObject.parseObject(jo2.getString("method"));
                if (object != null) {
                    setSingledict(geiYaoFangshi, object.getString("type"));//进药途径
                    geiYaoFangshi2.setText(object.getString("mode"));//进药方式
                    jiLiang.setText(object.getString("dose"));//本周期计量
                    zhouQiDyas.setText(object.getString("period"));//周期
                    dailyDose.setText(object.getString("dailyDose"));//日平均剂量
                    monthlyDose.setText(object.getString("monthlyDose"));//月平均剂量
                }

                yaoXiaoTime.setText(jo2.getString("duration"));//本次服用靶向药时间
                zongJiLiang.setText(jo2.getString("totalDose"));//本周期总计量
                cost.setText(jo2.getString("cost"));//靶向药费用
            }

            //疗效评价
            JSONObject jo1 = JSONObject.parseObject(jo3.getString("effect"));
            // The arguments after the group run checkboxes first, then their matching texts, then
            // the evaluation time. Several share a type, so a swapped pair still compiles and
            // fills the wrong view. The two ids must be the yes and no buttons of that same group.
            setLiaoXiaoPingjia(jo1, group, R.id.baxinagzhiliao_liaoxiaopingjia_shi, R.id.baxinagzhiliao_liaoxiaopingjia_fou,
                    canNotPingGu, dingLiang, dingXing, ziJueZhengZhuang, dingLiangText, dingXingText, ziJueZhengZhuangText, liaoXiaoPingJianTime);

            setFuFanYing(fuFanYing, jo3.getString("sideReaction"));

        }
    }


    /**
     * 做修改页面时
     * 病例的内分泌治疗数据回显
     *
     * @param json
     * @param mCaseNeifenmiZhiliaoll
     */


    public void setValueToNeifenmizhiLiao(String json, LinearLayout mCaseNeifenmiZhiliaoll) {
        // Same precondition as setValueToBaxiangzhiLiao: array text, not null or blank.
        JSONArray jsonArray = JSONArray.parseArray(json);
        for (int i = 0; i < jsonArray.size(); i++) {
            //单条病例模块
            View mCaseBioNeifenmiZhiliaochild = getNeiFenMiZhiLiao(mCaseNeifenmiZhiliaoll);
            TextView time = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_time);
            TextView case_edit_neifenmi_zhiliaojiedian = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmi_zhiliaojiedian);
            TextView neifenmiId = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.ill_case_neifenmi_id);
            EditText zhiLiaoName = (EditText) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_name);
            TextView xingZhi = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_xingzi);
            EditText shijiXian = (EditText) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_shiji_xian);
            EditText shijiCi = (EditText) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_shiji_ci);
            TextView yaowuName = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_yaowu_name);
            EditText jiLiang = (EditText) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_jiliang);
            EditText yongYaoTime = (EditText) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_yongyaoshijian);
            RadioGroup group = (RadioGroup) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_liaoxiaopingjia_radiogroup);
            RadioButton button = (RadioButton) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_shi);
            RadioButton button1 = (RadioButton) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_fou);
            TextView pingJiaTime = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_time);
            CheckBox canNotPingGu = (CheckBox) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check);
            CheckBox dingLiang = (CheckBox) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_check);
            TextView dingLiangText = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_select);
            CheckBox dingXing = (CheckBox) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_check);
            TextView dingXingText = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_select);
            CheckBox ziJueZhengZhuang = (CheckBox) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check);
            TextView ziJueZhengZhuangText = (TextView) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select);
            EditText cost = (EditText) mCaseBioNeifenmiZhiliaochild.findViewById(R.id.case_edit_neifenmizhiliao_bencizhiliao_price);

            //数据回显
            JSONObject jo3 = null;
            jo3 = JSONObject.parseObject(jsonArray.get(i).toString());
            // Rebuilt per record here as well; the immune therapy method does not set it.
            tnmPickerBiz = new TNMPickerBiz(mContext);
            time.setText(jo3.getString("time"));//时间
            neifenmiId.setText(jo3.getString("id"));//内分泌药编号
            zhiLiaoName.setText(jo3.getString("name"));//内分泌药名称
            setSingledict(xingZhi, jo3.getString("property"));//内分泌药性质
            setSingledict(case_edit_neifenmi_zhiliaojiedian, jo3.getString("treatmentNode"));//治疗节点
            JSONArray array = JSONArray.parseArray(jo3.getString("opportunity"));
            // Unlike the targeted therapy path, any non-empty array is read at indexes 0 and 1, so
            // opportunity must hold at least two entries when present. A null entry comes back as
            // null, which setText shows as empty text.
            if (array != null && array.size() != 0) {
                shijiXian.setText(array.getString(0));//实际线数
                shijiCi.setText(array.getString(1));//第几次
            }
            // In this record medicine is the dictionary id itself, not a nested object as in
            // targeted therapy.
            reqGetNameFromId(yaowuName, "medicine", jo3.getString("medicine"));//内分泌药名称
            jiLiang.setText(jo3.getString("dose"));//计量
            yongYaoTime.setText(jo3.getString("duration"));//用药时间

            //疗效评价
            JSONObject jo4 = JSONObject.parseObject(jo3.getString("effect"));
            // Argument order is the same as in the targeted therapy call: checkboxes, their texts,
            // then the evaluation time.
            setLiaoXiaoPingjia(jo4, group, R.id.neifenmizhiliao_liaoxiaopingjia_shi, R.id.neifenmizhiliao_liaoxiaopingjia_fou,
                    canNotPingGu, dingLiang, dingXing, ziJueZhengZhuang, dingLiangText, dingXingText, ziJueZhengZhuangText, pingJiaTime);
            cost.setText(jo3.getString("cost"));


        }
    }


    /**
     * 做修改页面时
     * 病例免疫治疗数据回显
     *
     * @param json
     * @param mCaseMianyiZhiLiaoll
     */

    public void setValueToMianyizhiLiao(String json, LinearLayout mCaseMianyiZhiLiaoll) {
        // Same precondition as setValueToBaxiangzhiLiao: array text, not null or blank.
        JSONArray jsonArray = JSONArray.parseArray(json);

        for (int i = 0; i < jsonArray.size(); i++) {
            //单条病例模块
            View mCaseMianyiZhiLiaochild = getMianYiZhiLiao(mCaseMianyiZhiLiaoll);
            TextView time = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_time);
            TextView case_edit_mianyi_zhiliaojiedian = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyi_zhiliaojiedian);
            TextView mianyiId = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.ill_case_mianyi_id);
            EditText name = (EditText) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_name);
            EditText chixuTime = (EditText) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_zhiliaotime_num);
            TextView fangAn = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_fangan);
            EditText zhouQiCount = (EditText) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_zhiliaozouqi_num);
            RadioGroup group = (RadioGroup) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_liaoxiaopingjia_radiogroup);
            TextView liaoXiaoPingJianTime = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_time);
            CheckBox canNotPingGu = (CheckBox) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check);
            CheckBox dingLiang = (CheckBox) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingliang_check);
            TextView dingLiangText = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingliang_select);
            CheckBox dingXing = (CheckBox) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingxing_check);
            TextView dingXingText = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_dingxing_select);
            CheckBox ziJueZhengZhuang = (CheckBox) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_check);
            TextView ziJueZhengZhuangText = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select);
            TextView fuFanYing = (TextView) mCaseMianyiZhiLiaochild.findViewById(R.id.case_edit_mianyizhiliao_fufanying);

            //数据回显
            JSONObject jo3 = null;
            jo3 = JSONObject.parseObject(jsonArray.get(i).toString());
            time.setText(jo3.getString("time"));//时间
            mianyiId.setText(jo3.getString("id"));//免疫治疗编号
            name.setText(jo3.getString("name"));//免疫治疗名称
            chixuTime.setText(jo3.getString("duration"));//持续时间
            setSingledict(fangAn, jo3.getString("plan"));//方案
            setSingledict(case_edit_mianyi_zhiliaojiedian, jo3.getString("treatmentNode"));//治疗节点
            zhouQiCount.setText(jo3.getString("period"));//周期

            //疗效评价
            JSONObject jo4 = JSONObject.parseObject(jo3.getString("effect"));
            // Argument order is the same as in the targeted therapy call: checkboxes, their texts,
            // then the evaluation time.
            setLiaoXiaoPingjia(jo4, group, R.id.mianyizhiliao_liaoxiaopingjia_shi, R.id.mianyizhiliao_liaoxiaopingjia_fou,
                    canNotPingGu, dingLiang, dingXing, ziJueZhengZhuang, dingLiangText, dingXingText, ziJueZhengZhuangText, liaoXiaoPingJianTime);

            //副反应
            setFuFanYing(fuFanYing, jo3.getString("sideReaction"));

        }
    }


}
