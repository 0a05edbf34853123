/*
 * Builds and shows custom dialogs from layouts and wires caller-supplied listeners to their
 * buttons and lists. getInstance caches one helper per Context and replaces it when a different
 * Context asks. The latest Dialog is kept in the public dialog field. dismissDialog closes that
 * dialog and drops the cached helper, so the next request starts fresh. The reject dialog also
 * keeps the chosen type value and the reason field, which callers read back through getRejectType
 * and getRejectReason.
 */
package com.peltator.goldenglass.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.DialogSelectAdapter;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.dict.Item;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {
	/** 自定义对话框 */

	public Dialog dialog = null;
	/**
	 * Whether the reject-type list is open; the type row toggles it and picking an item clears it.
	 */
	private boolean isShowView = false;
	private Context mContext;
	/**
	 * Shared helper; replaced when getInstance gets a different Context, and cleared by
	 * dismissDialog.
	 */
	private static DialogUtils instance = null;
	private final TNMPickerBiz tnmPickerBiz;
	/**
	 * Value of the chosen reject Item; reset to the empty string each time the reject dialog is
	 * built.
	 */
	private String rejectType;
	private EditText reasonET;
	private ArrayAdapter<String> arrayAdapter;
	private ListView listView;

	public DialogUtils(Context context) {
		mContext = context;
		tnmPickerBiz = new TNMPickerBiz(mContext);
	}

	public Context getmContext() {
		return mContext;
	}

	public void setmContext(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Uses an identity comparison: a new helper is built whenever the passed Context is not the
	 * same object as the cached one, for example when another activity asks.
	 */
	public static DialogUtils getInstance(Context context) {
		if (instance == null) {
			instance = new DialogUtils(context);
		} else if (instance.getmContext() != context) {
			instance = new DialogUtils(context);
		}

		return instance;
	}

	public String getRejectType() {
		return rejectType;
	}

	/**
	 * Usable only after showRefuseConsultationDialog has run, because reasonET is assigned there.
	 */
	public String getRejectReason() {
		return reasonET.getText().toString();
	}

	/**
	 * type 0 shows the text block; any other type shows the list, rendered by DialogSelectAdapter.
	 * A content of -1 leaves the text as laid out. icon -1 hides the icon; any other value only
	 * makes it visible and does not change its image.
	 */
	public void showCheckDialog(int type, int title, int content,
			List<BaseIdName> list, View.OnClickListener confirmListener,
			View.OnClickListener cancleListener,
			AdapterView.OnItemClickListener listListener, boolean showBtns,
			int icon) {
		dialog = new Dialog(mContext, R.style.dialog);
		LayoutInflater factory = LayoutInflater.from(mContext);
		View dialogview = factory.inflate(R.layout.dialog_ce_check, null);
		LinearLayout dialogContent = (LinearLayout) dialogview
				.findViewById(R.id.dialog_content);
		RelativeLayout dialogBtns = (RelativeLayout) dialogview
				.findViewById(R.id.dialog_btns);
		ListView dialogList = (ListView) dialogview
				.findViewById(R.id.dialog_list);
		TextView cdhTitle = (TextView) dialogview.findViewById(R.id.cdh_title);
		TextView dialogContentTxt = (TextView) dialogview
				.findViewById(R.id.dialog_content_txt);
		ImageView cdhCancle = (ImageView) dialogview
				.findViewById(R.id.cdh__cancle);
		Button dialogBtnConfirm = (Button) dialogview
				.findViewById(R.id.dialog_btn_confirm);
		Button dialogBtnCancle = (Button) dialogview
				.findViewById(R.id.dialog_btn_cancle);
		ImageView dialogIcon = (ImageView) dialogview
				.findViewById(R.id.dialog_icon);

		cdhTitle.setText(title);
		if (content != -1) {
			dialogContentTxt.setText(content);
		}
		dialogBtnConfirm.setOnClickListener(confirmListener);
		dialogBtnCancle.setOnClickListener(cancleListener);
		dialogList.setOnItemClickListener(listListener);
		// The close icon goes through dismissDialog, so it also clears the cached helper.
		cdhCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		if (type == 0) {
			dialogContent.setVisibility(View.VISIBLE);
			dialogList.setVisibility(View.GONE);
		} else {
			dialogContent.setVisibility(View.GONE);
			dialogList.setVisibility(View.VISIBLE);
			DialogSelectAdapter adapter = new DialogSelectAdapter(mContext,
					list);
			dialogList.setAdapter(adapter);
		}
		if (showBtns) {
			dialogBtns.setVisibility(View.VISIBLE);
		} else {
			dialogBtns.setVisibility(View.GONE);
		}

		if (icon == -1) {
			dialogIcon.setVisibility(View.GONE);
		} else {
			dialogIcon.setVisibility(View.VISIBLE);
		}

		dialog.setContentView(dialogview);
		dialog.show();
	}

	/**
	 * content is plain text when isString is true and is parsed as HTML otherwise. The confirm
	 * listener serves both the two-button row and the single button, and id is the drawable shown
	 * when icon is not -1. Types 0 and 1 match the other overload. Type 2 uses the single button
	 * with no header, and type 3 is an update prompt. Any other type keeps the layout defaults.
	 */
	public void showCheckDialog(int type, int title, String content,
			List<BaseIdName> list, View.OnClickListener confirmListener,
			View.OnClickListener cancleListener,
			AdapterView.OnItemClickListener listListener, boolean isString,
			int icon, int id) {
		dialog = new Dialog(mContext, R.style.dialog);
		LayoutInflater factory = LayoutInflater.from(mContext);
		View dialogview = factory.inflate(R.layout.dialog_ce_check, null);
		LinearLayout dialogContent = (LinearLayout) dialogview
				.findViewById(R.id.dialog_content);
		RelativeLayout dialogBtns = (RelativeLayout) dialogview
				.findViewById(R.id.dialog_btns);
		RelativeLayout dialogBtn = (RelativeLayout) dialogview
				.findViewById(R.id.dialog_btn);
		View viewTitle = dialogview
				.findViewById(R.id.common_dialog_header);
		ListView dialogList = (ListView) dialogview
				.findViewById(R.id.dialog_list);
		TextView cdhTitle = (TextView) dialogview.findViewById(R.id.cdh_title);
		TextView dialogContentTxt = (TextView) dialogview
				.findViewById(R.id.dialog_content_txt);
		ImageView cdhCancle = (ImageView) dialogview
				.findViewById(R.id.cdh__cancle);
		Button dialogBtnConfirm = (Button) dialogview
				.findViewById(R.id.dialog_btn_confirm);
		Button dialogBtnSure = (Button) dialogview
				.findViewById(R.id.dialog_btn_sure);
		Button dialogBtnCancle = (Button) dialogview
				.findViewById(R.id.dialog_btn_cancle);
		ImageView dialogIcon = (ImageView) dialogview
				.findViewById(R.id.dialog_icon);

		cdhTitle.setText(title);

		if (content != null) {
			if (isString) {
				dialogContentTxt.setText(content);
				// Plain text that contains this fixed notice phrase is left-aligned instead of
				// keeping the layout's alignment.
				if (content.contains("可以更新体验了哦")) {
					dialogContentTxt.setGravity(Gravity.LEFT);
				}
			} else {
				dialogContentTxt.setText(Html.fromHtml(content));
			}
		}

		dialogBtnConfirm.setOnClickListener(confirmListener);
		dialogBtnSure.setOnClickListener(confirmListener);
		dialogBtnCancle.setOnClickListener(cancleListener);
		dialogList.setOnItemClickListener(listListener);
		cdhCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
				// For type 3, closing also finishes the activity, so the Context must be an
				// Activity here.
				if (type == 3) {
					Activity activity = (Activity) getmContext();
					activity.finish();
				}
			}
		});
		if (type == 0) {
			dialogContent.setVisibility(View.VISIBLE);
			dialogList.setVisibility(View.GONE);
		} else if (type == 1) {
			dialogContent.setVisibility(View.GONE);
			dialogList.setVisibility(View.VISIBLE);
			DialogSelectAdapter adapter = new DialogSelectAdapter(mContext,
					list);
			dialogList.setAdapter(adapter);
		} else if (type == 2) {
			dialogContent.setVisibility(View.VISIBLE);
			dialogList.setVisibility(View.GONE);
			viewTitle.setVisibility(View.GONE);
			dialogBtn.setVisibility(View.VISIBLE);
			dialogBtns.setVisibility(View.GONE);
		} else if (type == 3) {
			dialogContent.setVisibility(View.VISIBLE);
			dialogList.setVisibility(View.GONE);
			dialogBtns.setVisibility(View.GONE);
			dialogBtn.setVisibility(View.VISIBLE);
			dialogBtnSure.setText(R.string.dialog_update);
			// Type 3 cannot be left by touching outside or by pressing back; only the sure button
			// or the close icon can leave it.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnKeyListener(keyListener);
		}

		if (icon == -1) {
			dialogIcon.setVisibility(View.GONE);
		} else {
			dialogIcon.setVisibility(View.VISIBLE);
			dialogIcon.setImageResource(id);
		}

		dialog.setContentView(dialogview);
		dialog.show();
	}

	/**
	 * Does nothing when no dialog is held. Otherwise it dismisses the dialog, forgets it and
	 * clears the shared instance, even when this helper is not the cached one.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
			instance = null;
		}
	}

	// 监听Back键按下事件，注意返回值
	android.content.DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
				KeyEvent event) {
			// Returning true marks a back-key event with no repeat as handled, so the dialog does
			// not react to it. Every other key event is left to the dialog.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				return true;
			} else {
				return false;
			}
		}
	};

	public void showRefuseConsultationDialog(String title,
			final List<Item> rejectTypeList, View.OnClickListener confirmListener,
			View.OnClickListener cancleListener, final int from) {
		// Cleared before building, so getRejectType returns the empty string until the user picks
		// an item.
		rejectType = "";
		dialog = new Dialog(mContext, R.style.dialog);
		LayoutInflater factory = LayoutInflater.from(mContext);
		View dialogview = factory.inflate(
				R.layout.dialog_refuse_consultation, null);
		TextView titleTV = (TextView) dialogview.findViewById(R.id.cdh_title);
		ImageView cdhCancle = (ImageView) dialogview
				.findViewById(R.id.cdh__cancle);
		final RelativeLayout typeRL = (RelativeLayout) dialogview
				.findViewById(R.id.rl_type);
		final TextView typeTV = (TextView) dialogview
				.findViewById(R.id.dialog_content_type_edit);
		reasonET = (EditText) dialogview.findViewById(R.id.et_reason);
		reasonET.setText("");
		Button dialogBtnConfirm = (Button) dialogview
				.findViewById(R.id.dialog_btn_confirm);
		Button dialogBtnCancle = (Button) dialogview
				.findViewById(R.id.dialog_btn_cancle);
		final RelativeLayout bottomRL = (RelativeLayout) dialogview.findViewById(com.hyphenate.easeui.R.id.rl_bottom);

		listView = (ListView) dialogview.findViewById(R.id.listview);

		titleTV.setText(title);
		dialogBtnConfirm.setOnClickListener(confirmListener);
		dialogBtnCancle.setOnClickListener(cancleListener);

		cdhCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});

		// Names are collected in list order, so an adapter position maps to the Item at the same
		// index in rejectTypeList.
		List<String> typeName = new ArrayList<String>();
		for(Item item : rejectTypeList) {
			typeName.add(item.getName());
		}

		arrayAdapter = new ArrayAdapter<>(mContext, R.layout.item_reject_type, typeName);

		listView.setAdapter(arrayAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				typeTV.setText(arrayAdapter.getItem(position));
				// Stores the Item's value, not the name that is displayed.
				rejectType = rejectTypeList.get(position).getValue();

				listView.setVisibility(View.GONE);
				isShowView = false;

				// Only when from is 0 does a pick change the reason field. Value 3 shows it with a
				// hint. Any other value hides it and gives the bottom area a minimum height of 650
				// pixels. For other from values the field keeps its layout visibility.
				if(from == 0 && rejectType.equals("3")) {
					//拒绝类型为"3"时，显示拒绝原因输入框
					reasonET.setVisibility(View.VISIBLE);
					reasonET.setHint("请输入不少于6字的原因");

				} else if(from == 0 && !rejectType.equals("3")) {
					reasonET.setVisibility(View.GONE);
					bottomRL.setMinimumHeight(650 );
				}
			}
		});

		typeRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap on the type row flips the list between shown and hidden.
				if(!isShowView) {
					listView.setVisibility(View.VISIBLE);
					isShowView = true;
				} else {
					listView.setVisibility(View.GONE);
					isShowView = false;
				}
			}
		});

		dialog.setContentView(dialogview);
		dialog.show();
	}

}
