/*
 * Shows a package's quotation list in a WebView. The package string passed to the constructor is
 * kept in the arguments bundle, read back in onCreateView and handed with the configured WebView
 * to GoodsShowBiz, which loads it.
 */
package com.peltator.goldenglass.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.GoodsShowBiz;

/**
 * @Description：报价清单
 */
@SuppressLint("ValidFragment")
public class QuotationListFragment extends BaseFragment {
	private WebView quotation_list_web;
	private String packageList;

	private GoodsShowBiz goodsShowBiz;

	/**
	 * Needed so the system can recreate the fragment; the stored arguments then supply
	 * packageList.
	 */
	public QuotationListFragment() {
	}

	public QuotationListFragment(String packageList){
		// Stored in arguments rather than a field so the value survives the fragment being
		// recreated.
		Bundle args = new Bundle();
		args.putString("packageList", packageList);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_goods_instruction, null);
		// Requires arguments set by the one-argument constructor or by the caller.
		packageList = getArguments().getString("packageList");
		goodsShowBiz = new GoodsShowBiz(getActivity());
		quotation_list_web = (WebView) view.findViewById(R.id.goods_introduction_web);

		quotation_list_web.getSettings().setUseWideViewPort(true);
		// 启用javaScript
		quotation_list_web.getSettings().setJavaScriptEnabled(true);
		// 关闭WebView的缩放功能（关闭在WebView中加载的页面的缩放功能，而不是WebView的缩放功能，所以即使关闭了，如果页面使用 [maximum-scale" value="2.0"]之类的标签时，还是能进行缩放。
		quotation_list_web.getSettings().setSupportZoom(false);
		// Lays page content out to fit the screen width in one column.
		quotation_list_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		goodsShowBiz.setWebView(quotation_list_web);
		goodsShowBiz.loadUrl(quotation_list_web,packageList);
		return view;
	}

}
