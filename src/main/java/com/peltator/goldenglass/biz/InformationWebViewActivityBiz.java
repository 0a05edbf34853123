/*
 * Configures a WebView for the app's web pages and loads URLs into it. setWebView applies settings
 * and installs a client that keeps every link in the same view, records each page's URL as it
 * starts, and posts page start and finish events on EventBus. A load error or an SSL error swaps
 * in a bundled offline page. loadUrl queues the load on the view's UI thread, and isAppPage tests
 * the recorded URL against a fixed host list.
 */
package com.peltator.goldenglass.biz;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.util.DisplayMetrics;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.view.LodingProgressDialog;

import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

public class InformationWebViewActivityBiz {
	private Context context;
	private String url;
	private WebView webView;
	// The page now shown, kept on the UI thread in onPageStarted for the javascript interfaces,
	// which run on a bridge thread where WebView.getUrl() must not be called.
	private volatile String pageUrl;

	/**
	 * The app's own hosts of its H5 and shop pages, as ConfigUtil's release URLs and the callers
	 * name them.
	 */
	private static final List<String> APP_HOSTS = Arrays.asList("api.backend.example",
			"api.backend-cn.example", "www.mall.example", "www.shop.example", "member.example",
			"api.app.example", "api.portal.example", "api.vendor.example");

	// 加载提示对话框
	private LodingProgressDialog dialog;
	// 是否show dialog
	private boolean mIsShowDialog = true;

	public InformationWebViewActivityBiz(Context context) {
		this.context = context;
	}

	public InformationWebViewActivityBiz(Context context, boolean isShowDialog) {
		this.context = context;
		this.mIsShowDialog = isShowDialog;
	}

	// 显示对话框
	public void showmeidialog() {
		// Each call builds and shows a new dialog; the field keeps only the latest one.
		dialog = new LodingProgressDialog(context, "正在加载中",
				R.anim.loading_animation);
		dialog.show();
	}

	/**
	 * Only configures the view and does not keep it; loadUrl stores the view it is given. Call
	 * this before loadUrl so that the client below already sees the first page start and can
	 * record its URL.
	 */
	public void setWebView(WebView webView) {

		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		webView.setSaveEnabled(false);

		WebSettings settings = webView.getSettings();

		initDensity(settings);

		settings.setBuiltInZoomControls(false);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// With a wide viewport and overview mode, a page is laid out at the width its viewport
		// asks for and then zoomed out to fit the screen.
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);

		settings.setSavePassword(false);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);

		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath("/data/data/com.peltator.goldenglass/databases/");
		settings.setDomStorageEnabled(true);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		webView.requestFocus();
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// This is set before the event is posted, so a subscriber that calls isAppPage
				// already sees the page that is starting.
				pageUrl = url;
				EventBus.getDefault().post(Event.WEBVIEW_PAGE_STARTED);
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				EventBus.getDefault().post(Event.WEBVIEW_PAGE_FINISHED);
				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				System.out.print("--------------" + errorCode
						+ "-------------------" + description);

				// The offline page then loads like any other page, so onPageStarted records its
				// file URL and isAppPage returns false while it is shown.
				view.loadUrl("file:///android_asset/no_net_view/index.html");

			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				System.out.print("--------------" + error.getPrimaryError()
						+ "-------------------");

				handler.cancel();

				view.loadUrl("file:///android_asset/no_net_view/index.html");
			}
		});
	}

	public void loadUrl(final WebView webView, final String url) {
		this.webView = webView;
		this.url = url;

		// The fields are set at once, but the load runs later on the view's UI thread, after
		// whatever is already queued there.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
			}
		});
	}

	/**
	 * Whether the page now shown is one of the app's own pages over https, the only pages that the
	 * javascript interfaces give the user's id and token to or act for.
	 */
	public boolean isAppPage() {
		return pageUrl != null && pageUrl.startsWith("https://") && APP_HOSTS.contains(Uri.parse(pageUrl).getHost());
	}

	private void initDensity(WebSettings webSettings) {
		int screenDensity = context.getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoomDensity = WebSettings.ZoomDensity.MEDIUM;
		// Only three density buckets are told apart: 120 dpi gives CLOSE, 160 gives MEDIUM, and
		// 240 or any other value, such as 320 or 480, falls to FAR.
		switch (screenDensity) {
		case DisplayMetrics.DENSITY_LOW:
			zoomDensity = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoomDensity = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
		default:
			zoomDensity = WebSettings.ZoomDensity.FAR;
			break;
		}
		webSettings.setDefaultZoom(zoomDensity);
	}
}
