package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.model.dict.ThreeDict;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.MyGridView;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the basic-info, history and treatment form fields from JSON, plus small
 * helpers for tags, dictionary values and grid selection.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {
    TNMPickerBiz tnmPickerBiz;
    private Activity mContext;
    private Counter historyCounter;
    private Counter treatmentCounter;

    /**
     * 功能：将基本信息填入界面（只填充尚为空的控件）
     *
     * @param jsonStr
     *            设置的内容
     * @param view
     *            视图
     */
    public void setValueToBasicMsgForCorrelateDcw(String jsonStr, View view) {
        TextView mIllCaseIdmHospitalNameEt = (TextView) view.findViewById(R.id.ill_case_idm_hospital_name_et);
        EditText mIllCaseIdmPatientName = (EditText) view.findViewById(R.id.ill_case_idm_patient_name);
        EditText mIllCaseIdmPatientShotname = (EditText) view.findViewById(R.id.ill_case_idm_patient_shotname);
        TextView mIllCaseIdmGender = (TextView) view.findViewById(R.id.ill_case_idm_gender);
        TextView mIllCaseIdmDiseaseMarried = (TextView) view.findViewById(R.id.ill_case_idm_disease_married);
        TextView mIllCaseIdmDepartment = (TextView) view.findViewById(R.id.ill_case_idm_department);
        TextView mIllCaseIdmBirthPlace = (TextView) view.findViewById(R.id.ill_case_idm_birth_place);
        TextView mIllCaseIdmResidence = (TextView) view.findViewById(R.id.ill_case_idm_residence);
        TextView mIllCaseIdmOccupation = (TextView) view.findViewById(R.id.ill_case_idm_occupation);
        TextView mIllCaseIdmCerSelect = (TextView) view.findViewById(R.id.ill_case_idm_cer_select);
        EditText mIllCaseIdmCertificates = (EditText) view.findViewById(R.id.ill_case_idm_certificates);
        TextView mIllCaseIdmNation = (TextView) view.findViewById(R.id.ill_case_idm_nation);
        EditText mIllCaseIdmContactInformation = (EditText) view.findViewById(R.id.ill_case_idm_contact_information);
        EditText mIllCaseIdmQinshuName = (EditText) view.findViewById(R.id.ill_case_idm_qinshu_name);
        EditText mIllCaseIdmQinshuContact = (EditText) view.findViewById(R.id.ill_case_idm_qinshu_contact);
        // 入院年龄
        EditText mIllcaseIdmDiseaseAdmissionAge = (EditText) view.findViewById(R.id.ill_case_idm_admission_age);
        // 出生日期
        TextView mIllCaseIdmDiseaseBirthTime = (TextView) view.findViewById(R.id.ill_case_idm_birth_time);

        // Every field except the unique short name is filled only while it is still empty, so
        // values the user has already entered are kept. The short name is always overwritten.
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        // 就诊医院
        if (TextUtils.isEmpty(mIllCaseIdmHospitalNameEt.getText().toString())) {
            reqGetNameFromId(mIllCaseIdmHospitalNameEt, "hospital", jsonObject.getString("hospital"));
        }

        // 患者姓名
        if (TextUtils.isEmpty(mIllCaseIdmPatientName.getText().toString())) {
            mIllCaseIdmPatientName.setText(jsonObject.getString("name"));
        }

        // 唯一标识
        mIllCaseIdmPatientShotname.setText(jsonObject.getString("shortName"));
        // 性别
        if (TextUtils.isEmpty(mIllCaseIdmGender.getText().toString())) {
            setSingledict(mIllCaseIdmGender, jsonObject.getString("gender"));
        }
        // 婚姻状况
        if (TextUtils.isEmpty(mIllCaseIdmDiseaseMarried.getText().toString())) {
            setSingledict(mIllCaseIdmDiseaseMarried, jsonObject.getString("maritalStatus"));
        }
        // 科室
        if (TextUtils.isEmpty(mIllCaseIdmDepartment.getText().toString())) {
            setSingledict(mIllCaseIdmDepartment, jsonObject.getString("hospitalSection"));
        }
        // 民族
        if (TextUtils.isEmpty(mIllCaseIdmNation.getText().toString())) {
            setSingledict(mIllCaseIdmNation, jsonObject.getString("nationality"));
        }
        // 职业
        if (TextUtils.isEmpty(mIllCaseIdmOccupation.getText().toString())) {
            setcascadeDictToView(mIllCaseIdmOccupation, jsonObject.getString("profession"));
        }
        // 出生地址
        if (TextUtils.isEmpty(mIllCaseIdmBirthPlace.getText().toString())) {
            setPlace(mIllCaseIdmBirthPlace, jsonObject.getJSONArray("birthAddress"));
        }
        // 居住地址
        if (TextUtils.isEmpty(mIllCaseIdmResidence.getText().toString())) {
            setPlace(mIllCaseIdmResidence, jsonObject.getJSONArray("resideAddress"));
        }
        // 联系方式
        if (TextUtils.isEmpty(mIllCaseIdmContactInformation.getText().toString())) {
            mIllCaseIdmContactInformation.setText(jsonObject.getString("mobilePhoneNumber"));
        }
        // 亲属姓名
        if (TextUtils.isEmpty(mIllCaseIdmQinshuName.getText().toString())) {
            mIllCaseIdmQinshuName.setText(jsonObject.getString("fcn"));
        }
        // 亲属联系方式
        if (TextUtils.isEmpty(mIllCaseIdmQinshuContact.getText().toString())) {
            mIllCaseIdmQinshuContact.setText(jsonObject.getString("fcpn"));
        }
        // 出生日期
        if (TextUtils.isEmpty(mIllCaseIdmDiseaseBirthTime.getText().toString())) {
            mIllCaseIdmDiseaseBirthTime.setText(jsonObject.getString("birthDate"));
        }
        // 入院年龄
        if (TextUtils.isEmpty(mIllcaseIdmDiseaseAdmissionAge.getText().toString())) {
            mIllcaseIdmDiseaseAdmissionAge.setText(jsonObject.getString("admissionAge"));
        }

        JSONObject credential = jsonObject.getJSONObject("credential");
        if (credential != null && !credential.isEmpty()) {
            List<Item> zhengjianList = new ArrayList<Item>();
             // The list is passed in to be filled from the credential dictionary; if it stays
             // empty, no type is shown, but the certificate number below is still filled.
             tnmPickerBiz.getDataFromDict(zhengjianList,"credential");

            if (zhengjianList.size() != 0) {
                for (Item item : zhengjianList) {
                    // Only the first matching dictionary item takes effect: once its name is
                    // written the view is no longer empty, so later matches are skipped.
                    if (item.getValue().equals(credential.getString("type"))) {
                        if (TextUtils.isEmpty(mIllCaseIdmCerSelect.getText().toString())) {
                            mIllCaseIdmCerSelect.setText(item.getName());
                            // The view must already carry a tag. A TagModel is built from its
                            // string form, the dictionary value is stored in it, and the model
                            // replaces the tag.
                            TagModel tagitem = TagModel.getTagFromString(mIllCaseIdmCerSelect.getTag().toString());
                            tagitem.setDictvalue(item.getValue());
                            mIllCaseIdmCerSelect.setTag(tagitem);
                        }
                    }
                }
            }

            // 证件号
            if (TextUtils.isEmpty(mIllCaseIdmCertificates.getText().toString())) {
                mIllCaseIdmCertificates.setText(credential.getString("no"));
            }
        }
    }

    /**
     * 功能：获取数据并显示在界面上（病史本身信息，病史基本情况，病史影像学检查，治疗信息）
     *
     * @param jsonStr
     *            数据
     * @param view
     *            视图
     */
    public void setValueToDish(String jsonStr, final View view) {
        // Status codes shared by every radio group below: "1" yes, "0" no, "2" unknown. Any other
        // value, or a missing key, leaves the group unchanged. The treatment groups only know yes
        // and no.
        String yes = "1";
        String no = "0";
        String unknown = "2";
        String dictBingShi = "his_nation_cancer";
        LinearLayout case_history_bingshi_layout = (LinearLayout) view.findViewById(R.id.case_history_bingshi_layout);
        TextView view1 = (TextView) view.findViewById(R.id.ill_case_huanzhebinshi_num);

        RadioGroup mHistorySmoke = (RadioGroup) view.findViewById(R.id.history_smoke);
        EditText mCaseEditSmokingYear = (EditText) view.findViewById(R.id.case_edit_smoking_year);
        EditText mCaseEditSmokingNum = (EditText) view.findViewById(R.id.case_edit_smoking_num);

        RadioGroup mHistoryDrink = (RadioGroup) view.findViewById(R.id.history_drink);
        EditText mCaseEditDrinkYear = (EditText) view.findViewById(R.id.case_edit_drink_year);
        EditText mCaseEditDrinkNum = (EditText) view.findViewById(R.id.case_edit_drink_num);
        // 个人史语音信息
        EditText text = (EditText) view.findViewById(R.id.case_edit_history_voice_edit);

        RadioGroup history_bingshi = (RadioGroup) view.findViewById(R.id.history_bingshi);
        // 育有儿女
        EditText mIllHostoryBoyNum = (EditText) view.findViewById(R.id.ill_hostory_boy_num);
        // zuyue
        EditText history_zuyue_num = (EditText) view.findViewById(R.id.history_zuyue_num);
        // zaochan
        EditText mHistoryZaochanNum = (EditText) view.findViewById(R.id.history_zaochan_num);
        // liuchan
        EditText mHistoryLiuchanNum = (EditText) view.findViewById(R.id.history_liuchan_num);
        // xianyu
        EditText mHistoryXianyuNum = (EditText) view.findViewById(R.id.history_xianyu_num);

        RadioGroup pregnant_huaiyun = (RadioGroup) view.findViewById(R.id.pregnant_huaiyun);

        RadioGroup treatmentOperated = (RadioGroup) view.findViewById(R.id.treatment_operated);// 已手术治疗吗_单选框

        RadioGroup treatmentChemotherapy = (RadioGroup) view.findViewById(R.id.treatment_chemotherapy);// 已化疗吗_单选框

        RadioGroup treatmentRadiotherapy = (RadioGroup) view.findViewById(R.id.treatment_radiotherapy);// 已放射治疗吗_单选框

        // 已靶向治疗吗_单选框
        RadioGroup treatmentTargeted = (RadioGroup) view.findViewById(R.id.treatment_targeted);

        // 已中医治疗吗_单选框
        RadioGroup treatmentTraditional = (RadioGroup) view.findViewById(R.id.treatment_traditional);

        // 怀孕数目
        EditText illPregnantHuaiyunNum = (EditText) view.findViewById(R.id.ill_pregnant_huaiyun_num);

        /**** 影像检查及评估部分 *****/
        ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
                .findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
        LinearLayout mRadioGroup_content = (LinearLayout) view.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
        LayoutInflater mInflater = LayoutInflater.from(mContext);

        final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
        TextView temp_listname = (TextView) view.findViewById(R.id.temp_listname);

        List<String> listName = (List<String>) temp_listname.getTag();

        final YingxiangjianchaViewPagerAdapter pagerAdapter = (YingxiangjianchaViewPagerAdapter) yingxiangjiancha_pager
                .getAdapter();

        final List<View> views = pagerAdapter.getmListViews();

        // On each page change the pager height is reset to the measured height of the current
        // primary page, so pages of different heights are neither clipped nor padded.
        yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                View vp = pagerAdapter.getPrimaryItem();
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());
                yingxiangjiancha_pager.setLayoutParams(params);
            }
        });

        JSONObject jo = JSONObject.parseObject(jsonStr);
        // smoke, drink, history and obsth are read without null checks, so the JSON must contain
        // all four; history is used at the comorbidity step before its own null check further
        // down.
        JSONObject joSmoke = jo.getJSONObject("smoke");
        JSONObject joDrink = jo.getJSONObject("drink");
        JSONObject joHistory = jo.getJSONObject("history");
        JSONObject joObsth = jo.getJSONObject("obsth");
        JSONObject treatmentHistoryObj = jo.getJSONObject("treatmentHistory");

        // 吸烟史
        if (yes.equals(joSmoke.getString("detail"))) {
            mHistorySmoke.check(R.id.history_smoke_smoking);
        } else if (no.equals(joSmoke.getString("detail"))) {
            mHistorySmoke.check(R.id.history_smoke_nosmoking);
        }else if (unknown.equals(joSmoke.getString("detail"))) {
            mHistorySmoke.check(R.id.history_smoke_unknow);
        }

        // Smoking years and amount are written only when present, keeping existing text otherwise.
        // The drinking fields below are always written, so a missing key clears them.
        if (joSmoke.get("years") != null) {
            mCaseEditSmokingYear.setText(joSmoke.getString("years"));
        }

        if (joSmoke.get("measuresOfDay") != null) {
            mCaseEditSmokingNum.setText(joSmoke.getString("measuresOfDay"));
        }

        // 饮酒史
        if (yes.equals(joDrink.getString("detail"))) {
            mHistoryDrink.check(R.id.history_drink_drinking);
        } else if (no.equals(joDrink.getString("detail"))) {
            mHistoryDrink.check(R.id.history_drink_nodrinking);
        }else if (unknown.equals(joDrink.getString("detail"))) {
            mHistoryDrink.check(R.id.history_drink_unknow);
        }

        mCaseEditDrinkYear.setText(joDrink.getString("years"));
        mCaseEditDrinkNum.setText(joDrink.getString("measuresOfDay"));

        // 合并症
        if (yes.equals(joHistory.getString("detail"))) {
            history_bingshi.check(R.id.history_bingshi_yes);
        } else if (no.equals(joHistory.getString("detail"))) {
            history_bingshi.check(R.id.history_bingshi_no);
        }else if (unknown.equals(joHistory.getString("detail"))) {
            history_bingshi.check(R.id.history_bingshi_unknow);
        }

        // currentChildren fills both the children field and the field under the obstetric history
        // heading.
        mIllHostoryBoyNum.setText(joObsth.getString("currentChildren"));
        // 生育史
        mHistoryXianyuNum.setText(joObsth.getString("currentChildren"));

        history_zuyue_num.setText(joObsth.getString("fullMonthChildren"));

        mHistoryZaochanNum.setText(joObsth.getString("lackMonthChildren"));

        mHistoryLiuchanNum.setText(joObsth.getString("abortionChildren"));

        illPregnantHuaiyunNum.setText(joObsth.getString("pregnantChildrenCount"));

        if (yes.equals(joObsth.getString("pregnant"))) {
            pregnant_huaiyun.check(R.id.pregnant_huaiyun_yes);
        } else if (no.equals(joObsth.getString("pregnant"))) {
            pregnant_huaiyun.check(R.id.pregnant_huaiyun_no);
        }else if (unknown.equals(joObsth.getString("pregnant"))) {
            pregnant_huaiyun.check(R.id.pregnant_huaiyun_unknow);
        }

        initTabColumn(yingxiangjiancha_pager, mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName,
                views, pagerAdapter, historyCounter);
        // Setting the same adapter again after the tab column is built makes the pager rebuild its
        // pages.
        yingxiangjiancha_pager.setAdapter(pagerAdapter);

        // 2.病史基本情况
        View vp;
        if (joHistory != null) {
            JSONArray contentResults = joHistory.getJSONArray("items");
            if (contentResults != null && !contentResults.isEmpty()) {
                TextView history_ill_identify;
                MyGridView mCaseHistoryGridview;
                JSONObject jb;

                for (int j = 0; j < contentResults.size(); j++) {
                    jb = contentResults.getJSONObject(j);
                    // The first history item fills the page already at index 0, and every later
                    // item gets a new page appended. Items and pages therefore stay in the same
                    // order.
                    if (j == 0) {
                        vp = views.get(0);
                    } else {
                        vp = getDiseaseHistoryPart(view, case_history_bingshi_layout, yingxiangjiancha_pager,
                                mRadioGroup_content, mColumnHorizontalScrollView, mInflater, listName, views,
                                pagerAdapter);
                        views.add(vp);
                    }

                    history_ill_identify = (TextView) vp.findViewById(R.id.history_ill_identify);
                    // 病理数据
                    mCaseHistoryGridview = (MyGridView) vp.findViewById(R.id.case_history_gridview);

                    JSONObject jsonObject = tnmPickerBiz.getThreeDictJsonObject("diseaseCategoryName");
                    // Converting through a string turns the generic dictionary object into a typed
                    // ThreeDict. This is repeated for every item.
                    ThreeDict threeDict = JSONObject.parseObject(jsonObject.toString(), ThreeDict.class);
                    List<Item> oneList = tnmPickerBiz.getFirstItemFromThreeDict(threeDict);
                    // The category is looked up among first-level entries by value; on a match the
                    // label and the tag's dictionary value are set together.
                    getValueFromOneList(oneList, jb.getString("category"), history_ill_identify);// 病理归类（一级字典）

                    List<Item> case_history_gridviewList = new ArrayList<Item>();

                    // The grid offers the second-level entries under this item's category.
                    List<Item> items = tnmPickerBiz.getSecondItemFromThreeDict(threeDict, jb.getString("category"));
                    case_history_gridviewList.addAll(items);
                    if (case_history_gridviewList != null) {
                        IllCaseGridViewAdapter case_history_gridviewAdapter = new IllCaseGridViewAdapter(
                                case_history_gridviewList, mContext);
                        mCaseHistoryGridview.setAdapter(case_history_gridviewAdapter);
                        // 病理归类GridView的OnClick功能
                        setMyGridViewOnclick(mCaseHistoryGridview, case_history_gridviewAdapter);
                    }

                    // This must come after setAdapter, because setGridViewValue reads the items
                    // through the grid's current adapter.
                    JSONArray array = jb.getJSONArray("names");
                    if (array != null && array.size() > 0) {
                        setGridViewValue(mCaseHistoryGridview, array, dictBingShi);
                    }
                }
                // Once every item has its page, the full list is handed back to the adapter and
                // registered with historyCounter so both see the added pages.
                pagerAdapter.setmListViews(views);
                pagerAdapter.notifyDataSetChanged();
                historyCounter.setAdditionalViews(views);
            }
        }

        // 3，治疗信息设置
        if (treatmentHistoryObj != null) {
            // 有无手术治疗
            if (yes.equals(treatmentHistoryObj.getString("operated"))) {
                treatmentOperated.check(R.id.treatment_operated_yes);
            } else if (no.equals(treatmentHistoryObj.getString("operated"))) {
                treatmentOperated.check(R.id.treatment_operated_no);
            }

            // 有无化学治疗
            if (yes.equals(treatmentHistoryObj.getString("chemotherapyed"))) {
                treatmentChemotherapy.check(R.id.treatment_chemotherapy_yes);
            } else if (no.equals(treatmentHistoryObj.getString("chemotherapyed"))) {
                treatmentChemotherapy.check(R.id.treatment_chemotherapy_no);
            }

            // 有无放射治疗
            if (yes.equals(treatmentHistoryObj.getString("radiotherapyed"))) {
                treatmentRadiotherapy.check(R.id.treatment_radiotherapy_yes);
            } else if (no.equals(treatmentHistoryObj.getString("radiotherapyed"))) {
                treatmentRadiotherapy.check(R.id.treatment_radiotherapy_no);
            }

            // 有无靶向治疗
            if (yes.equals(treatmentHistoryObj.getString("targeted"))) {
                treatmentTargeted.check(R.id.treatment_targeted_yes);
            } else if (no.equals(treatmentHistoryObj.getString("targeted"))) {
                treatmentTargeted.check(R.id.treatment_targeted_no);
            }

            // 有无中医治疗
            if (yes.equals(treatmentHistoryObj.getString("traditionalChineseed"))) {
                treatmentTraditional.check(R.id.treatment_traditional_yes);
            } else if (no.equals(treatmentHistoryObj.getString("traditionalChineseed"))) {
                treatmentTraditional.check(R.id.treatment_traditional_no);
            }

            // Both counters are refreshed only when treatmentHistory is present.
            historyCounter.refresh();

            treatmentCounter.refresh();
        }
    }

    // 获取comBoxlist对象,当有key和list时直接给返回的名称赋值
    private boolean getValueFromOneList(List<Item> items, String key, TextView textView) {
        // Returns true only when an item's value equals key; only then are the text and the tag's
        // dictionary value changed. A null list or key, or no match, returns false and changes
        // nothing.
        if (items != null && key != null) {
            for (int i = 0; i < items.size(); i++) {
                if (key.equals(items.get(i).getValue())) {
                    String str = items.get(i).getName();
                    TagModel tag = TagModel.getTagFromString(textView.getTag().toString());
                    tag.setDictvalue(key);
                    textView.setTag(tag);
                    textView.setText(str);
                    return true;

                }
            }
            return false;
        }
        return false;

    }

    /**
     * 功能：字典数据给数据赋值
     *
     * @param gridView
     *            控件
     * @param value
     *            值
     * @param dictName
     *            字典名称
     */
    private void setGridViewValue(MyGridView gridView, JSONArray value, String dictName) {

        // The grid must already have an IllCaseGridViewAdapter; its item list is changed in place.
        IllCaseGridViewAdapter adapter = (IllCaseGridViewAdapter) gridView.getAdapter();

        List<Item> bingShiList = adapter.getList();

        if (value != null) {
            if (value.size() != 0) {

                for (int i = 0; i < value.size(); i++) {

                    Item item = getItem(bingShiList, value.getString(i));
                    if (item != null) {
                        // Toggles rather than sets, so an item that is already chosen becomes
                        // unchosen, and a value listed twice in the array ends up unselected.
                        // Values with no matching item are ignored.
                        boolean isChosen = item.isChosen();
                        item.setChosen(!isChosen);
                    }

                }
            }
            // Runs whenever the array is non-null, including when it is empty.
            adapter.notifyDataSetChanged();
        }
    }

    private Item getItem(List<Item> items, String key) {

        // Returns the first item whose value equals key, or null when there is no match or the
        // list or key is null.
        if (items != null && key != null) {
            for (int i = 0; i < items.size(); i++) {
                if (key.equals(items.get(i).getValue())) {
                    return items.get(i);
                }
            }
        } else {
            return null;
        }

        return null;
    }

    /**
     * 功能：根据是否有数据设置提示文字，有数据时存入tag
     *
     * @param text
     *            控件
     * @param json
     *            数据
     */
    private void setFuFanYing(TextView text, String json) {
        // Any non-null string, even an empty one, counts as selected and is stored as the tag's
        // dictionary value. With null, only the prompt text changes and the existing tag is left
        // as it is.
        if (json != null) {
            text.setText("已勾选，点击查看详情");
            TagModel tag = TagModel.getTagFromString(text.getTag().toString());
            tag.setDictvalue(json);
            text.setTag(tag);

        } else {
            text.setText("选择详细");

        }
    }

    /**
     * 设置疗效评价的内容
     *
     * @param object
     * @param group
     * @param yesId
     * @param noId
     * @param canNotPingGu
     * @param dingLiang
     * @param dingXing
     * @param ziJueZhengZhuang
     * @param dingLiangText
     * @param dingXingText
     * @param ziJueZhengZhuangText
     * @param liaoXiaoPingJianTime
     */
    private void setLiaoXiaoPingjia(JSONObject object,
                                    RadioGroup group,
                                    int yesId,
                                    int noId,
                                    CheckBox canNotPingGu,
                                    CheckBox dingLiang,
                                    CheckBox dingXing,
                                    CheckBox ziJueZhengZhuang,
                                    TextView dingLiangText,
                                    TextView dingXingText,
                                    TextView ziJueZhengZhuangText,
                                    TextView liaoXiaoPingJianTime
    ) {

        if (object != null) {
            // "exist" must be present, since the Boolean is unboxed directly; true checks yesId
            // and fills time and evaluation, false checks noId only.
            if (object.getBoolean("exist")) {
                group.check(yesId);
                liaoXiaoPingJianTime.setText(object.getString("time"));
                // The evaluation is held as a JSON string inside the object and is parsed a second
                // time here.
                JSONObject jo4 = JSONObject.parseObject(object.getString("evaluation"));

                if (jo4 != null && !jo4.isEmpty()) {

                    try {
                        // getBoolean yields null when "enable" is absent, and unboxing it for
                        // setChecked throws; catching that leaves the checkbox as it was instead
                        // of aborting the rest of the evaluation.
                        canNotPingGu.setChecked(jo4.getBoolean("enable"));
                    } catch (NullPointerException exception) {
                        exception.printStackTrace();
                    }

                    // A null and an empty string are treated alike: the box is unchecked, but the
                    // text view keeps whatever it showed before.
                    if (jo4.getString("quantify") != null && !"".equals(jo4.getString("quantify"))) {
                        dingLiang.setChecked(true);
                        setSingledict(dingLiangText, jo4.getString("quantify"));
                    } else {
                        dingLiang.setChecked(false);
                    }

                    if (jo4.getString("qualitative") != null && !"".equals(jo4.getString("qualitative"))) {// qualitative
                        dingXing.setChecked(true);
                        setSingledict(dingXingText, jo4.getString("qualitative"));
                    } else {
                        dingXing.setChecked(false);
                    }

                    if (jo4.getString("conscious") != null && !"".equals(jo4.getString("conscious"))) {
                        ziJueZhengZhuang.setChecked(true);
                        setSingledict(ziJueZhengZhuangText, jo4.getString("conscious"));
                    } else {
                        ziJueZhengZhuang.setChecked(false);
                    }
                }
            } else {
                group.check(noId);
            }
        }
    }

    /**
     * 为控件的tag设置字典值
     *
     * @param text
     *            控件
     * @param dictValue
     *            字典值
     */
    private void setTag(TextView text, String dictValue) {
        // The view must already have a tag; its string form is turned into a TagModel that
        // replaces it.
        TagModel tagModel = TagModel.getTagFromString(text.getTag().toString());

        tagModel.setDictvalue(dictValue);
        text.setTag(tagModel);
    }

    /**
     * 基因位点赋值
     *
     * @param txt
     *            控件
     * @param id
     *            值
     */
    @SuppressWarnings("unused")
    private void setGenelocus(TextView txt, String id) {

        // The list comes from the shared setting "genelocus"; when that setting is missing, or the
        // list or id is empty, nothing is changed.
        List<Item> oneList = JSONObject.parseArray(SPUtil.getSharedSettingMode(mContext, "genelocus", null),
                Item.class);
        if (oneList == null || id == null || oneList.size() == 0) {
            return;
        }
        for (int i = 0; i < oneList.size(); i++) {
            Item item = oneList.get(i);
            // Matches on the item's id, not its value as the other lookups here do; the first
            // match sets both text and tag.
            if (id.equals(item.getId())) {
                txt.setText(item.getName());

                TagModel tagModel = TagModel.getTagFromString(txt.getTag().toString());

                tagModel.setDictvalue(id);
                txt.setTag(tagModel);
                return;
            }
        }

    }

}
