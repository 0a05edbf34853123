package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.TagModel;
import com.peltator.goldenglass.model.dict.Item;
import com.peltator.goldenglass.net.LoadCacheResponseLoginouthandler;
import com.peltator.goldenglass.net.LoadDatahandler;
import com.peltator.goldenglass.net.NetworkManager;
import com.peltator.goldenglass.net.RequestClient;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.view.ContainsEmojiEditText;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/**
 * Sections are inflated without a parent view, so the lint warning about that is suppressed for
 * the whole class.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener {

    // 本次诊断视图
    private View benCiView;

    private Activity mContext;

    // 保存多个多view的计数器
    private Map<View, Counter> mJingxiangjianchaCounters = new HashMap<View, Counter>();

    TNMPickerBiz tnmPickerBiz;

    /**
     * 获取凭证
     *
     * @param item
     */
    public void reqGetMediaToken(final ImageItem item, final String key, final Event event) {
        // With no network nothing is sent and no event is posted, so the caller gets no callback.
        if (!NetworkManager.getInstance().hasNetWork(mContext)) {
            // 没有网络
        } else {
            String imgsource = item.sourcePath;
            // The suffix is the text after the last dot with a dot put back, so "scan.jpg" gives
            // ".jpg". With no dot, lastIndexOf gives -1 and the whole path follows the dot.
            String suffix = "." + imgsource.substring(imgsource.lastIndexOf(".") + 1);
            RequestParams params = new RequestParams();
            params.add("suffix", suffix);
            RequestClient.get(ConfigUtil.NET_ROOT_URL + "/media/token", params,
                    new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onLoadCaches(String cacheStr) {
                            super.onLoadCaches(cacheStr);
                        }

                        @Override
                        public void onFailure(String data, String message) {
                            super.onFailure(data, message);
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                        }

                        @Override
                        public void onSuccess(Header[] headers, String data) {
                            super.onSuccess(headers, data);
                            try {
                                // A body without an info object throws here. The exception is
                                // swallowed, so the upload is not started and no event is posted.
                                JSONObject obj = JSONObject.parseObject(data).getJSONObject("info");
                                String qiniuToken = obj.getString("token");// 获取
                                // The upload starts only after a token has been received, and it
                                // uses the caller's key and event.
                                item.qiniuManager.putFile(mContext, item, null, qiniuToken, key, event);
                            } catch (Exception e) {
                            }
                        }
                    }));
        }
    }

    /**
     * 输入id获取用药,医院的名字
     * 
     * @param text
     * @param type
     *            medicine; hospital
     * @param id
     */
    public void reqGetNameFromId(final TextView text, String type, String id) {
        String url = null;
        RequestParams params = new RequestParams();
        // A blank type or id returns before any request is made, so no success or failure event is
        // posted.
        if (type == null || "".equals(type) || id == null || "".equals(id)) {
            return;
        }
        if ("medicine".equals(type)) {
            url = ConfigUtil.NET_ROOT_URL + "/medicine/drugProductDetail";
        } else if ("hospital".equals(type)) {
            url = ConfigUtil.NET_ROOT_URL + "/hospital";
        }
        params.put("id", id);
        RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadCaches(String cacheStr) {
                super.onLoadCaches(cacheStr);
            }

            @Override
            public void onFailure(String data, String message) {
                super.onFailure(data, message);
                System.out.println("错误信息：" + message);
                EventBus.getDefault().post(Event.NET_GET_NAME_FROM_ID_FAILURE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Header[] headers, String data) {
                LogUtils.i("tester" + data);
                try {
                    JSONObject result = JSONObject.parseObject(data);
                    // The status arrives as a string and is parsed. A non-numeric status throws
                    // and is caught below. Any status other than 200 changes nothing and posts no
                    // event.
                    if (Integer.parseInt(result.getString("status")) == 200) {
                        BaseIdName info = JSONObject.parseObject(result.getString("info"), BaseIdName.class);
                        text.setText(info.getName());
                        // The view's tag must be a string TagModel can parse. Afterwards the shown
                        // text is the server's name, while the tag's dictvalue holds the server's
                        // id.
                        TagModel tagId = TagModel.getTagFromString(text.getTag().toString());
                        tagId.setDictvalue(info.getId());
                        text.setTag(tagId);
                        EventBus.getDefault().post(Event.NET_GET_NAME_FROM_ID_SUCCESS);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The base handler runs after this handling here, unlike the upload token request,
                // where it runs first.
                super.onSuccess(headers, data);
            }
        }));
    }

    /**
     * 获取基因位点
     */
    public void reqGetGenelocus() {

        RequestParams params = new RequestParams();
        String url = ConfigUtil.NET_ROOT_URL + "/genelocus";

        RequestClient.get(url, params, new LoadCacheResponseLoginouthandler(mContext, new LoadDatahandler() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoadCaches(String cacheStr) {
                super.onLoadCaches(cacheStr);
            }

            @Override
            public void onFailure(String data, String message) {
                super.onFailure(data, message);
                System.out.println("错误信息：" + message);
                EventBus.getDefault().post(Event.NET_GENELOCUS_FAILURE);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(Header[] headers, String data) {
                Log.i("devtag", data);
                try {
                    JSONObject result = JSONObject.parseObject(data);
                    List<Item> itemList = JSONObject.parseArray(result.getString("list"), Item.class);
                    // The third item is logged only when the list has more than two entries.
                    Log.i("devtag", "list.size() = " + itemList.size()
                            + (itemList.size() > 2 ? itemList.get(2).toString() : ""));
                    // The raw list string is stored under "genelocus" before the success event is
                    // posted. Subscribers that read the stored setting therefore see the new list.
                    SPUtil.setSharedSettingMode(mContext, "genelocus", result.getString("list"));
                    EventBus.getDefault().post(Event.NET_GENELOCUS_SUCCESS);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onSuccess(headers, data);
            }
        }));
    }

    /**
     * 填充主治医生内容
     *
     * @param jsonStr
     * @param flag
     *            为1时医院取自hospitalIdOfDiFu或hospitalId，性别值加1；否则医院取自hospital
     */
    public void setValueToZhuzhiyisheng(final String jsonStr, final View view, int flag) {
        final EditText mIllCaseMaindoctorName = (EditText) view.findViewById(R.id.ill_case_maindoctor_name);
        final TextView mIllCaseMaindoctorHospitalNameEt = (TextView) view
                .findViewById(R.id.ill_case_maindoctor_hospital_name_et);
        final TextView mIllCaseMaindoctorSex = (TextView) view.findViewById(R.id.ill_case_maindoctor_sex);

        final EditText mIllCaseMaindoctorAge = (EditText) view.findViewById(R.id.ill_case_maindoctor_age);
        final TextView mIllCaseMaindoctorKeshi = (TextView) view.findViewById(R.id.ill_case_maindoctor_keshi);
        final TextView mIllCaseMaindoctorZhiwu = (TextView) view.findViewById(R.id.ill_case_maindoctor_zhiwu);

        // The JSON must parse to an object, because the fields below are read from it without a
        // null check.
        JSONObject jo = JSONObject.parseObject(jsonStr);
        LogUtils.i("获取的主治医生" + jo.toString());
        // A missing field reads as null and is set as the text as it stands.
        mIllCaseMaindoctorName.setText(jo.getString("name"));
        mIllCaseMaindoctorAge.setText(jo.getString("birthYear"));
        if (flag == 1) {
            // The hospitalIdOfDiFu field wins when it is non-empty. Only otherwise is hospitalId
            // used.
            if (TextUtils.isEmpty(jo.getString("hospitalIdOfDiFu"))) {
                reqGetNameFromId(mIllCaseMaindoctorHospitalNameEt, "hospital", jo.getString("hospitalId"));// 根据医院id得到对应的名称
            } else {
                reqGetNameFromId(mIllCaseMaindoctorHospitalNameEt, "hospital", jo.getString("hospitalIdOfDiFu"));// 根据医院id得到对应的名称
            }

            if (!TextUtils.isEmpty(jo.getString("gender"))) {
                // With flag 1 the gender code is shifted up by one before the dictionary lookup,
                // so "0" becomes "1" and "1" becomes "2". A non-numeric value throws here, and
                // nothing in this method catches it.
                setSingledict(mIllCaseMaindoctorSex, String.valueOf(Integer.valueOf(jo.getString("gender")) + 1));
            }
        } else {
            reqGetNameFromId(mIllCaseMaindoctorHospitalNameEt, "hospital", jo.getString("hospital"));// 根据医院id得到对应的名称
            // This branch passes gender through unchanged and does not skip an empty value.
            setSingledict(mIllCaseMaindoctorSex, jo.getString("gender"));
        }
        // The department and title values are passed to setSingledict as they stand, with no empty
        // check.
        setSingledict(mIllCaseMaindoctorKeshi, jo.getString("section"));
        setSingledict(mIllCaseMaindoctorZhiwu, jo.getString("professionalTitle"));

    }

    /**
     * 填充本次诊断
     *
     * @param jsonStr
     * @param ll
     */
    public void setValueToBencizhengduan(final String jsonStr, final LinearLayout ll, Context context) {
        JSONObject jo = JSONObject.parseObject(jsonStr);

        Log.e("-_-jo的ToString", jo.toString());
        View view = getBenCiZhengDuan(ll, context);
        final ContainsEmojiEditText mCaseGridviewFirstVoiceEdit = (ContainsEmojiEditText) view
                .findViewById(R.id.case_gridview_first_voice_edit); // 个体化疗方案医生意见：
        final EditText mCaseEditBencizhengduanZongshengcunqios = (EditText) view
                .findViewById(R.id.case_edit_bencizhengduan_zongshengcunqiOS);// 总生存期（OS,月）：
        final ContainsEmojiEditText mCaseEditBencizhengduanYuanfazao = (ContainsEmojiEditText) view
                .findViewById(R.id.case_edit_bencizhengduan_yuanfazao);// 原发灶：
        final ContainsEmojiEditText mCaseEditBencizhengduanZhuanyizao = (ContainsEmojiEditText) view
                .findViewById(R.id.case_edit_bencizhengduan_zhuanyizao);// 转移灶：

        // 是否死亡RadioButton
        final RadioButton rbtnYes = (RadioButton) benCiView.findViewById(R.id.rbtn_yes);
        final RadioButton rbtnNo = (RadioButton) benCiView.findViewById(R.id.rbtn_no);
        // 死亡时间和死亡地点
        final TextView tv_death_time = (TextView) benCiView.findViewById(R.id.tv_death_time);
        final TextView tv_death_place = (TextView) benCiView.findViewById(R.id.tv_death_place);
        // 死亡原因
        final TextView tv_death_reason = (TextView) benCiView.findViewById(R.id.tv_death_reason);

        mCaseGridviewFirstVoiceEdit.setText(jo.getString("imtryIndex"));
        // The total-survival field is written only when "os" is present, so an existing value is
        // kept otherwise.
        if (null != jo.getString("os")) {
            mCaseEditBencizhengduanZongshengcunqios.setText(String.valueOf(jo.getString("os")));
        }
        // The pathology object must be present. When it is absent, getJSONObject returns null and
        // the next line throws.
        JSONObject pathology = jo.getJSONObject("pathology");
        Log.e("-_-我的病理学json", pathology.toString());
        mCaseEditBencizhengduanYuanfazao.setText(pathology.getString("primary"));
        mCaseEditBencizhengduanZhuanyizao.setText(pathology.getString("transfer"));

        // A value of "1" checks yes and fills the time, place and reason. "0" checks no. Any other
        // or missing value leaves both buttons as they were.
        if ("1".equals(jo.getString("isDeath"))) {
            rbtnYes.setChecked(true);
            tv_death_time.setText(jo.getString("deathTime"));
            setSingledict(tv_death_place, jo.getString("deathPlace"));
            setSingledict(tv_death_reason, jo.getString("deathReason"));
        } else if ("0".equals(jo.getString("isDeath"))) {
            rbtnNo.setChecked(true);
        }
    }

    /**
     * 填充血液检查数据列表
     *
     * @param jsonStr
     * @param ll
     */
    public void setValueToXueyeJiancha(final String jsonStr, final LinearLayout ll) {
        JSONArray jsonArray = JSONArray.parseArray(jsonStr);
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each array element adds one new row. An empty array adds none.
            View view = getXueyeJianCha(ll);
            // Each element is parsed again from its string form. It must hold all three nested
            // objects, because the getString calls below have no null check.
            JSONObject object = JSONObject.parseObject(jsonArray.get(i).toString());
            JSONObject hematological = JSONObject.parseObject(object.getString("hematological"));
            JSONObject biochemical = JSONObject.parseObject(object.getString("biochemical"));
            JSONObject cruor = JSONObject.parseObject(object.getString("cruor"));

            ((TextView) view.findViewById(R.id.case_edit_xueyejiancha_time)).setText(object.getString("time"));// 检查时间

            // 血常规
            setViewById(view, hematological.getString("wbc"), R.id.case_edit_xueyejiancha_baixibao_num);// 白细胞
            setViewById(view, hematological.getString("rbc"), R.id.case_edit_xueyejiancha_hongxibao_num);// 红细胞
            setViewById(view, hematological.getString("ngc"), R.id.case_edit_xueyejiancha_zhongxingli_num);// 中性粒细胞
            setViewById(view, hematological.getString("bpc"), R.id.case_edit_xueyejiancha_xuexiaoban_num);// 血小板
            setViewById(view, hematological.getString("hemoglobin"), R.id.case_edit_xueyejiancha_xuehongdanbai_num);// 血红蛋白
            setViewById(view, hematological.getString("lymphocyteCount"), R.id.case_edit_xueyejiancha_linbaxibao_num);// 淋巴细胞

            // 生化检查
            setViewById(view, biochemical.getString("k"), R.id.case_edit_xueyejiancha_shenghuajiancha_k_num);// 血清钾
            setViewById(view, biochemical.getString("na"), R.id.case_edit_xueyejiancha_shenghuajiancha_na_num);// 血清钠
            setViewById(view, biochemical.getString("cl"), R.id.case_edit_xueyejiancha_shenghuajiancha_cl_num);// 血清氯
            setViewById(view, biochemical.getString("glu"), R.id.case_edit_xueyejiancha_shenghuajiancha_xuetang_num);// 血糖
            setViewById(view, biochemical.getString("alt"), R.id.case_edit_xueyejiancha_shenghuajiancha_gubinzhuananmei);// 谷丙转氨酶
            setViewById(view, biochemical.getString("ast"),
                    R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei_num);// 谷草转氨酶
            setViewById(view, biochemical.getString("ggt"),
                    R.id.case_edit_xueyejiancha_shenghuajiancha_guanxianzhuanyimei_num);// γ-谷氨酰转移酶
            setViewById(view, biochemical.getString("akp"),
                    R.id.case_edit_xueyejiancha_shenghuajiancha_jianxinglinsuanmei_num);// 碱性磷酸酶
            setViewById(view, biochemical.getString("alb"), R.id.case_edit_xueyejiancha_shenghuajiancha_baidanbai_num);// 白蛋白
            setViewById(view, biochemical.getString("tbil"),
                    R.id.case_edit_xueyejiancha_shenghuajiancha_gucaozhuananmei);// 总胆红素
            setViewById(view, biochemical.getString("bun"), R.id.case_edit_xueyejiancha_shenghuajiancha_niaosudan_num);// 尿素氮
            setViewById(view, biochemical.getString("cre"), R.id.case_edit_xueyejiancha_shenghuajiancha_xuejigan_num);// 血肌酐

            // 凝血检查
            setViewById(view, cruor.getString("pt"), R.id.case_edit_pt_time);// 凝血酶原时间（PT）
            setViewById(view, cruor.getString("pta"), R.id.case_edit_pta_num);// 凝血酶原活动度（PTA）
            setViewById(view, cruor.getString("ptr"), R.id.case_edit_xueyejiancha_ptr_num);// 凝血酶原比率（PTR）
            setViewById(view, cruor.getString("inr"), R.id.case_edit_xueyejiancha_inr_num);// 国际标准化比值（INR）
            setViewById(view, cruor.getString("aptt"), R.id.case_edit_xueyejiancha_aptt_num);// 活化部分凝血活酶时间（APTT）
            setViewById(view, cruor.getString("tt"), R.id.case_edit_xueyejiancha_tt_num);// 凝血酶时间（TT）
            setViewById(view, cruor.getString("fib"), R.id.case_edit_xueyejiancha_fib_num);// 纤维蛋白原（FIB）
            setViewById(view, cruor.getString("ddimer"), R.id.case_edit_xueyejiancha_ddimer_num);// D-二聚体（D-Dimer）
            setViewById(view, cruor.getString("fdp"), R.id.case_edit_xueyejiancha_fdp_num);// 纤维蛋白原降解产物（FDP）
        }
    }

    /**
     * 填充肿瘤相关指标数据列表
     *
     * @param jsonStr
     * @param ll
     */
    public void setValueToTumorSign(final String jsonStr, final LinearLayout ll) {
        JSONArray jsonArray = JSONArray.parseArray(jsonStr);
        for (int i = 0; i < jsonArray.size(); i++) {
            // Each array element adds one new marker row. An empty array adds none.
            View view = getTumorMarker(ll);
            JSONObject object = JSONObject.parseObject(jsonArray.get(i).toString());
            ((TextView) view.findViewById(R.id.case_edit_tumor_marker_time)).setText(object.getString("time"));// 检查的时间

            setViewById(view, object.getString("cea"), R.id.case_edit_aipeikangyuan_num);// 癌胚抗原（CEA）
            setViewById(view, object.getString("ca125"), R.id.case_edit_tangleikangyuan_num);// 糖类抗原（CA125）
            setViewById(view, object.getString("ca199"), R.id.case_edit_tangleikangyuan199_num);// CA199
            setViewById(view, object.getString("nse"), R.id.case_edit_shengjingyuanhuamei_num);// 神经元特异性烯醇化酶（NSE）
            setViewById(view, object.getString("ca724"), R.id.case_edit_zhongliuxiangguanky_num);// 肿瘤相关抗原（CA724）
            setViewById(view, object.getString("cyfra211"), R.id.case_edit_feixiaoxibaofaky_num);// 非小细胞肺癌抗原（CYFRA211）
        }
    }

    /**
     * The id must resolve to an EditText inside the given view. A null text is passed straight to
     * setText.
     */
    private void setViewById(View view, String text, int id) {
        EditText edit = (EditText) view.findViewById(id);
        edit.setText(text);
    }

    /**
     * 填充影像检查
     *
     * @param jsonStr
     * @param ll
     */
    public void setValueToJingxiangjiancha(final String jsonStr, final LinearLayout ll) {
        JSONArray jsonArray = JSONArray.parseArray(jsonStr);
        for (int i = 0; i < jsonArray.size(); i++) {
            // 遍历影像检查列表
            View view = getJingXiangJianCha(ll);
            ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
                    .findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
            CustomViewPager mYingxiangjianchaPager = (CustomViewPager) view.findViewById(R.id.yingxiangjiancha_pager);
            LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) view
                    .findViewById(R.id.yingxiangjiancha_mRadioGroup_content);

            // 检查时间
            TextView jinxiangjianchatime = (TextView) view.findViewById(R.id.case_edit_jingxiangjiancha_time);
            // 影像检查类型
            TextView jinxiangjiancha = (TextView) view.findViewById(R.id.ill_case_jingxiangjiancha);
            JSONObject jo = JSONObject.parseObject(jsonArray.get(i).toString());

            jinxiangjianchatime.setText(jo.getString("time"));
            // A new picker is created for every inspection, so the field ends up holding the one
            // from the last element.
            this.tnmPickerBiz = new TNMPickerBiz(mContext);

            setSingledict(jinxiangjiancha, jo.getString("name"));

            List<View> views = new ArrayList<View>();
            List<String> listName = new ArrayList<String>();
            LayoutInflater mInflater = LayoutInflater.from(mContext);
            // The adapter shares the views list, which is still empty at this point. Pages are
            // appended further down.
            YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);

            // The counter is looked up by the section view, so getJingXiangJianCha must already
            // have registered one for it. If it has not, null is passed on here and the
            // counter.setAdditionalViews call below throws.
            Counter counter = mJingxiangjianchaCounters.get(view);
            initTabColumn(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView,
                    mInflater, listName, views, pagerAdapter, counter);
            mYingxiangjianchaPager.setAdapter(pagerAdapter);

            // 切换页面时按当前页的高度调整ViewPager高度
            mYingxiangjianchaPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    View vp = pagerAdapter.getPrimaryItem();
                    // Only the height follows the page now shown, taken from its last measurement;
                    // the width is WRAP_CONTENT. These are LinearLayout params, so the pager's
                    // parent must be a LinearLayout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, vp.getMeasuredHeight());
                    mYingxiangjianchaPager.setLayoutParams(params);
                }
            });

            // 多个检查部位
            JSONArray contentResults = jo.getJSONArray("siteTumor");

            // With no siteTumor entries, one blank part page is still built with null lesion data.
            // The pager therefore always has at least one page.
            if (contentResults == null || contentResults.isEmpty()) {
                View vp = getJingxiangjianchaPart(view, jinxiangjiancha, mYingxiangjianchaPager,
                        mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views,
                        pagerAdapter, null, counter);
                // The blank page is added to the list only after it has been built.
                views.add(vp);
            } else {
                for (int j = 0; j < contentResults.size(); j++) {
                    JSONObject jb = contentResults.getJSONObject(j);
                    //单个检查部位大小
                    String[] lesionInformation = StringUtil.getArrayList(jb.getString("tumorSize"));

                    View vp = getJingxiangjianchaPart(view, jinxiangjiancha, mYingxiangjianchaPager,
                            mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName,
                            views, pagerAdapter, lesionInformation, counter);

                    // The part view's tag must be a string TagModel can parse.
                    TextView jiachabuwei = (TextView) vp.findViewById(R.id.ill_case_jianchapart);
                    TagModel jiachabuwei_tag = TagModel.getTagFromString(jiachabuwei.getTag().toString());
                    // The dictionary key is "mirror_inspection_site_" plus this inspection's name,
                    // so a name of "3" gives "mirror_inspection_site_3". It is set before
                    // setcascadeDictToView below, which receives this view with the updated tag.
                    jiachabuwei_tag.setDictkey("mirror_inspection_site_" + jo.getString("name"));
                    jiachabuwei.setTag(jiachabuwei_tag);

                    // 肿瘤物
                    TextView zhongliuwu = (TextView) vp.findViewById(R.id.ill_case_jingxiangjiancha_zhongliuwu);
                    // 检查后续病理
                    TextView houxubingli = (TextView) vp.findViewById(R.id.case_edit_jingxiangjiancha_jianchahouxubingli);

                    // 检查部位
                    setcascadeDictToView(jiachabuwei, jb.getString("detail"));

                    setSingledict(zhongliuwu, jb.getString("tumor"));
                    setSingledict(houxubingli, jb.getString("laterPathology"));

                    views.add(vp);
                }
            }
            // The adapter gets the full page list only after every page is built. The notify call
            // then makes the pager show them.
            pagerAdapter.setmListViews(views);
            pagerAdapter.notifyDataSetChanged();
            // The counter is given the same page list and refreshed last, after the adapter, so
            // both see the same pages.
            counter.setAdditionalViews(views);
            counter.refresh();
        }

    }

}
