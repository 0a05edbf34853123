/*
 * Shows a product description in a WebView: the description string travels in the fragment
 * arguments, and each onCreateView reads it back, configures the WebView and hands both the
 * WebView and the string to GoodsShowBiz.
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
 * @Description：商品介绍
 * description is passed unchanged to GoodsShowBiz.loadUrl each time the view is created.
 */
@SuppressLint("ValidFragment")
public class GoodsInstructionFragment extends BaseFragment {
	private WebView goods_introduction_web;
	private String description;

	private GoodsShowBiz goodsShowBiz;

	/**
	 * The framework recreates fragments through this empty constructor, and the arguments bundle
	 * set by the other constructor is restored with them.
	 */
	public GoodsInstructionFragment() {
	}

	/**
	 * Keeping description in the arguments rather than in a field is what lets it outlive a
	 * recreation.
	 */
	public GoodsInstructionFragment(String description) {
		Bundle args = new Bundle();
		args.putString("description", description);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// With a null parent, the layout params of the inflated root are not applied.
		View view = inflater.inflate(R.layout.fragment_goods_instruction, null);
		description = getArguments().getString("description");
		goodsShowBiz = new GoodsShowBiz(getActivity());
		goods_introduction_web = (WebView) view.findViewById(R.id.goods_introduction_web);

		// Wide viewport and single-column layout fit the page to the screen width, and zoom is
		// turned off.
		goods_introduction_web.getSettings().setUseWideViewPort(true);
		// 启用javaScript
		goods_introduction_web.getSettings().setJavaScriptEnabled(true);
		goods_introduction_web.getSettings().setSupportZoom(false);
		goods_introduction_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		goodsShowBiz.setWebView(goods_introduction_web);
		goodsShowBiz.loadUrl(goods_introduction_web, description);
		return view;
	}

}
