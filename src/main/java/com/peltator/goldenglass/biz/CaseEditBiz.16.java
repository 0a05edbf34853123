package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.view.MyGridView;
import java.util.List;

/**
 * Fills the immunotherapy and surgery sections of the case edit screen from stored JSON, adding
 * one row of inputs per record. The lint warning for inflating views without a parent is
 * suppressed for the whole class.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {


    /**
     * Must be assigned before setValueToWaikezhiliao or setSingledictFromCascaseDict runs, since
     * both call it without a null check.
     */
    TNMPickerBiz tnmPickerBiz;

    /**
     * jsonStr is a JSON array of immunotherapy records; each element gets its own row from
     * getMianYiZhiLiao. Rows already in the layout are not removed here.
     */
    public void setValueToMianyizhiLiao(String jsonStr,
                                        LinearLayout case_edit_mianyizhiliao_layout) {
        JSONArray jsonArray = JSONArray.parseArray(jsonStr);
        for (int i = 0; i < jsonArray.size(); i++) {
            View linearLayout = getMianYiZhiLiao(case_edit_mianyizhiliao_layout);
            TextView mCaseEditMianyizhiliaoTime = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_time);
            TextView case_edit_mianyi_zhiliaojiedian = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyi_zhiliaojiedian);
            EditText mCaseEditMianyizhiliaoName = (EditText) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_name);
            EditText mMianyizhiliaoZhiliaotimeNum = (EditText) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_zhiliaotime_num);
            TextView mCaseEditMianyizhiliaoFangan = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_fangan);
            EditText mMianyizhiliaoZhiliaozouqiNum = (EditText) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_zhiliaozouqi_num);
            RadioGroup mMianyizhiliaoLiaoxiaopingjiaRadiogroup = (RadioGroup) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_liaoxiaopingjia_radiogroup);
            TextView mMianyizhiliaopingjiaTime = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_time);
            CheckBox mMianyizhiliaopingjiaWufapinggu = (CheckBox) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_wufapinggu_check);
            CheckBox mMianyizhiliaopingjiaDingliang = (CheckBox) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_dingliang_check);
            TextView mMianyizhiliaopingjiaDingliangSelect = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_dingliang_select);
            CheckBox mMianyizhiliaopingjiaDingxing = (CheckBox) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_dingxing_check);
            TextView mMianyizhiliaopingjiaDingxingSelect = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_dingxing_select);
            CheckBox mMianyizhiliaopingjiaZijuezhengzhuang = (CheckBox) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_check);
            TextView mMianyizhiliaopingjiaZijuezhengzhuangSelect = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliaopingjia_zijuezhengzhuang_select);
            TextView mMianyizhiliaoFufanying = (TextView) linearLayout
                    .findViewById(R.id.case_edit_mianyizhiliao_fufanying);
            // Each element is turned back into text and parsed again so that it always comes out
            // as a JSONObject.
            JSONObject jo = JSONObject.parseObject(jsonArray.get(i).toString());
            mCaseEditMianyizhiliaoTime.setText(jo.getString("time"));
            mCaseEditMianyizhiliaoName.setText(jo.getString("name"));
            mMianyizhiliaoZhiliaotimeNum.setText(jo.getString("duration"));
            setSingledict(mCaseEditMianyizhiliaoFangan, jo.getString("plan"));
            setSingledict(case_edit_mianyi_zhiliaojiedian,
                    jo.getString("treatmentNode"));
            mMianyizhiliaoZhiliaozouqiNum.setText(jo.getString("period"));
            // effect is a nested object parsed from its string form; setLiaoXiaoPingjia sets the
            // yes/no radio and the evaluation checkboxes from it.
            JSONObject effecttJo = JSONObject.parseObject(jo
                    .getString("effect"));
            setLiaoXiaoPingjia(effecttJo,
                    mMianyizhiliaoLiaoxiaopingjiaRadiogroup,
                    R.id.mianyizhiliao_liaoxiaopingjia_shi,
                    R.id.mianyizhiliao_liaoxiaopingjia_fou,
                    mMianyizhiliaopingjiaWufapinggu, mMianyizhiliaopingjiaDingliang,
                    mMianyizhiliaopingjiaDingxing,
                    mMianyizhiliaopingjiaZijuezhengzhuang,
                    mMianyizhiliaopingjiaDingliangSelect,
                    mMianyizhiliaopingjiaDingxingSelect,
                    mMianyizhiliaopingjiaZijuezhengzhuangSelect,
                    mMianyizhiliaopingjiaTime);
            setFuFanYing(mMianyizhiliaoFufanying, jo.getString("sideReaction"));
        }
    }

    /**
     * jsonStr is a JSON array of surgery records. Each record fills one new row, including the
     * nested pathology, lnm and otherLNMSite blocks.
     */
    public void setValueToWaikezhiliao(String jsonStr,
                                       LinearLayout case_edit_layout_waikezhiliao) {
        JSONArray jsonArray = JSONArray.parseArray(jsonStr);
        for (int i = 0; i < jsonArray.size(); i++) {
            View linearLayout = getWaiKeZhiLiao(case_edit_layout_waikezhiliao);

            TextView mCaseEditWaikezhiliaoTime = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_time);

            TextView case_edit_waikezhiliao_zhiliaojiedian = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_zhiliaojiedian);
            TextView mCaseEditWaikezhiliaoShoushuxingzhi = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_shoushuxingzhi);
            TextView mCaseEditWaikezhiliaoShoushufangshi = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_shoushufangshi);
            EditText mCaseEditWaikezhiliaoShoushuName = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_shoushu_name);
            TextView mCaseEditWaikezhiliaoTnm = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_tnm);
            TextView mCaseEditWaikezhiliaoGeqieyuanshifouqichuganjin = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_geqieyuanshifouqichuganjin);
            EditText mCaseEditWaikezhiliaoLiutidaxiao = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_liutidaxiao);
            MyGridView mCaseEditWaikezhiliaoLinbajiezuanyipartGirdview = (MyGridView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_linbajiezuanyipart_girdview);
            TextView mCaseEditWaikezhiliaoBenyuanshifouyouliucheng = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_benyuanshifouyouliucheng);
            MyGridView mCaseEditWaikezhiliaoJibinglaiyuanGirdview = (MyGridView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_jibinglaiyuan_girdview);
            EditText mCaseEditWaikezhiliaoJibinglaiyuanVoiceEdit = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_jibinglaiyuan_voice_edit);
            EditText mCaseEditWaikezhiliaoMianyizuhuazhibiaoVoiceEdit = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_mianyizuhuazhibiao_voice_edit);
            EditText mCaseEditWaikezhiliaoLinbajiezuanyipartVoiceEdit = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_linbajiezuanyipart_voice_edit);
            EditText mCaseEditWaikezhiliaoLinbajienumTransfer = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_linbajienum_transfer);
            EditText mCaseEditWaikezhiliaoLinbajienumCut = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_linbajienum_cut);

            RadioGroup mCaseEditWaikezhiliaoYouwuzuanyiRadiogroup = (RadioGroup) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_youwuzuanyi_radiogroup);
            TextView case_edit_waikezhiliao_zuanyibuwei = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_zuanyibuwei);
            MyGridView mCaseEditWaikezhiliaoLinbazhuanyiGirdview = (MyGridView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_linbazhuanyi_girdview);
            EditText mCaseEditWaikezhiliaoShuhoubingliVoiceEdit = (EditText) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_shuhoubingli_voice_edit);
            TextView mCaseEditWaikezhiliaoJibingfenlei = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_jibingfenlei);
            TextView mCaseEditWaikezhiliaoJibingmingcheng = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_jibingmingcheng);
            TextView mCaseEditWaikezhiliaoJibingbingli = (TextView) linearLayout
                    .findViewById(R.id.case_edit_waikezhiliao_jibingbingli);
            JSONObject jo = jsonArray.getJSONObject(i);
            mCaseEditWaikezhiliaoTime.setText(jo.getString("operationTime"));
            setSingledict(mCaseEditWaikezhiliaoShoushuxingzhi,
                    jo.getString("operationProperty"));
            setSingledict(case_edit_waikezhiliao_zhiliaojiedian,
                    jo.getString("treatmentNode"));
            setSingledict(mCaseEditWaikezhiliaoShoushufangshi,
                    jo.getString("operationMode"));
            mCaseEditWaikezhiliaoShoushuName.setText(jo.getString("operationName"));
            // pTNM holds three stage codes in T, N, M order. Index 0 is looked up in
            // cancer_t_stages, 1 in cancer_n_stages and 2 in cancer_m_stages.
            String[] phaseOfTNMValue = StringUtil
                    .getArrayList(jo.getString("pTNM"));
            if (phaseOfTNMValue != null) {
                String tValue = tnmPickerBiz.getDataValueFromDict(
                        phaseOfTNMValue[0], "cancer_t_stages");
                String nValue = tnmPickerBiz.getDataValueFromDict(
                        phaseOfTNMValue[1], "cancer_n_stages");
                String mValue = tnmPickerBiz.getDataValueFromDict(
                        phaseOfTNMValue[2], "cancer_m_stages");
                // The field is filled only when all three codes resolve, so a partly known stage
                // leaves it as inflated. The text shows the dictionary values, while the tag keeps
                // the raw codes joined the same way, for example codes "t2,n1,m0" shown as
                // "T2,N1,M0".
                if (tValue != null && nValue != null && mValue != null) {
                    mCaseEditWaikezhiliaoTnm.setText(tValue + "," + nValue
                            + "," + mValue);
                    setTag(mCaseEditWaikezhiliaoTnm, phaseOfTNMValue[0] + ","
                            + phaseOfTNMValue[1] + "," + phaseOfTNMValue[2]);
                }
            }
            // pathology and its lnm object are read without a null check, so every surgery record
            // is expected to carry both.
            JSONObject pathologyJo = jo.getJSONObject("pathology");
            setSingledict(mCaseEditWaikezhiliaoGeqieyuanshifouqichuganjin,
                    pathologyJo.getString("cutClean"));
            mCaseEditWaikezhiliaoLiutidaxiao.setText(pathologyJo
                    .getString("tumorSize"));

            JSONObject lnmJo = pathologyJo.getJSONObject("lnm");
            JSONArray siteArray = JSONArray.parseArray(lnmJo.getString("site"));
            // A missing site list leaves the lymph node site grid unchanged.
            if (siteArray != null) {
                setGridViewValue(mCaseEditWaikezhiliaoLinbajiezuanyipartGirdview, siteArray, "lymph_tr_part");
            }
            mCaseEditWaikezhiliaoLinbajiezuanyipartVoiceEdit
                    .setText(lnmJo.getString("other"));
            mCaseEditWaikezhiliaoLinbajienumTransfer.setText(lnmJo
                    .getString("transfer"));
            mCaseEditWaikezhiliaoLinbajienumCut.setText(lnmJo.getString("cut"));

            JSONObject otherLnmJo = JSONObject.parseObject(pathologyJo
                    .getString("otherLNMSite"));
            // The presence of otherLNMSite alone selects the "transferred" radio; its absence
            // selects "none", and the site, grid and note fields are then left untouched.
            if (otherLnmJo != null) {
                mCaseEditWaikezhiliaoYouwuzuanyiRadiogroup
                        .check(R.id.case_edit_waikezhiliao_youwuzuanyi_radio_yizhuanyi);
                JSONArray detailAry = JSONArray.parseArray(otherLnmJo
                        .getString("detail"));
                // The first detail entry is a site code looked up in the all_site cascade dict.
                // Any further entries go to the transfer grid. For example, ["s1","p1","p2"] sets
                // the site label from "s1" and passes ["p1","p2"] to the grid.
                if (detailAry != null && detailAry.size() > 0) {
                    setSingledictFromCascaseDict(
                            case_edit_waikezhiliao_zuanyibuwei, "all_site",
                            detailAry.getString(0));
                    if (detailAry.size() > 1) {
                        JSONArray lymph_tr_part_Ary = new JSONArray();

                        // subList is copied into a new JSONArray because setGridViewValue takes a
                        // JSONArray.
                        lymph_tr_part_Ary.addAll(detailAry.subList(1, detailAry.size()));
                        // An empty dict name is passed here, unlike the other grids, which name
                        // their dict.
                        setGridViewValue(mCaseEditWaikezhiliaoLinbazhuanyiGirdview, lymph_tr_part_Ary, "");

                    }
                }
                mCaseEditWaikezhiliaoShuhoubingliVoiceEdit.setText(otherLnmJo
                        .getString("other"));
            } else {
                mCaseEditWaikezhiliaoYouwuzuanyiRadiogroup
                        .check(R.id.case_edit_waikezhiliao_youwuzuanyi_radio_wu);
            }

            setSingledict(mCaseEditWaikezhiliaoBenyuanshifouyouliucheng,
                    pathologyJo.getString("sample"));
            JSONArray diagnosis = JSONArray.parseArray(pathologyJo
                    .getString("diagnosis"));
            // Only the first diagnosis entry is shown. Any others are ignored.
            if (diagnosis != null && diagnosis.size() != 0) {
                JSONObject objDetails = diagnosis.getJSONObject(0);
                String category = objDetails.getString("category");
                String name = objDetails.getString("name");
                String pathology = objDetails.getString("pathology");
                // Category, name and pathology are resolved together as one cascade path. Each
                // label is set only if the lookup returned that many levels, so a shorter result
                // leaves the deeper fields blank. Each tag keeps the original code, not the
                // display name.
                String[] data = tnmPickerBiz.getCascadeDictName("diseaseCategoryName",
                        new String[]{category, name, pathology});
                if (data != null) {
                    if (data.length > 0) {
                        mCaseEditWaikezhiliaoJibingfenlei.setText(data[0]);
                        setTag(mCaseEditWaikezhiliaoJibingfenlei, category);
                    }
                    if (data.length > 1) {
                        mCaseEditWaikezhiliaoJibingmingcheng.setText(data[1]);
                        setTag(mCaseEditWaikezhiliaoJibingmingcheng, name);
                    }
                    if (data.length > 2) {
                        mCaseEditWaikezhiliaoJibingbingli.setText(data[2]);
                        setTag(mCaseEditWaikezhiliaoJibingbingli, pathology);
                    }
                }
            }

            JSONArray fromAry = JSONArray
                    .parseArray(pathologyJo.getString("from"));
            setGridViewValue(mCaseEditWaikezhiliaoJibinglaiyuanGirdview, fromAry, "da_source_of_pathology");

            mCaseEditWaikezhiliaoJibinglaiyuanVoiceEdit.setText(pathologyJo
                    .getString("otherFrom"));
            mCaseEditWaikezhiliaoMianyizuhuazhibiaoVoiceEdit
                    .setText(pathologyJo.getString("imtryIndex"));
        }
    }


    /**
     * Resolves key against the cascade dict named dictName and writes the match into textView. If
     * the dict is not found, textView is left unchanged.
     */
    private void setSingledictFromCascaseDict(TextView textView, String dictName, String key) {
        CascadeDict cascadeDict = tnmPickerBiz.getCascadeDictDataFromDict(dictName);
        if (cascadeDict != null) {
            List<Item> items = tnmPickerBiz.getListItemsFromCascadeDict(cascadeDict);
            getValueFromOneList(items, key, textView);
        }


    }


}
