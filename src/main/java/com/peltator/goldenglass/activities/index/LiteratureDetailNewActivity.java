/*
 * Shows one literature record, identified by the id in the launching intent, and lets the user
 * collect it, book translation, or obtain the original text. initView binds the views and creates
 * the LiteratureBiz. initData logs a statistics event and starts the detail request, whose result
 * arrives later as NET_DOCUMENT_DETAIL_SUCCESS in onEventMainThread. That handler copies the biz
 * model and fills the views through setDataToView, which also sets price. One onClick switch
 * handles both page buttons and the share dialog's buttons, which dismiss the dialog held in the
 * shared field.
 */
package com.peltator.goldenglass.activities.index;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.LiteratureBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.literature.LiteratureDetailModel;
import com.peltator.goldenglass.utils.ShareUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.umeng.socialize.UMShareAPI;

public class LiteratureDetailNewActivity extends MyBaseActivity {
	private LinearLayout mBtnBack;
	private CheckBox mBtnRightCollect;
	private TextView mLiteratureDetailTitle;
	private TextView mLiteratureDetailAuthor;
	private TextView mLiteratureDetailType;
	private TextView mLiteratureDetailJournal;
	private TextView mLiteratureDetailDate;
	private TextView mLiteratureDetailWeb;
	private TextView mMagazinePrice;
	private TextView mPayValue;
	private TextView mGetPdfUrl;
	private ImageView mTranslatePdf;
	/**
	 * Set only by promptShareDialog; the share-button branches of onClick dismiss it, so they
	 * depend on that dialog having been shown first.
	 */
	private AlertDialog dialog;
	private LinearLayout mPriceLl;
	private String literatureId;

	private LinearLayout mDownLl;
	private LiteratureBiz literatureBiz;
	private LiteratureDetailModel literatureDetailModel;
	/**
	 * Stays 0 until details load with a non-empty magazinePrice, so a get_pdf_url click before
	 * loading takes the zero branch and does nothing while the model is still null.
	 */
	private double price;
	private String emailRegular="[A-Za-z\\d]+([-_.][A-Za-z\\d]+)*@([A-Za-z\\d]+[-.])+[A-Za-z\\d]{2,4}";

	@Override
	protected int getRootView() {
		return R.layout.activity_literature_detail_new;
	}

	@Override
	protected void initView() {
		// Only actionStart puts this extra; any other launch leaves it null, and null is then
		// passed on to statistics and the request.
		literatureId=getIntent().getStringExtra("literatureId");
		findViewById(R.id.btn_back).setOnClickListener(this);
		mBtnRightCollect = (CheckBox) findViewById(R.id.btn_right_collect);
		mLiteratureDetailTitle = (TextView) findViewById(R.id.literature_detail_title);
		mLiteratureDetailAuthor = (TextView) findViewById(R.id.literature_detail_author);
		mLiteratureDetailType = (TextView) findViewById(R.id.literature_detail_type);
		mLiteratureDetailJournal = (TextView) findViewById(R.id.literature_detail_Journal);
		mLiteratureDetailDate = (TextView) findViewById(R.id.literature_detail_date);
		mLiteratureDetailWeb = (TextView) findViewById(R.id.literature_detail_web);
		mMagazinePrice = (TextView) findViewById(R.id.magazine_price);
		mPayValue = (TextView) findViewById(R.id.pay_value);
		mGetPdfUrl = (TextView) findViewById(R.id.get_pdf_url);
		mTranslatePdf = (ImageView) findViewById(R.id.translate_pdf);
		mPriceLl = (LinearLayout) findViewById(R.id.literature_detail_price_ll);

		// Strikes through the magazine's original price so it reads as replaced by the member
		// price shown beside it.
		mMagazinePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);// 设置画线

		// 监听事件
		mBtnRightCollect.setOnClickListener(this);
		mGetPdfUrl.setOnClickListener(this);
		mTranslatePdf.setOnClickListener(this);

		literatureBiz = new LiteratureBiz(this);

	}

	@Override
	protected void initData() {
		MyApplication.onEvent(MyConstant.STATISTICSTYPE_15, literatureId, null);
		// Returns nothing usable here; the loaded detail is delivered as an event to
		// onEventMainThread.
		literatureBiz.reqGetLiteratureDetail( literatureId);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			//翻译pdf
			case R.id.translate_pdf:
				if(MyApplication.isLogin){
					MyApplication.onEvent(MyConstant.STATISTICSTYPE_56, literatureId, null);
					startActivity(new Intent(this,ReserveTranslateServiceActivity.class));
				}else{
					startActivity(new Intent(this,LoginActivity.class));
				}
				break;
					// 加入收藏
			case R.id.btn_right_collect:
				if(MyApplication.isLogin){
					// A CheckBox flips its state before the click listener runs, so isChecked is
					// the new state: checked sends 0 and unchecked sends 1.
					if (mBtnRightCollect.isChecked()) {
						literatureBiz.reqPostLiteratureCollect(literatureId, 0);
					} else {
						literatureBiz.reqPostLiteratureCollect(literatureId, 1);
					}
				}else{
					startActivity(new Intent(this,LoginActivity.class));
				}
				break;
			case R.id.get_pdf_url:
					// 获取原文
				MyApplication.onEvent(MyConstant.STATISTICSTYPE_54, literatureId, null);
					 // A price of 0 (also when magazinePrice is empty) shares the original URL
					 // once details have loaded. Any other price asks for points and an
					 // email address.
					 if (price == 0) {
						 if (literatureDetailModel != null) {
							 promptShareDialog();// 分享
						 }
					 } else {
						 if(MyApplication.isLogin) {
							 final MyDialogUtils dialogUtils = new MyDialogUtils(this);
							 // literatureDetailModel is non-null here because price becomes
							 // nonzero only in setDataToView, which runs after a non-null model is
							 // stored.
							 dialogUtils.showCheckDialog(9,R.string.dialog_tip,"积分：获取原文需要打赏<font color='#f4a600'>"+literatureDetailModel.payValue+"</font>积分",null,new View.OnClickListener() {
								 @Override
								 public void onClick(View v) {
									 // Empty input is checked first, then the format; only a valid
									 // address closes the dialog and submits the points request
									 // with that email.
									 if(TextUtils.isEmpty(dialogUtils.getEditEmail())){
										 UIUtils.showToast("邮箱不能为空");
									 }else if(!dialogUtils.getEditEmail().matches(emailRegular)){
										 UIUtils.showToast("邮箱格式不正确");
									 }else {
										 dialogUtils.dismissDialog();
										 literatureBiz.reqPostLiteratureSubmitScore(literatureId, dialogUtils.getEditEmail());
									 }
								 }
							 }, new View.OnClickListener() {
								 @Override
								 public void onClick(View v) {
									 dialogUtils.dismissDialog();
								 }
							 }, null, false, -1, R.drawable.icon_full);
							 // Called after showCheckDialog so the button labels apply to the
							 // dialog it just created.
							 dialogUtils.setCancelText("取消");
							 dialogUtils.setConfirmText("确认");
						 }else{
							 startActivity(new Intent(this,LoginActivity.class));
						 }
					 }
				break;
			/* 分享 */
			case R.id.ll_wechat:// 微信
				// Reached only from the share dialog's views. Each share passes the title, a fixed
				// caption and originalUrl, then closes the dialog.
				ShareUtil.shareToWechat(this, literatureDetailModel.title,"金琉璃文献下载地址", literatureDetailModel.originalUrl,
						"qq");
				dialog.dismiss();
				break;
			case R.id.ll_wechat_friend:// 微信朋友圈
				ShareUtil.shareToWechatCircle(this, literatureDetailModel.title,
						"金琉璃文献下载地址", literatureDetailModel.originalUrl, "qq");
				dialog.dismiss();
				break;
			case R.id.ll_qq:// QQ
				ShareUtil.shareToQQ(this, literatureDetailModel.title,"金琉璃文献下载地址", literatureDetailModel.originalUrl,
						"qq");
				dialog.dismiss();
				break;
			case R.id.cancel_share:
				dialog.dismiss();
				break;
			default:
				break;
		}
	}

	/**
	 * Builds a new dialog on every call, forces the QQ row visible and sends all four buttons to
	 * onClick. The custom view and window attributes are applied after show(). The window is full
	 * width, bottom-aligned and has no decor padding, so it appears as a sheet at the bottom of
	 * the screen.
	 */
	private void promptShareDialog() {
		View view = View.inflate(this, R.layout.dialog_share, null);
		view.findViewById(R.id.ll_wechat).setOnClickListener(this);
		view.findViewById(R.id.ll_wechat_friend).setOnClickListener(this);
		view.findViewById(R.id.cancel_share).setOnClickListener(this);
		View llQQ = view.findViewById(R.id.ll_qq);
		llQQ.setVisibility(View.VISIBLE);
		llQQ.setOnClickListener(this);

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		dialog = builder.create();
		Window window = dialog.getWindow();
		dialog.show();
		dialog.setContentView(view);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		window.setAttributes(lp);
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.mystyle);
		window.getDecorView().setPadding(0,0,0,0);
	}

	/**
	 * Puts the id under the same "literatureId" key that initView reads.
	 */
	public static void actionStart(Context context, String literatureId) {
		Intent intent = new Intent(context, LiteratureDetailNewActivity.class);
		intent.putExtra("literatureId", literatureId);
		context.startActivity(intent);
	}

	public static void actionStart(Context context, String literatureId, boolean isJpush) {
		Intent intent = new Intent(context, LiteratureDetailNewActivity.class);
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK, which is why push-notification launches set it.
		if (isJpush){
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		intent.putExtra("literatureId", literatureId);
		context.startActivity(intent);
	}

	@Override
	public void onEventMainThread(Event event) {
		super.onEventMainThread(event);
		switch (event) {
			case NET_DOCUMENT_DETAIL_SUCCESS:
				// Reads the model from the biz's field instead of from the event; other events are
				// handled only by the superclass.
				literatureDetailModel = literatureBiz.literatureDetailModel;
				if (literatureDetailModel != null) {
					setDataToView();
				}
				break;
			default:
				break;
		}
	}

	private void setDataToView() {
		// Only 0 and 1 change the box; any other value leaves it in its current state.
		if (literatureDetailModel.isCollect==0) {
			mBtnRightCollect.setChecked(false);
		} else if (literatureDetailModel.isCollect==1) {
			mBtnRightCollect.setChecked(true);
		}
		// The translate button is only ever shown here, for category type 2; it is never hidden
		// again.
		if (literatureDetailModel.literatureCategoryType == 2) {
			mTranslatePdf.setVisibility(View.VISIBLE);
		}

		mLiteratureDetailTitle.setText(literatureDetailModel.title);
		mLiteratureDetailAuthor.setText(literatureDetailModel.author);
		mLiteratureDetailType.setText(literatureDetailModel.contentType);
		mLiteratureDetailJournal.setText(literatureDetailModel.publishJournal);
		mLiteratureDetailDate.setText(literatureDetailModel.publishDate);
		mLiteratureDetailWeb.setText(literatureDetailModel.previewRead);

		// If magazinePrice is empty, price keeps its previous value and the button text is
		// unchanged. A non-numeric string would make parseDouble throw. For example, "0.00" parses
		// to 0.0 and shows "获取原文地址", while "35" shows the price row with the struck-through
		// original price and the member price in points.
		if(!TextUtils.isEmpty(literatureDetailModel.magazinePrice)) {
			price = Double.parseDouble(literatureDetailModel.magazinePrice);
			if (price != 0) {
				mPriceLl.setVisibility(View.VISIBLE);
				mMagazinePrice.setText("杂志社原价：" + literatureDetailModel.magazinePrice+"元");
				mPayValue.setText("金琉璃会员价：" + literatureDetailModel.payValue+"积分");
				mGetPdfUrl.setText("获取PDF原文");
			} else {
				mGetPdfUrl.setText("获取原文地址");
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwards the result to UMShareAPI so share callbacks can finish when the sharing app
		// returns.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);// 分享回调
	}

}
