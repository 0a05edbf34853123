package com.peltator.goldenglass.biz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.view.ViewPager;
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
import com.peltator.goldenglass.adapter.YingxiangjianchaViewPagerAdapter;
import com.peltator.goldenglass.count.Counter;
import com.peltator.goldenglass.utils.StringUtil;
import com.peltator.goldenglass.view.CustomViewPager;
import com.peltator.goldenglass.view.horizontalscrollview.ColumnHorizontalScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Suppresses the lint check on inflating layouts without a parent view, for the whole class.
 */
@SuppressLint("InflateParams")
public class CaseDetailBiz implements View.OnClickListener {

	/**
	 * Used for layout inflation and the pager adapters, so it must be set before either fill
	 * method runs.
	 */
	private Activity mContext;


	/**
	 * Keyed by the inflated block view itself, so each chemotherapy or radiotherapy block gets its
	 * own counter.
	 */
	private Map<View, Counter> mHuaLiaoCounters = new HashMap<View, Counter>();
	private Map<View, Counter> mFangLiaoCounters = new HashMap<View, Counter>();

	/**
	 * Adds one chemotherapy block to mDescView for each element of the JSON array. The text must
	 * parse to an array, because size() is called on the result without a check.
	 */
	public void setValueToHuaLiao(String json, LinearLayout mDescView) {
		JSONArray result = JSONArray.parseArray(json);
		for (int i = 0; i < result.size(); i++) {
			JSONObject jsonbefore = result.getJSONObject(i);

			View vHualiao = getHuaLiao(mDescView);
			TextView mCaseEditHualiaozhiliaoTime = (TextView) vHualiao.findViewById(R.id.case_edit_hualiaozhiliao_time);
			TextView case_edit_hualiao_zhiliaojiedian = (TextView) vHualiao.findViewById(R.id.case_edit_hualiao_zhiliaojiedian);
			TextView mHualiaoId = (TextView) vHualiao.findViewById(R.id.ill_case_hualiao_id);
			EditText mCaseEditHualiaozhiliaoName = (EditText) vHualiao.findViewById(R.id.case_edit_hualiaozhiliao_name);
			TextView mCaseEditHualiaoXingzi = (TextView) vHualiao.findViewById(R.id.case_edit_hualiao_xingzi);
			EditText mCaseEditHualiaoShijiXian = (EditText) vHualiao.findViewById(R.id.case_edit_hualiao_shiji_xian);
			EditText mCaseHualiaoShijiCi = (EditText) vHualiao.findViewById(R.id.case_hualiao_shiji_ci);
			EditText mCaseEditHualiaoBencihualiaozouqiTime = (EditText) vHualiao.findViewById(R.id.case_edit_hualiao_bencihualiaozouqi_time);
			EditText mCaseEditHualiaoZouqixushu = (EditText) vHualiao.findViewById(R.id.case_edit_hualiao_zouqixushu);
			TextView mCaseEditHualiaoHualiaoguochengzhongshifouyanqi = (TextView) vHualiao.findViewById(R.id.case_edit_hualiao_hualiaoguochengzhongshifouyanqi);
			TextView mCaseEditHualiaoYanqiyuanyin = (TextView) vHualiao.findViewById(R.id.case_edit_hualiao_yanqiyuanyin);
			EditText mCaseEditHualiaoBencizhiliaoPrice = (EditText) vHualiao.findViewById(R.id.case_edit_hualiao_bencizhiliao_price);
			TextView mCaseEditHualiaoFufanying = (TextView) vHualiao.findViewById(R.id.case_edit_hualiao_fufanying);
			RadioGroup mCaseEditHualiaoLiaoxiaopingjiaRadiogroup = (RadioGroup) vHualiao.findViewById(R.id.case_edit_hualiao_liaoxiaopingjia_radiogroup);
			TextView mCaseEditHualiaopingjiaTime = (TextView) vHualiao.findViewById(R.id.case_edit_hualiaopingjia_time);
			CheckBox mCaseEditHualiaopingjiaWufapingguCheck = (CheckBox) vHualiao.findViewById(R.id.case_edit_hualiaopingjia_wufapinggu_check);
			CheckBox mCaseEditHualiaopingjiaDingliangCheck = (CheckBox) vHualiao.findViewById(R.id.case_edit_hualiaopingjia_dingliang_check);
			TextView mCaseEditWanquanHuanjieCr = (TextView) vHualiao.findViewById(R.id.case_edit_wanquan_huanjie_cr);
			CheckBox mCaseEditHualiaopingjiaDingxingCheck = (CheckBox) vHualiao.findViewById(R.id.case_edit_hualiaopingjia_dingxing_check);
			TextView mCaseEditZengda = (TextView) vHualiao.findViewById(R.id.case_edit_zengda);
			CheckBox mCaseEditHualiaopingjiaZijuezhengzhuangCheck = (CheckBox) vHualiao.findViewById(R.id.case_edit_hualiaopingjia_zijuezhengzhuang_check);
			TextView mCaseEditWanquanGaishan = (TextView) vHualiao.findViewById(R.id.case_edit_wanquan_gaishan);

			mCaseEditHualiaozhiliaoTime.setText(jsonbefore.getString("time"));
			mHualiaoId.setText(jsonbefore.getString("id"));
			mCaseEditHualiaozhiliaoName.setText(jsonbefore.getString("name"));
			
			setSingledict(mCaseEditHualiaoXingzi, jsonbefore.getString("property"));
			setSingledict(case_edit_hualiao_zhiliaojiedian, jsonbefore.getString("treatmentNode"));
			
			// The field holds two values. The two edit boxes are filled only when it splits into
			// exactly two parts; otherwise they keep their inflated contents.
			String str=jsonbefore.getString("opportunity");
			String[] strColumns = StringUtil.getArrayList(str);
			if(strColumns!=null&&strColumns.length==2){
				mCaseEditHualiaoShijiXian.setText(strColumns[0]);
				mCaseHualiaoShijiCi.setText(strColumns[1]);
			}
			
			mCaseEditHualiaoBencihualiaozouqiTime.setText(jsonbefore.getString("period"));
			mCaseEditHualiaoZouqixushu.setText(jsonbefore.getString("periodIndex"));
			mCaseEditHualiaoBencizhiliaoPrice.setText(jsonbefore.getString("cost"));
			setSingledict(mCaseEditHualiaoHualiaoguochengzhongshifouyanqi, jsonbefore.getString("delay"));
			setSingledict(mCaseEditHualiaoYanqiyuanyin, jsonbefore.getString("delayedCause"));

			setFuFanYing(mCaseEditHualiaoFufanying, jsonbefore.getString("sideReaction"));

			JSONObject effect = jsonbefore.getJSONObject("effect");
			setLiaoXiaoPingjia(effect, mCaseEditHualiaoLiaoxiaopingjiaRadiogroup, R.id.hualiao_liaoxiaopingjia_shi, R.id.fangliao_liaoxiaopingjia_fou,
					mCaseEditHualiaopingjiaWufapingguCheck, mCaseEditHualiaopingjiaDingliangCheck, mCaseEditHualiaopingjiaDingxingCheck, mCaseEditHualiaopingjiaZijuezhengzhuangCheck,
					mCaseEditWanquanHuanjieCr, mCaseEditZengda, mCaseEditWanquanGaishan, mCaseEditHualiaopingjiaTime);

			ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) vHualiao.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
			CustomViewPager mYingxiangjianchaPager = (CustomViewPager) vHualiao.findViewById(R.id.yingxiangjiancha_pager);
			LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) vHualiao.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
			List<View> views = new ArrayList<View>();
			List<String> listName = new ArrayList<String>();
			LayoutInflater mInflater = LayoutInflater.from(mContext);
			YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
			// The counter is looked up by the block just created. It must be present, because
			// setAdditionalViews and refresh below are called on it without a check.
			Counter counter = mHuaLiaoCounters.get(vHualiao);
			initTabColumn(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
			mYingxiangjianchaPager.setAdapter(pagerAdapter);
			
			
			// A missing or empty medicine plan adds no pages, and the pager is left with whatever
			// initTabColumn set up.
			JSONArray contentResults = jsonbefore.getJSONArray("medicinePlan");
			if (contentResults != null && !contentResults.isEmpty()) {
				for (int j = 0; j < contentResults.size(); j++) {
					JSONObject jb = contentResults.getJSONObject(j);
					View vp = getHuaLiaoPlanPartPart(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter, false);
					TextView mCaseEditHualiaoyaowuName = (TextView) vp.findViewById(R.id.case_edit_hualiaoyaowu_name);
					reqGetNameFromId(mCaseEditHualiaoyaowuName, "medicine", jb.getString("medicineName"));

					TextView mCaseEditHualiaoYaowucandi = (TextView) vp.findViewById(R.id.case_edit_hualiao_yaowucandi);
					setSingledict(mCaseEditHualiaoYaowucandi, jb.getString("madeFrom"));
					
					EditText mCaseEditHualiaoGeiyaoTime = (EditText) vp.findViewById(R.id.case_edit_hualiao_geiyao_time);
					mCaseEditHualiaoGeiyaoTime.setText(jb.getString("mode"));

					TextView mCaseEditHualiaoGeiyaofangsi = (TextView) vp.findViewById(R.id.case_edit_hualiao_geiyaofangsi);
					setSingledict(mCaseEditHualiaoGeiyaofangsi, jb.getString("method"));

					EditText mCaseEditHualiaoDanweijiliang = (EditText) vp.findViewById(R.id.case_edit_hualiao_danweijiliang);
					mCaseEditHualiaoDanweijiliang.setText(jb.getString("dose"));

					EditText mCaseEditHualiaoZhouqneizongjiliang = (EditText) vp.findViewById(R.id.case_edit_hualiao_zhouqneizongjiliang);
					mCaseEditHualiaoZhouqneizongjiliang.setText(jb.getString("totalDose"));

					// Each plan page is added to the shared list only after all its fields are
					// filled.
					views.add(vp);
				}
			}
			// The list changed after the adapter was attached. ViewPager requires
			// notifyDataSetChanged once the page count changes, or it fails on its next update.
			pagerAdapter.setmListViews(views);
			pagerAdapter.notifyDataSetChanged();
			// Refresh runs only after the full page list is handed over, so it sees every plan
			// page.
			counter.setAdditionalViews(views);
			counter.refresh();

		}
	}

	/**
	 * Adds one radiotherapy block to mDescView for each element of the JSON array. As with the
	 * chemotherapy blocks, the text must parse to an array.
	 */
	public void setValueToFangLiao(String json, LinearLayout mDescView) {
		JSONArray result = JSONArray.parseArray(json);
		for (int i = 0; i < result.size(); i++) {
			View vFangliao = getFangLiao(mDescView);

			JSONObject jsonbefore = result.getJSONObject(i);

			TextView view = (TextView) vFangliao.findViewById(R.id.case_edit_fangliao_num);
			TextView time = (TextView) vFangliao.findViewById(R.id.case_edit_fangliao_time);
			TextView case_edit_fangliao_zhiliaojiedian = (TextView) vFangliao.findViewById(R.id.case_edit_fangliao_zhiliaojiedian);
			TextView fangliaoId = (TextView) vFangliao.findViewById(R.id.ill_case_fangliao_id);
			// 放疗名称
			EditText name = (EditText) vFangliao.findViewById(R.id.case_edit_fangliao_name);
			// 放疗性质
			TextView xingZhi = (TextView) vFangliao.findViewById(R.id.case_edit_fangliao_xingzi);
			// 各部位总放疗量
			EditText zongJiLiang = (EditText) vFangliao.findViewById(R.id.case_edit_fangliao_gebuweizongjiliang_num);
			// 副反应
			TextView fufanying = (TextView) vFangliao.findViewById(R.id.case_edit_fangliao_fufanying);

			time.setText(jsonbefore.getString("time"));
			fangliaoId.setText(jsonbefore.getString("id"));
			name.setText(jsonbefore.getString("name"));
			setSingledict(xingZhi, jsonbefore.getString("property"));
			setSingledict(case_edit_fangliao_zhiliaojiedian, jsonbefore.getString("treatmentNode"));

			setFuFanYing(fufanying, jsonbefore.getString("sideReaction"));

			ColumnHorizontalScrollView mColumnHorizontalScrollView = (ColumnHorizontalScrollView) vFangliao.findViewById(R.id.yinxiangjaincha_mColumnHorizontalScrollView);
			// Declared final because the page-change listener below captures it.
			final CustomViewPager mYingxiangjianchaPager = (CustomViewPager) vFangliao.findViewById(R.id.yingxiangjiancha_pager);
			LinearLayout mYingxiangjianchaMradiogroupContent = (LinearLayout) vFangliao.findViewById(R.id.yingxiangjiancha_mRadioGroup_content);
			List<View> views = new ArrayList<View>();
			List<String> listName = new ArrayList<String>();
			LayoutInflater mInflater = LayoutInflater.from(mContext);


			// Declared final for the same listener.
			final YingxiangjianchaViewPagerAdapter pagerAdapter = new YingxiangjianchaViewPagerAdapter(views, mContext);
			// Must be present for the same reason as the chemotherapy counter, since it is used
			// without a check at the end of the loop.
			Counter counter = mFangLiaoCounters.get(vFangliao);
			initTabColumn(mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter);
			mYingxiangjianchaPager.setAdapter(pagerAdapter);

			// Plan pages can differ in height, so the pager is resized to match whichever page is
			// current.
			mYingxiangjianchaPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {


				@Override
				public void onPageSelected(int position) {
					super.onPageSelected(position);

					// The adapter's primary item is the page now shown.
					View vp = pagerAdapter.getPrimaryItem();
					// These fresh LinearLayout params replace any width, margins or weight set in
					// the layout. They assume the pager's parent is a LinearLayout.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							vp.getMeasuredHeight());
					mYingxiangjianchaPager.setLayoutParams(params);

				}
			});



			// A missing or empty plan adds no pages; the total dose below is still filled.
			JSONArray contentResults = jsonbefore.getJSONArray("plan");
			if (contentResults != null && !contentResults.isEmpty()) {
				for (int j = 0; j < contentResults.size(); j++) {
					JSONObject jb = contentResults.getJSONObject(j);
					View vp = getFangLiaoPlanPartPart(vFangliao, mYingxiangjianchaPager, mYingxiangjianchaMradiogroupContent, mColumnHorizontalScrollView, mInflater, listName, views, pagerAdapter, counter, false);

					
					TextView mCaseEditFangliaoPart = (TextView) vp.findViewById(R.id.case_edit_fangliao_part);
					EditText mCaseEditFangliaoFangliaoNum = (EditText) vp.findViewById(R.id.case_edit_fangliao_fangliao_num);
					EditText mCaseEditFangliaoDanweijiliangNum = (EditText) vp.findViewById(R.id.case_edit_fangliao_danweijiliang_num);
					EditText mCaseEditFangliaoBuweizongjiliangNum = (EditText) vp.findViewById(R.id.case_edit_fangliao_buweizongjiliang_num);
					TextView mCaseEditFangliaoFangsheyuan = (TextView) vp.findViewById(R.id.case_edit_fangliao_fangsheyuan);
					EditText mCaseEditFangliaoFangseyuanVoiceEdit = (EditText) vp.findViewById(R.id.case_edit_fangliao_fangseyuan_voice_edit);
					RadioGroup mCaseEditFangliaoLiaoxiaopingjiaRadiogroup = (RadioGroup) vp.findViewById(R.id.case_edit_fangliao_liaoxiaopingjia_radiogroup);
					TextView mCaseEditFangliaopingjiaTime = (TextView) vp.findViewById(R.id.case_edit_fangliaopingjia_time);
					CheckBox mCaseEditFangliaopingjiaWufapingguCheck = (CheckBox) vp.findViewById(R.id.case_edit_fangliaopingjia_wufapinggu_check);
					CheckBox mCaseEditFangliaopingjiaDingliangCheck = (CheckBox) vp.findViewById(R.id.case_edit_fangliaopingjia_dingliang_check);
					TextView mCaseEditWanquanHuanjieFangliao = (TextView) vp.findViewById(R.id.case_edit_wanquan_huanjie_fangliao);
					CheckBox mCaseEditFangliaopingjiaDingxingCheck = (CheckBox) vp.findViewById(R.id.case_edit_fangliaopingjia_dingxing_check);
					TextView mCaseEditZengdaFangliao = (TextView) vp.findViewById(R.id.case_edit_zengda_fangliao);
					CheckBox mCaseEditFangliaopingjiaZijuezhengzhuangCheck = (CheckBox) vp.findViewById(R.id.case_edit_fangliaopingjia_zijuezhengzhuang_check);
					TextView mCaseEditWanquanGaishanFangliao = (TextView) vp.findViewById(R.id.case_edit_wanquan_gaishan_fangliao);

					//部位
					setcascadeDictToView(mCaseEditFangliaoPart, jb.getString("site"));
					
					//次数
					mCaseEditFangliaoFangliaoNum.setText(jb.getString("times"));
					//单位剂量
					mCaseEditFangliaoDanweijiliangNum.setText(jb.getString("dose"));
					//部位总剂量
					mCaseEditFangliaoBuweizongjiliangNum.setText(jb.getString("siteDose"));
					
					//放射源
					JSONObject source = jb.getJSONObject("source");
					// Every plan entry must carry a "source" object, since its fields are read
					// without a null check.
					setSingledict(mCaseEditFangliaoFangsheyuan, source.getString("detail"));
					//语言描述 
					mCaseEditFangliaoFangseyuanVoiceEdit.setText(source.getString("other"));
					//疗效评价
					JSONObject effectPingJia = jb.getJSONObject("effect");
					setLiaoXiaoPingjia(effectPingJia, mCaseEditFangliaoLiaoxiaopingjiaRadiogroup, 
							R.id.fangliao_liaoxiaopingjia_shi, R.id.fangliao_liaoxiaopingjia_fou, 
							mCaseEditFangliaopingjiaWufapingguCheck,
							mCaseEditFangliaopingjiaDingliangCheck, mCaseEditFangliaopingjiaDingxingCheck,
							mCaseEditFangliaopingjiaZijuezhengzhuangCheck, mCaseEditWanquanHuanjieFangliao, 
							mCaseEditZengdaFangliao, mCaseEditWanquanGaishanFangliao, mCaseEditFangliaopingjiaTime);
					// Like the chemotherapy pages, each page is added only after its fields and
					// effect evaluation are filled.
					views.add(vp);
				}
			}
			zongJiLiang.setText(jsonbefore.getString("allDose"));


			// The page list changed after setAdapter, so the adapter must be told before the pager
			// next updates.
			pagerAdapter.setmListViews(views);
			pagerAdapter.notifyDataSetChanged();
			// The counter gets the finished page list before refreshing.
			counter.setAdditionalViews(views);
			counter.refresh();

		}
	}
}
