package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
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
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fills the case-edit form blocks from JSON arrays. Each array element gets a fresh block from the
 * matching get method, and that block is then filled from the element's fields.
 */
@SuppressLint("InflateParams")
public class CaseEditBiz implements View.OnClickListener
{
	/**
	 * Keyed by the root view of each FangLiao block, so a lookup only succeeds with the same view
	 * instance.
	 */
	private Map<View, Counter> mFangLiaoCounters = new HashMap<View, Counter>();

	/**
	 * Used for inflating pages and building adapters, so it must be set before any fill method
	 * runs.
	 */
	private Activity mContext;
	TNMPickerBiz tnmPickerBiz;

	/**
	 * Adds one FangLiao block per element of jsonStr. Each entry of the element's "plan" array
	 * becomes one pager page, and a null or empty "plan" gives a pager with no pages.
	 */
	public void setValueToFangLiao(String jsonStr, LinearLayout layout)
	{
		final JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++)
		{
			final View view = getFangLiao(layout);
			final JSONObject jsonObject = jsonArray.getJSONObject(i);

			final TextView view1 = (TextView) view.findViewById(R.id.case_edit_fangliao_num);
			TextView time = (TextView) view.findViewById(R.id.case_edit_fangliao_time);
			TextView case_edit_fangliao_zhiliaojiedian = (TextView) view
					.findViewById(R.id.case_edit_fangliao_zhiliaojiedian);
			EditText name = (EditText) view.findViewById(R.id.case_edit_fangliao_name);
			TextView xingZhi = (TextView) view.findViewById(R.id.case_edit_fangliao_xingzi);
			EditText zongJiLiang = (EditText) view.findViewById(R.id.case_edit_fangliao_gebuweizongjiliang_num);
			TextView fufanying = (TextView) view.findViewById(R.id.case_edit_fangliao_fufanying);
			time.setText(jsonObject.getString("time"));
			name.setText(jsonObject.getString("name"));
			setSingledict(xingZhi, jsonObject.getString("property"));
			setSingledict(case_edit_fangliao_zhiliaojiedian, jsonObject.getString("treatmentNode"));
			setFuFanYing(fufanying, jsonObject.getString("sideReaction"));

			final ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) view
					.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
			final CustomViewPager mYingxiangjianchaPager = (CustomViewPager) view
					.findViewById(R.id.yingxiangjiancha_pager);
			final LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) view
					.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
			final List<View> views = new ArrayList<View>();
			List<String> listName = new ArrayList<String>();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);

			// The counter must already be in mFangLiaoCounters under this exact view instance. If
			// it is not, counter is null and setAdditionalViews below throws.
			Counter counter = mFangLiaoCounters.get(view);
			initTabColumn(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView,
					mInflater, listName, views, pagerAdapter, counter);
			mYingxiangjianchaPager.setAdapter(pagerAdapter);
			mYingxiangjianchaPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
			{
				@Override
				public void onPageSelected(int position)
				{
					super.onPageSelected(position);
					View vp = pagerAdapter.getPrimaryItem();
					// 计算view的高度 设置给滑动控件显示单个内容高度
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
							vp.getMeasuredHeight());
					// A new LayoutParams is built on every selection. This also resets the width
					// to WRAP_CONTENT and drops any margins or weight set in the layout.
					mYingxiangjianchaPager.setLayoutParams(params);
				};
			});
			JSONArray contentResults = jsonObject.getJSONArray("plan");
			if (contentResults == null || contentResults.isEmpty())
			{

			}
			else
			{
				for (int j = 0; j < contentResults.size(); j++)
				{
					JSONObject jb = contentResults.getJSONObject(j);
					View vp = getFangLiaoPlanPartPart(view, mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent,
							mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter, false);
					TextView mCaseEditFangliaoPart = (TextView) vp.findViewById(R.id.case_edit_fangliao_part);
					EditText mCaseEditFangliaoFangliaoNum = (EditText) vp
							.findViewById(R.id.case_edit_fangliao_fangliao_num);
					EditText mCaseEditFangliaoDanweijiliangNum = (EditText) vp
							.findViewById(R.id.case_edit_fangliao_danweijiliang_num);
					EditText mCaseEditFangliaoBuweizongjiliangNum = (EditText) vp
							.findViewById(R.id.case_edit_fangliao_buweizongjiliang_num);
					TextView mCaseEditFangliaoFangsheyuan = (TextView) vp
							.findViewById(R.id.case_edit_fangliao_fangsheyuan);
					EditText mCaseEditFangliaoFangseyuanVoiceEdit = (EditText) vp
							.findViewById(R.id.case_edit_fangliao_fangseyuan_voice_edit);
					RadioGroup mCaseEditFangliaoLiaoxiaopingjiaRadiogroup = (RadioGroup) vp
							.findViewById(R.id.case_edit_fangliao_liaoxiaopingjia_radiogroup);
					TextView mCaseEditFangliaopingjiaTime = (TextView) vp
							.findViewById(R.id.case_edit_fangliaopingjia_time);
					
					CheckBox mCaseEditFangliaopingjiaWufapingguCheck = (CheckBox) vp
							.findViewById(R.id.case_edit_fangliaopingjia_wufapinggu_check);
					CheckBox mCaseEditFangliaopingjiaDingliangCheck = (CheckBox) vp
							.findViewById(R.id.case_edit_fangliaopingjia_dingliang_check);
					TextView mCaseEditWanquanHuanjieFangliao = (TextView) vp
							.findViewById(R.id.case_edit_wanquan_huanjie_fangliao);
					
					CheckBox mCaseEditFangliaopingjiaDingxingCheck = (CheckBox) vp
							.findViewById(R.id.case_edit_fangliaopingjia_dingxing_check);
					TextView mCaseEditZengdaFangliao = (TextView) vp.findViewById(R.id.case_edit_zengda_fangliao);
					
					CheckBox mCaseEditFangliaopingjiaZijuezhengzhuangCheck = (CheckBox) vp
							.findViewById(R.id.case_edit_fangliaopingjia_zijuezhengzhuang_check);
					TextView mCaseEditWanquanGaishanFangliao = (TextView) vp
							.findViewById(R.id.case_edit_wanquan_gaishan_fangliao);
					
					
					setcascadeDictToView(mCaseEditFangliaoPart, jb.getString("site"));

					mCaseEditFangliaoFangliaoNum.setText(jb.getString("times"));
					mCaseEditFangliaoDanweijiliangNum.setText(jb.getString("dose"));
					mCaseEditFangliaoBuweizongjiliangNum.setText(jb.getString("siteDose"));
					// Each plan entry must carry a "source" object, because it is dereferenced
					// without a check.
					JSONObject source = jb.getJSONObject("source");
					setSingledict(mCaseEditFangliaoFangsheyuan, source.getString("detail"));
					mCaseEditFangliaoFangseyuanVoiceEdit.setText(source.getString("other"));
					setLiaoXiaoPingjia(jb.getJSONObject("effect"), mCaseEditFangliaoLiaoxiaopingjiaRadiogroup,
							R.id.fangliao_liaoxiaopingjia_shi, R.id.fangliao_liaoxiaopingjia_fou,
							mCaseEditFangliaopingjiaWufapingguCheck, mCaseEditFangliaopingjiaDingliangCheck,
							mCaseEditFangliaopingjiaDingxingCheck, mCaseEditFangliaopingjiaZijuezhengzhuangCheck,
							mCaseEditWanquanHuanjieFangliao, mCaseEditZengdaFangliao,
							mCaseEditWanquanGaishanFangliao, mCaseEditFangliaopingjiaTime);
					views.add(vp);
				}
			}
			zongJiLiang.setText(jsonObject.getString("allDose"));
			// Pages reach the adapter only after the loop, so the pager sees the complete list at
			// once. With a null or empty "plan", the adapter and counter still receive the empty
			// list.
			pagerAdapter.setmListViews(views);
			pagerAdapter.notifyDataSetChanged();
			// The counter gets the same list instance the adapter holds and then recounts. Keep
			// this after every page has been added so the count includes them.
			counter.setAdditionalViews(views);
			counter.refresh();
		}
	}

	/**
	 * Adds one Baxiang block per element of jsonStr and fills it, including the optional
	 * targeted-testing section and the nested "medicine" object.
	 */
	public void setValueToBaxiangzhiLiao(String jsonStr, LinearLayout layout)
	{
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++)
		{
			View view = getBaXiangZhiLiao(layout);
			TextView time = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_time);
			TextView case_edit_baxiang_zhiliaojiedian = (TextView) view
					.findViewById(R.id.case_edit_baxiang_zhiliaojiedian);
			EditText name = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_name);
			TextView xingzhi = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_xingzi);

			EditText shijiXian = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_shiji_xian);
			EditText shijiCi = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_shiji_ci);

			TextView yaowuName = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_yaowu_name);
			TextView geiYaoFangshi = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangsi);
			EditText zhouQiDyas = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_zhouqitianshu);
			EditText geiYaoFangshi2 = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_geiyaofangshi);
			EditText jiLiang = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_zhouqijiliang);
			EditText dailyDose = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_manxing_rijiliang);

			EditText monthlyDose = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_manxing_yuejiliang);

			EditText yaoXiaoTime = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_bencibaxaingyao_time);
			EditText zongJiLiang = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_bencizouqileiyaowu_num);
			EditText cost = (EditText) view.findViewById(R.id.case_edit_baxiangzhiliao_yaowufeiyong);

			RadioGroup group = (RadioGroup) view.findViewById(R.id.case_edit_baxiangzhiliao_liaoxiaopingjia_radiogroup);
			TextView liaoXiaoPingJianTime = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_time);

			CheckBox canNotPingGu = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_wufapinggu_check);
			CheckBox dingLiang = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingliang_check);
			TextView dingLiangText = (TextView) view.findViewById(R.id.case_edit_wanquan_huanjie_cr_baxiang);

			CheckBox dingXing = (CheckBox) view.findViewById(R.id.case_edit_baxiangzhiliaopingjia_dingxing_check);
			TextView dingXingText = (TextView) view.findViewById(R.id.case_edit_zengda_baxiang);

			CheckBox ziJueZhengZhuang = (CheckBox) view
					.findViewById(R.id.case_edit_baxiangzhiliaopingjia_zijuezhengzhuang_check);
			TextView ziJueZhengZhuangText = (TextView) view.findViewById(R.id.case_edit_wanquan_gaishan_baxiang);
			TextView fuFanYing = (TextView) view.findViewById(R.id.case_edit_baxiangzhiliao_fufanying);

			// Re-parsing the element through toString accepts both a nested object and an object
			// stored as a JSON string.
			JSONObject jo = JSONObject.parseObject(jsonArray.get(i).toString());
			tnmPickerBiz = new TNMPickerBiz(mContext);
			time.setText(jo.getString("time"));
			name.setText(jo.getString("name"));
			setSingledict(xingzhi, jo.getString("property"));
			setSingledict(case_edit_baxiang_zhiliaojiedian, jo.getString("treatmentNode"));

			RadioGroup therapyTestingRgb = (RadioGroup) view.findViewById(R.id.case_edit_targeted_therapy_testing_rgb);
			RadioGroup therapyDrugRgb = (RadioGroup) view.findViewById(R.id.case_edit_targeted_therapy_drug_rgb);
			TextView therapyTestingDate = (TextView) view.findViewById(R.id.case_edit_targeted_therapy_date);
			LinearLayout therapyRl = (LinearLayout) view.findViewById(R.id.case_edit_targeted_therapy_ll);
			// Only "0" and "1" are recognised. Any other value, including a missing key, leaves
			// both radio groups unchecked and the targeted section at its layout visibility. The
			// last argument to setUpdateNeiKeViewHeigth follows the visibility chosen in each
			// branch.
			if ("0".equals(jo.getString("testing")))
			{
				therapyTestingRgb.check(R.id.case_edit_targeted_therapy_testing_no);
				therapyRl.setVisibility(View.GONE);
				setUpdateNeiKeViewHeigth(view, therapyRl, 0);
			}
			else if ("1".equals(jo.getString("testing")))
			{
				therapyTestingRgb.check(R.id.case_edit_targeted_therapy_testing_yes);
				therapyRl.setVisibility(View.VISIBLE);
				setUpdateNeiKeViewHeigth(view, therapyRl, 1);
				therapyTestingDate.setText(jo.getString("testingDate"));
				// The drug choice and testing date are restored only when testing is "1";
				// otherwise they stay as inflated.
				if ("0".equals(jo.getString("takeDrug")))
				{
					therapyDrugRgb.check(R.id.case_edit_targeted_therapy_drug_no);
				}
				else if ("1".equals(jo.getString("takeDrug")))
				{
					therapyDrugRgb.check(R.id.case_edit_targeted_therapy_drug_yes);
				}
			}
			JSONArray array = jo.getJSONArray("opportunity");
			// Indexes 0 and 1 are read unconditionally, so "opportunity" must be an array of at
			// least two elements. A JSON null element, or one whose text is "null", leaves its
			// field untouched instead of showing that text.
			if(array.get(0)!=null&&!"null".equals(array.get(0).toString())){
				shijiXian.setText(String.valueOf(array.get(0)));
			}
			if(array.get(1)!=null&&!"null".equals(array.get(1).toString())){
				shijiCi.setText(String.valueOf(array.get(1)));
			}
			// Here the id comes from "medicineName", while "medicine" holds the dosing object
			// below. The Neifenmi variant reads the id from "medicine" itself.
			reqGetNameFromId(yaowuName, "medicine", jo.getString("medicineName"));
			JSONObject jo2 = JSONObject.parseObject(jo.getString("medicine"));
			// Without a "medicine" object, no dosing, duration, total dose or cost field is
			// filled. With "medicine" but no "method", only the method fields are skipped, and
			// duration, total dose and cost are still set.
			if (jo2 != null)
			{
				JSONObject object = JSONObject.parseObject(jo2.getString("method"));
				if (object != null)
				{
					setSingledict(geiYaoFangshi, object.getString("type"));
					geiYaoFangshi2.setText(object.getString("mode"));
					jiLiang.setText(object.getString("dose"));
					zhouQiDyas.setText(object.getString("period"));
					dailyDose.setText(object.getString("dailyDose"));
					monthlyDose.setText(object.getString("monthlyDose"));
				}

				yaoXiaoTime.setText(jo2.getString("duration"));
				zongJiLiang.setText(jo2.getString("totalDose"));
				cost.setText(jo2.getString("cost"));
			}

			JSONObject jo3 = JSONObject.parseObject(jo.getString("effect"));
			// All three setLiaoXiaoPingjia calls pass the yes and no button ids, then four check
			// boxes, then three text views in matching order, then the time view. A new call has
			// to keep that order.
			setLiaoXiaoPingjia(jo3, group, R.id.baxinagzhiliao_liaoxiaopingjia_shi,
					R.id.baxinagzhiliao_liaoxiaopingjia_fou, canNotPingGu, dingLiang, dingXing, ziJueZhengZhuang,
					dingLiangText, dingXingText, ziJueZhengZhuangText, liaoXiaoPingJianTime);

			setFuFanYing(fuFanYing, jo.getString("sideReaction"));
		}
	}

	/**
	 * Adds one Neifenmi block per element of jsonStr. Here "opportunity" is parsed from its string
	 * form and "medicine" is read as a plain id.
	 */
	public void setValueToNeifenmizhiLiao(String jsonStr, LinearLayout layout)
	{
		JSONArray jsonArray = JSONArray.parseArray(jsonStr);
		for (int i = 0; i < jsonArray.size(); i++)
		{
			View view = getNeiFenMiZhiLiao(layout);
			TextView time = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliao_time);
			TextView case_edit_neifenmi_zhiliaojiedian = (TextView) view
					.findViewById(R.id.case_edit_neifenmi_zhiliaojiedian);
			EditText zhiLiaoName = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_name);
			TextView xingZhi = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliao_xingzi);

			EditText shijiXian = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_shiji_xian);
			EditText shijiCi = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_shiji_ci);
			TextView yaowuName = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliao_yaowu_name);
			EditText jiLiang = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_jiliang);

			EditText yongYaoTime = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_yongyaoshijian);

			RadioGroup group = (RadioGroup) view.findViewById(R.id.case_edit_neifenmizhiliao_liaoxiaopingjia_radiogroup);
			RadioButton button = (RadioButton) view.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_shi);

			RadioButton button1 = (RadioButton) view.findViewById(R.id.neifenmizhiliao_liaoxiaopingjia_fou);

			TextView pingJiaTime = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_time);

			CheckBox canNotPingGu = (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_wufapinggu_check);
			CheckBox dingLiang = (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_check);
			TextView dingLiangText = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingliang_select);

			CheckBox dingXing = (CheckBox) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_check);
			TextView dingXingText = (TextView) view.findViewById(R.id.case_edit_neifenmizhiliaopingjia_dingxing_select);

			CheckBox ziJueZhengZhuang = (CheckBox) view
					.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_check);
			TextView ziJueZhengZhuangText = (TextView) view
					.findViewById(R.id.case_edit_neifenmizhiliaopingjia_zijuezhengzhuang_select);

			EditText cost = (EditText) view.findViewById(R.id.case_edit_neifenmizhiliao_bencizhiliao_price);

			JSONObject jo = JSONObject.parseObject(jsonArray.get(i).toString());
			tnmPickerBiz = new TNMPickerBiz(mContext);
			time.setText(jo.getString("time"));
			zhiLiaoName.setText(jo.getString("name"));
			setSingledict(xingZhi, jo.getString("property"));
			setSingledict(case_edit_neifenmi_zhiliaojiedian, jo.getString("treatmentNode"));
			// Unlike the Baxiang variant there is no guard here: both elements must exist, and
			// their values go straight into the fields.
			JSONArray array = JSONArray.parseArray(jo.getString("opportunity"));
			shijiXian.setText(array.getString(0));
			shijiCi.setText(array.getString(1));

			reqGetNameFromId(yaowuName, "medicine", jo.getString("medicine"));
			jiLiang.setText(jo.getString("dose"));
			yongYaoTime.setText(jo.getString("duration"));
			JSONObject jo2 = JSONObject.parseObject(jo.getString("effect"));
			setLiaoXiaoPingjia(jo2, group, R.id.neifenmizhiliao_liaoxiaopingjia_shi,
					R.id.neifenmizhiliao_liaoxiaopingjia_fou, canNotPingGu, dingLiang, dingXing, ziJueZhengZhuang,
					dingLiangText, dingXingText, ziJueZhengZhuangText, pingJiaTime);
			cost.setText(jo.getString("cost"));
		}
	}

}
