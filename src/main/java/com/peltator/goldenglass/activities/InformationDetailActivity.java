/*
 * Shows one information article: it loads the article page into a WebView and requests the
 * article's detail counts, share content and favorite state. Network replies come back as Event
 * values in onEventMainThread. That method reads results from the static IMModel held by
 * InformationFragment and updates the footer counts and button states. onCreate must register with
 * EventBus before inNetData sends the first request, and onDestroy unregisters. Sharing runs
 * through getShareData, then the share-success event, then promptShareDialog, then a WeChat target
 * click.
 */
package com.peltator.goldenglass.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.R;
import com.peltator.goldenglass.biz.InformationDetailBiz;
import com.peltator.goldenglass.biz.InformationWebViewActivityBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.InformationFragment;
import com.peltator.goldenglass.model.InformationDetail;
import com.peltator.goldenglass.model.ShareModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.ShareUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

/**
 * 资讯详情activity
 * @className InformationDetailActivity
 *
 */
public class InformationDetailActivity extends BaseActivity
{
	
	public static final String DETAIL = "originDetail";
	
	private LinearLayout mLeftLayout;
	private TextView tv_title;
	private WebView ingormation_detail_webview;
	private Bundle bundle;
	private String infoId;
	private String url;
	private TextView btn_right;
	private String subject;
	private String summary;
	private TextView detail_footer_left;
	private TextView detail_footer_agreetext;
	private TextView detail_footer_readnum;
	private ImageView detail_footer_agree;
	private LinearLayout detail_footer_comment;
	private TextView detail_footer_reward;
	private TextView detail_footer_commentnum;
	private TextView detail_footer_rewardnum;
	/**
	 * Created once in onCreate and used for the detail, favorite, share-content and share-complete
	 * requests.
	 */
	private InformationDetailBiz detailBiz;

	/**
	 * Share dialog built by promptShareDialog; it stays null until the first share response, so
	 * the failure branches check it before dismissing.
	 */
	private AlertDialog dialog;

	/**
	 * Set from the shared IMModel when NET_INFORMATION_SHARE_SUCCESS arrives and null before that,
	 * which is why the WeChat clicks test it.
	 */
	private ShareModel shareModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registered before inNetData runs so that the reply to the first detail request has a
		// subscriber.
		EventBus.getDefault().register(this);
		detailBiz = new InformationDetailBiz(this);
		// Read before initView and inNetData because both take values ("url", "infoId") from these
		// extras.
		bundle = getIntent().getExtras();
		setContentView(R.layout.activity_information_detail);
		initView();
		inNetData();
	}

	//发送网络求情，获取详情界面的数据
	private void inNetData()
	{
		// Also re-run after comment and reward events, so the footer counts refresh from a new
		// detail reply.
		subject = getIntent().getStringExtra("subject");
		summary = getIntent().getStringExtra("summary");
		// A missing user id falls back to an empty string, so logged-out users still send the
		// request with an empty userId; the token may be null.
		String userId = SPUtil.getSharedSettingMode(this, "userid", "");
		String token = SPUtil.getSharedSettingMode(this,
				"X-Glaze-Access-Token", null);
		String url = "https://app.api.example/app/information/detail";
		infoId = bundle.getString("infoId");
		RequestParams params = new RequestParams();
		params.put("infoId", infoId);
		params.put("userId", userId);
		// The reply is not returned here; the detail branch of onEventMainThread reads it from
		// InformationFragment's IMModel.
		detailBiz.reqGetInformationCategory(url, params, token);
	}

	//初始化控件
	@SuppressLint("JavascriptInterface")
	private void initView()
	{
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		mLeftLayout.setOnClickListener(listener);;
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("资讯内容");
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setText("分享");

		ingormation_detail_webview = (WebView) findViewById(R.id.ingormation_detail_webview);
		// The page shown comes from the launch extras, while the footer counts come from the
		// separate detail request.
		url = bundle.getString("url");
		
		InformationWebViewActivityBiz webviewBiz = new InformationWebViewActivityBiz(
				this);
		webviewBiz.setWebView(ingormation_detail_webview);
		// Registered before loadUrl because WebView exposes an added interface to pages loaded
		// after the call; page scripts see this activity as GLAZE_APP.
		ingormation_detail_webview.addJavascriptInterface(this, "GLAZE_APP");
		webviewBiz.loadUrl(ingormation_detail_webview, url);
		detail_footer_left = (TextView) findViewById(R.id.detail_footer_left);
		detail_footer_agreetext = (TextView) findViewById(R.id.detail_footer_agreetext);
		detail_footer_readnum = (TextView) findViewById(R.id.detail_footer_readnum);
		detail_footer_agree = (ImageView) findViewById(R.id.detail_footer_agree);
		detail_footer_comment = (LinearLayout) findViewById(R.id.detail_footer_comment);
		detail_footer_reward = (TextView) findViewById(R.id.detail_footer_reward);
		detail_footer_commentnum = (TextView) findViewById(R.id.detail_footer_commentnum);
		detail_footer_rewardnum = (TextView) findViewById(R.id.detail_footer_rewardnum);
		// One listener serves the title bar, the footer and the share dialog's buttons, and
		// dispatches on view id.
		detail_footer_left.setOnClickListener(listener);
		detail_footer_agree.setOnClickListener(listener);
		detail_footer_comment.setOnClickListener(listener);
		detail_footer_reward.setOnClickListener(listener);
		btn_right.setOnClickListener(listener);
	}

	//点击事件
	private View.OnClickListener listener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.btn_back:
				finish();
				break;

			case R.id.detail_footer_left:
				// The detail is null until the first detail reply, so the original-link button
				// does nothing before then; it only opens a link for non-original articles that
				// carry an origin URL.
				IMModel imModel = InformationFragment.getIMModel();
				InformationDetail detail = imModel.getInformationDetail();
				if (detail != null && !detail.isIsOrigin() && detail.getOriginUrl() != null)
				{
					try
					{
						Intent intent = new Intent();
						intent.setAction("android.intent.action.VIEW");
						Uri content_url =Uri.parse(detail.getOriginUrl());
						intent.setData(content_url);
						startActivity(intent);
					} catch (Exception e)
					{
						// Reached when the system cannot open the URL, for example when no
						// activity handles the VIEW intent.
						UIUtils.showToast("该文章无链接");
					}
				}
				break;
			case R.id.detail_footer_agree:
				String userId = SPUtil.getSharedSettingMode(InformationDetailActivity.this,
						"userid", "");
				// Favoriting needs a stored user id; without one the login screen opens instead.
				if (userId != null && !userId.isEmpty())
				{
					String infoId = bundle.getString("infoId");
					String url = "https://app.api.example/app/information/favorite?infoId="
							+ infoId
							+ "&userId="
							+ SPUtil.getSharedSettingMode(InformationDetailActivity.this, "userid", "");
					detailBiz.reqPutInformationFavorite(url);
					// Disabled at once to block repeat taps; NET_INFORMATION_FAVORITE_FAILURE
					// re-enables it, and the success branch keeps it disabled.
					detail_footer_agree.setEnabled(false);
				} else
				{
					Intent intent = new Intent(InformationDetailActivity.this,
							LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.detail_footer_comment:
				IMModel imModel1 = InformationFragment.getIMModel();
				String infoId1 = bundle.getString("infoId");
				Intent commentIntent = new Intent(InformationDetailActivity.this,
						CommentActivity.class);
				// This local Bundle shadows the field of the same name only inside this case.
				Bundle bundle = new Bundle();
				bundle.putString("infoId", infoId1);
				// Tells CommentActivity whether the loaded detail marks the article as commented.
				bundle.putBoolean("comment", imModel1.getInformationDetail()
						.isComment());
				commentIntent.putExtras(bundle);
				startActivity(commentIntent);
				break;
			case R.id.detail_footer_reward:
				IMModel imModel2 = InformationFragment.getIMModel();
				Intent intent = new Intent(InformationDetailActivity.this,
						RewardActivity.class);
				intent.putExtra("infoId", imModel2.getInformationDetail()
						.getInfoId());
				intent.putExtra("isReward", imModel2.getInformationDetail()
						.isReward());
				startActivity(intent);
				break;

			case R.id.btn_right:
			// Without a network connection the tap does nothing and shows no message.
			if (UIUtils.hasNetWork(InformationDetailActivity.this))
			{
				getShareData();
			}
				break;
			case R.id.ll_wechat:
				if (shareModel!=null) {
					ShareUtil.shareToWechat(InformationDetailActivity.this, shareModel.summary+"", shareModel.title+"", shareModel.url, shareModel.icon);
				}else {
					UIUtils.showToast("分享失败，请重试~");
				}
				// The dialog is dismissed whether or not the share was attempted.
				dialog.dismiss();
				break;
			case R.id.ll_wechat_friend:
				if (shareModel!=null) {
					ShareUtil.shareToWechatCircle(InformationDetailActivity.this, shareModel.summary+"", shareModel.title+"", shareModel.url, shareModel.icon);
				}else {
					UIUtils.showToast("分享失败，请重试~");
				}
				dialog.dismiss();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 全局接受类型事件信息，定制相应的动作
	 * @param event
	 */
	public void onEventMainThread(Event event)
	{
		// The event is delivered on the main thread, so views are updated directly.
		switch (event)
		{
		case NET_INFORMATION_DETAIL_SUCCESS:
			IMModel imModel = InformationFragment.getIMModel();
			InformationDetail detail = imModel.getInformationDetail();
			// Counts are stored as plain decimal text, which the favorite-success branch later
			// parses back.
			detail_footer_agreetext.setText(detail.getFavoriteCount() + "");
			detail_footer_readnum.setText(detail.getReadCount() + "");
			detail_footer_commentnum.setText(detail.getCommentCount() + "");
			detail_footer_rewardnum.setText(detail.getRewardCount() + "");
			if (detail.isIsOrigin())
			{
				detail_footer_left.setVisibility(View.GONE);
			} else
			{
				detail_footer_left.setVisibility(View.VISIBLE);
			}
			// An article already favorited keeps the highlighted icon and a disabled button.
			if (detail.isFavorite())
			{
				detail_footer_agree
						.setBackgroundResource(R.drawable.btn_praise_hl);
				detail_footer_agree.setEnabled(false);
			} else
			{
				detail_footer_agree.setEnabled(true);
			}
			if (detail.isReward())
			{
				detail_footer_reward.setBackgroundResource(R.drawable.btn_reward);
			}else{
				detail_footer_reward.setBackgroundResource(R.drawable.btn_unreward);
			}
			break;
		// These three events share one action: a comment, a reward, or a 409 already-rewarded
		// reply each re-request the detail to refresh counts.
		case NET_COMMENT_SUCCESS:
		case NET_INFORMATION_REWARD_SUCCESS:
		case NET_409_ALREADY_REWARD:
			inNetData();
			break;
			
		case NET_INFORMATION_FAVORITE_SUCCESS:
			detail_footer_agree.setBackgroundResource(R.drawable.btn_praise_hl);
			// The count is bumped locally instead of refetched; text "12" becomes "13". If the
			// text is not numeric, only the icon changes and the button keeps the state set at the
			// tap.
			String agreeNumStr = (String) detail_footer_agreetext.getText();
			if (InformationDetailBiz.isNumeric(agreeNumStr))
			{
				int agreeNum = Integer.parseInt(agreeNumStr);
				agreeNum++;
				detail_footer_agreetext.setText(agreeNum + "");
				detail_footer_agree.setEnabled(false);
			}
			break;
			case NET_INFORMATION_FAVORITE_FAILURE:
			detail_footer_agree.setEnabled(true);
			break;
			// The share content is ready, so the model is cached for the WeChat clicks and the
			// target dialog opens.
			case NET_INFORMATION_SHARE_SUCCESS:
			IMModel imModel3 = InformationFragment.getIMModel();
			shareModel = imModel3.getShareModel();
			promptShareDialog();
			break;
			case NET_INFORMATION_SHARE_FAILURE:
			UIUtils.showToast("服务器错，请稍后重试~");
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
			// A 400 reply to the share request opens the transparent login-tip screen and closes
			// any open share dialog.
			case NET_INFORMATION_SHARE_FAILURE_400:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString(TransparentActivity.TIP, "请先登录哦，亲~");
			bundle.putString(TransparentActivity.TIP_LOGIN, "login");
			intent.setClass(this, TransparentActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
			case NET_INFORMATION_SHARE_COMPLETE_SUCCESS:
			String userId = SPUtil.getSharedSettingMode(this, "userid",
					"");
			// Reports the completed share using the shareToken from the cached share content and
			// the infoId set by inNetData.
			detailBiz.reqPutInformationShareSuccess("https://app.api.example/app/information/share_success", infoId, userId, shareModel.shareToken);
			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onDestroy()
	{
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Public entry that starts the same share request as the title-bar share button, without its
	 * network check.
	 */
	public void shareInfo(){
		getShareData();
	}
	/**
	 * Returns the stored user id, or null after opening the login-tip screen when the id is null
	 * or empty.
	 */
	public String getUserIdWithLoginNotice(){
		String userId = SPUtil.getSharedSettingMode(this, "userid",
				"");
		if (TextUtils.isEmpty(userId)) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString(TransparentActivity.TIP, "请先登录哦，亲~");
			bundle.putString(TransparentActivity.TIP_LOGIN, "login");
			intent.setClass(this, TransparentActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			userId = null;
		}
		return userId;
	}
	/**
	 * Same lookup as getUserIdWithLoginNotice but shows no prompt; an empty id becomes null.
	 */
	public String getUserIdWithoutLoginNotice(){
		String userId = SPUtil.getSharedSettingMode(this, "userid","");
		if (TextUtils.isEmpty(userId)) {
			userId=null;
		}
		return userId;
	}
	
	private void promptShareDialog() {
		View dialogView = View.inflate(this, R.layout.dialog_share, null);
		// The dialog's buttons reuse the activity listener, which is why the ll_wechat cases live
		// there.
		dialogView.findViewById(R.id.ll_wechat).setOnClickListener(listener);
		dialogView.findViewById(R.id.ll_wechat_friend).setOnClickListener(
				listener);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		Window window = dialog.getWindow();
		dialog.show();
		// The content view is set after show() so the custom layout replaces the one AlertDialog
		// installs when it is shown.
		dialog.setContentView(dialogView);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Full width, content height, bottom gravity and zero decor padding make the dialog span
		// the screen edge to edge as a bottom sheet.
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle); // 添加动画
		window.getDecorView().setPadding(0, 0, 0, 0);
		
	}
	private void getShareData(){
		String userId = SPUtil.getSharedSettingMode(this, "userid",
				"");
		String token = SPUtil.getSharedSettingMode(this,
				"X-Glaze-Access-Token", null);
		String targetUrl = "https://app.api.example/app/information/share";
		RequestParams param = new RequestParams();
		param.put("infoId", infoId);
		// userId is left out entirely when not logged in, unlike inNetData, which sends it empty.
		if (!TextUtils.isEmpty(userId)) {
			param.put("userId", userId);
		}
		detailBiz.reqGetShareContent(targetUrl, param, token);
	}
	
	

}
