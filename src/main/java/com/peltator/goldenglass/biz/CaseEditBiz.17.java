package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.IllCaseGridViewAdapter;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.CascadeDict;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.MyGridView;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import java.util.ArrayList;
import java.util.List;

/**
 * Fills the case edit form from saved JSON. Each JSON code goes into a view tag and its dictionary
 * name into the view text, so the form can be saved again from the tags.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener{

    private Counter ill_diseaseCounter;
    private Activity mContext;
    TNMPickerBiz tnmPickerBiz;

    /**
     * 给疾病状况模块赋值
     * @param StateStr 疾病状况数据包含的JSON字符串
     * @param v 疾病状况所在的根View
     */
    public void setValueToBasicState(String StateStr,View v) {
        final TextView zhuanyiyufou = (TextView) v.findViewById(R.id.ill_case_idm_shifouzhuanyi);
        final TextView xianzhenstime = (TextView)v.findViewById(R.id.ill_case_ill_case_shouciruyuanshijian);
        final TextView xianzhengchixushijian = (TextView)v.findViewById(R.id.ill_case_ill_case_shijianduan);
        final TextView xianzhendu = (TextView)v.findViewById(R.id.ill_case_ill_case_shoucizhenzhuang);
        final CheckBox xuanzhen_checkbox=(CheckBox)v.findViewById(R.id.ill_case_shoucizhenzhuang_checkbox);
        final MyGridView xianzhengzhuangtai_gridview = (MyGridView)v.findViewById(R.id.case_gridview_first);
        final EditText xianzhengzhuangtai_edttext = (EditText)v.findViewById(R.id.case_gridview_first_voice_edit);

        ColumnHorizontalScrollView jibingzhuangkuang_mColumnHorizontalScrollView = (ColumnHorizontalScrollView) v.findViewById(R.id.jibingzhuangkuang_mColumnHorizontalScrollView);
        ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) v.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);

        LinearLayout jibingzhuangkuang_mRadioGroup_content = (LinearLayout)v.findViewById(R.id.jibingzhuangkuang_mRadioGroup_content);
        LinearLayout mRadioGroup_content = (LinearLayout)v.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);


        LayoutInflater mInflater = LayoutInflater.from(mContext);
        final CustomViewPager yingxiangjiancha_pager = (CustomViewPager) v.findViewById(R.id.yingxiangjiancha_pager);
        final CustomViewPager jibingzhuangkuang_pager= (CustomViewPager) v.findViewById(R.id.jibingzhuangkuang_pager);

        final YingxiangjianchaViewPagerAdapter pagerAdapter =(YingxiangjianchaViewPagerAdapter) yingxiangjiancha_pager.getAdapter();
        final YingxiangjianchaViewPagerAdapter jibingzhuangkuang_pagerAdapter =(YingxiangjianchaViewPagerAdapter) jibingzhuangkuang_pager.getAdapter();

        List<View> views = pagerAdapter.getmListViews();
        List<View> jibingzhuangkuang_views = jibingzhuangkuang_pagerAdapter.getmListViews();


        TextView temp_listname = (TextView) v.findViewById(R.id.temp_listname);
        TextView jibingzhuangkuang_temp_listname = (TextView) v.findViewById(R.id.jibingzhuangkuang_temp_listname);

        // The page titles are kept in the tag of a helper TextView and are passed on when new
        // pages are created.
        List<String> listName = (List<String>) temp_listname.getTag();
        List<String> jibingzhuangkuang_listName = (List<String>) jibingzhuangkuang_temp_listname.getTag();

        yingxiangjiancha_pager.setAdapter(pagerAdapter);
        // The pager height is set to the measured height of the current page on each selection, so
        // switching between pages of different height resizes the pager.
        yingxiangjiancha_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 取出当前的pager，再计算它的高度
                View vp = pagerAdapter.getPrimaryItem();
                // 更新ViewPager高度
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,vp.getMeasuredHeight());
               yingxiangjiancha_pager.setLayoutParams(params);
            }
        });

        jibingzhuangkuang_pager.setAdapter(jibingzhuangkuang_pagerAdapter);
        // Same height adjustment as the imaging pager, for the disease status pages.
        jibingzhuangkuang_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // 取出当前的pager，再计算它的高度
                View vp = jibingzhuangkuang_pagerAdapter.getPrimaryItem();
                // 更新ViewPager高度
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,vp.getMeasuredHeight());
                jibingzhuangkuang_pager.setLayoutParams(params);
            }
        });
        final TextView jinqishshijian = (TextView)v.findViewById(R.id.ill_case_ill_case_bencizhenzhuang);
        final CheckBox jinqixuanzhen_checkbox=(CheckBox)v.findViewById(R.id.ill_case_bencizhenzhuang_checkbox);
        final MyGridView jinqizhuangtai_gridview =(MyGridView)v.findViewById(R.id.case_gridview_now);
        final EditText jinqizhuangtai_edttext = (EditText)v.findViewById(R.id.case_gridview_now_voice_edit);

        // "details" and "transferedTo" hold JSON arrays stored as strings, so they are parsed a
        // second time. A missing or empty array adds no pages and leaves page 0 as it is.
        JSONObject jo =JSONObject.parseObject(StateStr);
        JSONArray array = JSONArray.parseArray(jo.getString("details"));
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject objDetails = array.getJSONObject(i);
                View v1;
                // The first disease detail reuses page 0, which the adapter must already hold;
                // every later detail gets a new page appended. Three details give pages 0, 1 and
                // 2, and only the last two are new.
                if (i!=0){
                     v1=getDiseaseBasicStateDetailPart(v,jibingzhuangkuang_pager,
                             jibingzhuangkuang_mRadioGroup_content,jibingzhuangkuang_mColumnHorizontalScrollView,
                             mInflater,jibingzhuangkuang_listName,jibingzhuangkuang_views,
                             jibingzhuangkuang_pagerAdapter);
                    jibingzhuangkuang_views.add(v1);

                }else {
                    v1=jibingzhuangkuang_views.get(0);
                }
                TextView illType = (TextView) v1.findViewById(R.id.case_edit_disease_jibingfenlei);
                TextView illName = (TextView) v1.findViewById(R.id.case_edit_disease_jibingmingcheng);
                TextView bingLi = (TextView) v1.findViewById(R.id.case_edit_disease_jibingbingli);
                TextView fenHuaChengDu= (TextView)v1.findViewById(R.id.ill_case_differentiate_degree);
                TextView fenQi = (TextView)v1.findViewById(R.id.ill_case_ill_case_jibinfenqi_i);
                TextView tnmFenQi = (TextView) v1.findViewById(R.id.ill_case_ill_case_tnmfenqi_tx);

                String category = objDetails.getString("category");
                String name = objDetails.getString("name");
                String pathology = objDetails.getString("pathology");
                // The three codes are resolved as one cascade path of category, name and
                // pathology. Each level is filled only if a name came back for it, so a path that
                // resolves two levels deep leaves the pathology view untouched.
                String[] data = tnmPickerBiz.getCascadeDictName("diseaseCategoryName", new String[]{category, name, pathology});
                if (data != null) {
                    if (data.length > 0) {
                        illType.setText(data[0]);
                        setTag(illType, category);
                    }
                    if (data.length > 1) {
                        illName.setText(data[1]);
                        setTag(illName, name);
                    }
                    if (data.length > 2) {
                        bingLi.setText(data[2]);
                        setTag(bingLi,pathology);
                    }
                }
                setSingledict(fenHuaChengDu,objDetails.getString("differential"));
                setcascadeDictToView(fenQi,objDetails.getString("phase"));
                // Entries 0, 1 and 2 are read as the T, N and M codes. The view changes only when
                // all three resolve. Codes "a","b","c" give the tag "a,b,c", while the text shows
                // their dictionary names joined by commas.
                String[]phaseOfTNMValue=StringUtil.getArrayList(objDetails.getString("phaseOfTNM"));
                if (phaseOfTNMValue != null) {
                    String tValue = tnmPickerBiz.getDataValueFromDict(phaseOfTNMValue[0],"cancer_t_stages");
                    String nValue = tnmPickerBiz.getDataValueFromDict(phaseOfTNMValue[1], "cancer_n_stages");
                    String mValue = tnmPickerBiz.getDataValueFromDict(phaseOfTNMValue[2], "cancer_m_stages");
                    if (tValue != null && nValue != null && mValue != null) {
                        tnmFenQi.setText(tValue + "," + nValue + "," + mValue);
                        setTag(tnmFenQi, phaseOfTNMValue[0] + "," + phaseOfTNMValue[1] + "," + phaseOfTNMValue[2]);
                    }
                }
                // Notifies the adapter after each page is added and returns to the first page, so
                // page 0 stays the visible one whatever the number of details.
                jibingzhuangkuang_pagerAdapter.notifyDataSetChanged();
                jibingzhuangkuang_pager.setCurrentItem(0);
            }
        }
        setSingledict(zhuanyiyufou,jo.getString("transfered"));

        JSONArray transferedTo = JSONArray.parseArray(jo.getString("transferedTo"));
        CascadeDict all_site = tnmPickerBiz.getCascadeDictDataFromDict("all_site");
        // Same rule as for details: transfer 0 fills page 0, and each later transfer appends a new
        // page.
        if (transferedTo != null&&transferedTo.size()!=0) {
            for (int i = 0; i < transferedTo.size(); i++) {
                JSONObject object = transferedTo.getJSONObject(i);
                View v1;
                if (i!=0){
                    v1=getDiseaseBasicStatePart(v,yingxiangjiancha_pager,
                            mRadioGroup_content,mColumnHorizontalScrollView,
                            mInflater,listName,views
                            ,pagerAdapter);
                    views.add(v1);

                }else {
                    v1=views.get(0);
                }
                TextView ill_case_zhuanyibuwei = (TextView)v1.findViewById(R.id.ill_case_zhuanyibuwei);
                MyGridView ill_case_zhuanyibuwei_gridview = (MyGridView)v1.findViewById(R.id.ill_case_zhuanyibuwei_gridview);
                // The sub-site grid is rebuilt on every page from the children of that page's
                // "site1". The "site2" values can only mark entries that are present in it. If
                // "site1" has no children, the list stays empty.
                List<Item>  case_history_gridviewList = new ArrayList<Item>();
                setSingledictFromCascaseDict(ill_case_zhuanyibuwei, "all_site", object.getString("site1"));
                List<Item> items = tnmPickerBiz.getListItemFromCascadeDict(all_site, object.getString("site1"));
                if (items!=null){
                    case_history_gridviewList.addAll(items);

                }
                IllCaseGridViewAdapter case_history_gridviewAdapter = new IllCaseGridViewAdapter(case_history_gridviewList, mContext);
                ill_case_zhuanyibuwei_gridview.setAdapter(case_history_gridviewAdapter);
                setMyGridViewOnclick(ill_case_zhuanyibuwei_gridview, case_history_gridviewAdapter);

                // An empty dictionary name is passed here, unlike the symptom grids, which use
                // "cancer_fr_desc".
                setGridViewValue(ill_case_zhuanyibuwei_gridview, object.getJSONArray("site2"), "");
                pagerAdapter.notifyDataSetChanged();
                yingxiangjiancha_pager.setCurrentItem(0);
            }
        }
        // "symptom", and its "first" and "current" parts, are also JSON strings nested inside the
        // object. The code reads them without a null check, so they are expected to be present.
        JSONObject jo2 =JSONObject.parseObject(jo.getString("symptom"));
        xianzhenstime.setText(jo2.getString("firstAdmissionDate"));
        xianzhengchixushijian.setText(jo2.getString("firstTreatment"));
        JSONObject jo3 =JSONObject.parseObject(jo2.getString("first"));
        xuanzhen_checkbox.setChecked(jo3.getBooleanValue("unknown"));
        xianzhendu.setText(jo3.getString("time"));
        JSONArray array2 = JSONArray.parseArray(jo3.getString("detail"));
        // The symptom grid is filled only when "detail" parses to an array. The free-text field is
        // still set either way.
        if (array2!=null){
            setGridViewValue(xianzhengzhuangtai_gridview,array2,"cancer_fr_desc");
        }
        xianzhengzhuangtai_edttext.setText(jo3.getString("other"));
        JSONObject jo4 =JSONObject.parseObject(jo2.getString("current"));
        jinqishshijian.setText(jo4.getString("time"));
        jinqixuanzhen_checkbox.setChecked(jo4.getBooleanValue("unknown"));
        JSONArray array3 = JSONArray.parseArray(jo4.getString("detail"));
        if (array3!=null){
            setGridViewValue(jinqizhuangtai_gridview,array3,"cancer_fr_desc");
        }
        jinqizhuangtai_edttext.setText(jo4.getString("other"));
        // The refresh runs last so the counter sees every value loaded above.
        ill_diseaseCounter.refresh();
    }
    /**
     * 给基本信息模块赋值
     */
    public void setValueToBasicMsg(String basicStr,View v){
        final TextView mIllCaseIdmAdmissionTime =(TextView)v.findViewById(R.id.ill_case_idm_admission_time);
        final TextView mIllCaseIdmAdmissionReasion =(TextView)v.findViewById(R.id.ill_case_idm_admission_reason);
        final TextView mIllCaseIdmHospitalNameEt =(TextView)v.findViewById(R.id.ill_case_idm_hospital_name_et);
        final EditText mIllCaseIdmPatientName =(EditText)v.findViewById(R.id.ill_case_idm_patient_name);

        final EditText mIllCaseIdmPatientShotname =(EditText)v.findViewById(R.id.ill_case_idm_patient_shotname);;
        final TextView mIllCaseIdmGender =(TextView)v.findViewById(R.id.ill_case_idm_gender);
        final TextView mIllCaseIdmDiseaseMarried=(TextView)v.findViewById(R.id.ill_case_idm_disease_married);
        final TextView mIllCaseIdmDepartment =(TextView)v.findViewById(R.id.ill_case_idm_department);;
        final EditText mIllCaseIdmCaseNumber=(EditText)v.findViewById(R.id.ill_case_idm_case_number);
        final EditText mIllCaseIdmAdmissionNumber =(EditText)v.findViewById(R.id.ill_case_idm_admission_number);
        final TextView mIllCaseIdmBirthPlace =(TextView)v.findViewById(R.id.ill_case_idm_birth_place);
        final TextView mIllCaseIdmResidence =(TextView)v.findViewById(R.id.ill_case_idm_residence);;
        final TextView mIllCaseIdmOccupation=(TextView)v.findViewById(R.id.ill_case_idm_occupation);
        final TextView mIllCaseIdmCerSelect=(TextView)v.findViewById(R.id.ill_case_idm_cer_select);
        final EditText mIllCaseIdmCertificates =(EditText)v.findViewById(R.id.ill_case_idm_certificates);
        final TextView mIllCaseIdmNation=(TextView)v.findViewById(R.id.ill_case_idm_nation);
        final EditText mIllCaseIdmContactInformation=(EditText)v.findViewById(R.id.ill_case_idm_contact_information);
        final EditText mIllCaseIdmQinshuName=(EditText)v.findViewById(R.id.ill_case_idm_qinshu_name);;
        final EditText mIllCaseIdmQinshuContact=(EditText)v.findViewById(R.id.ill_case_idm_qinshu_contact);
        final TextView mIllCaseIdmDiseaseChuyuanshijian=(TextView)v.findViewById(R.id.ill_case_idm_disease_chuyuanshijian);
        EditText mIllcaseIdmDiseaseAdmissionAge=(EditText)v.findViewById(R.id.ill_case_idm_admission_age);
        TextView mIllCaseIdmDiseaseBirthTime=(TextView)v.findViewById(R.id.ill_case_idm_birth_time);
        // All plain fields are copied as they are. A key missing from the JSON sets the text to
        // null, which clears the view.
        JSONObject jsonObject = JSONObject.parseObject(basicStr);
        mIllCaseIdmAdmissionTime.setText(jsonObject.getString("admissionDate"));
        // The hospital field holds an id, and its display name is looked up separately.
        reqGetNameFromId(mIllCaseIdmHospitalNameEt, "hospital", jsonObject.getString("hospital"));
        mIllCaseIdmPatientName.setText(jsonObject.getString("name"));
        mIllCaseIdmPatientShotname.setText(jsonObject.getString("shortName"));
        // Dictionary fields keep the code in the tag and show the matching name, the same as in
        // the disease status module.
        setSingledict(mIllCaseIdmGender,jsonObject.getString("gender"));
        setSingledict(mIllCaseIdmDiseaseMarried,jsonObject.getString("maritalStatus"));
        setSingledict(mIllCaseIdmDepartment,jsonObject.getString("hospitalSection"));
        setSingledict(mIllCaseIdmNation,jsonObject.getString("nationality"));
        setSingledict(mIllCaseIdmAdmissionReasion,jsonObject.getString("admissionWhy"));
        setcascadeDictToView(mIllCaseIdmOccupation,jsonObject.getString("profession"));
        mIllCaseIdmCaseNumber.setText(jsonObject.getString("caseNoInHospital"));
        mIllCaseIdmAdmissionNumber .setText(jsonObject.getString("admissionNo"));
        // Addresses arrive as JSON arrays and are turned into one place text for display.
        setPlace(mIllCaseIdmBirthPlace,jsonObject.getJSONArray("birthAddress"));
        setPlace(mIllCaseIdmResidence,jsonObject.getJSONArray("resideAddress"));
        mIllCaseIdmContactInformation.setText(jsonObject.getString("mobilePhoneNumber"));
        mIllCaseIdmContactInformation.setText(jsonObject.getString("mobilePhoneNumber"));
        mIllCaseIdmQinshuName.setText(jsonObject.getString("fcn"));
        mIllCaseIdmQinshuContact.setText(jsonObject.getString("fcpn"));
        mIllCaseIdmDiseaseChuyuanshijian.setText(jsonObject.getString("dischargeDate"));
        mIllcaseIdmDiseaseAdmissionAge.setText(jsonObject.getString("admissionAge"));
        mIllCaseIdmDiseaseBirthTime.setText(jsonObject.getString("birthDate"));
        JSONObject credential = jsonObject.getJSONObject("credential");
        // An absent or empty credential object leaves both the type selector and the number
        // untouched.
        if (credential != null && !credential.isEmpty()) {
            List<Item> zhengjianList = new ArrayList<>();
            tnmPickerBiz.getDataFromDict(zhengjianList, "credential");
            if (zhengjianList.size() != 0) {
                for (Item item:zhengjianList){
                    // The credential type is compared against the "credential" dictionary by
                    // value. If nothing matches, the selector text and tag stay as they were, but
                    // the number below is still set.
                    if (item.getValue().equals(credential.getString("type"))){
                        mIllCaseIdmCerSelect.setText(item.getName());
                        // The existing tag is parsed from its string form, and the new dictionary
                        // value is stored in it. From then on the tag holds a TagModel object in
                        // place of its string, so the view must already carry a tag before this
                        // method runs.
                        TagModel tagitem = TagModel.getTagFromString(mIllCaseIdmCerSelect.getTag().toString());
                        tagitem.setDictvalue(item.getValue());
                        mIllCaseIdmCerSelect.setTag(tagitem);
                    }
                }

            }
            mIllCaseIdmCertificates.setText(credential.getString("no"));
        }
    }
}
