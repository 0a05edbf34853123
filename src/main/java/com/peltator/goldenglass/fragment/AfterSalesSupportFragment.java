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
 * The second constructor takes an argument, so the lint check for fragments with a non-default
 * constructor is suppressed. It hands the argument on through the arguments, which the framework
 * gives back when it re-creates the fragment with the empty constructor.
 */
@SuppressLint("ValidFragment")
public class AfterSalesSupportFragment extends BaseFragment {
    private String afterSale;
    private GoodsShowBiz goodsShowBiz;
    private WebView after_sales_support_web;

    public AfterSalesSupportFragment() {
    }

    public AfterSalesSupportFragment(String afterSale) {
        Bundle args = new Bundle();
        args.putString("afterSale", afterSale);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goods_instruction, null);
        afterSale = getArguments().getString("afterSale");

        goodsShowBiz = new GoodsShowBiz(getActivity());
        after_sales_support_web = (WebView) view.findViewById(R.id.goods_introduction_web);
        // Wide viewport, single-column layout and zoom off fit the page to the screen width.
        // JavaScript is on for the loaded content.
        after_sales_support_web.getSettings().setUseWideViewPort(true);
        after_sales_support_web.getSettings().setJavaScriptEnabled(true);
        after_sales_support_web.getSettings().setSupportZoom(false);
        after_sales_support_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // The biz gets the WebView before loadUrl is called with the same view.
        goodsShowBiz.setWebView(after_sales_support_web);
        goodsShowBiz.loadUrl(after_sales_support_web, afterSale);
        return view;
    }
}
