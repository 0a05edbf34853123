/*
 * Shows a medal detail dialog. One Dialog is created lazily and reused across showDialog calls,
 * but each call inflates a fresh my_medal_dialog view, fills it from the arguments and sets it as
 * content before showing, so no widget state carries over between calls. dismissDialog closes it
 * and is also wired to the cancel icon.
 */
package com.peltator.goldenglass.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;

public class MyMedalDialogUtils {

    private Context mContext;
    private Dialog dialog;

    public MyMedalDialogUtils(Context context) {
        this.mContext = context;
    }

    /**
     * 显示
     */
    public void showDialog(int medalIvRec, String medalName, String medalPeriod, boolean isReach,int medalReason,int medalPower,View.OnClickListener mMedalClicker) {
        // Reused across calls; only its content view is replaced each time.
        if (dialog == null) {
            dialog = new Dialog(mContext, R.style.dialog);
        }
        dialog.setCanceledOnTouchOutside(true);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.my_medal_dialog, null);
        ImageView mCancel = (ImageView) dialogView.findViewById(R.id.medal_cancel);
        ImageView mMedalIv = (ImageView) dialogView.findViewById(R.id.medal_iv);
        TextView mMedalName = (TextView) dialogView.findViewById(R.id.medal_name);
        TextView mMedalPeriod = (TextView) dialogView.findViewById(R.id.medal_period);
        TextView mMedalStatus = (TextView) dialogView.findViewById(R.id.medal_status);
        TextView mMedalReason = (TextView) dialogView.findViewById(R.id.medal_reason);
        TextView mMedalPower = (TextView) dialogView.findViewById(R.id.medal_power);
        Button mMedalBtn = (Button) dialogView.findViewById(R.id.medal_btn);
        // medalIvRec is a drawable id, and medalReason and medalPower are string resource ids
        // resolved through the context, not literal text.
        mMedalIv.setImageResource(medalIvRec);
        mMedalName.setText(medalName);
        mMedalReason.setText(mContext.getResources().getString(medalReason));
        mMedalPower.setText(mContext.getResources().getString(medalPower));

        // The listener is attached even when isReach hides the button below.
        mMedalBtn.setOnClickListener(mMedalClicker);


        // A reached medal shows the lit status in green and hides the action button; otherwise the
        // button stays visible beside an orange not-reached status.
        if (isReach) {
            mMedalStatus.setText("已点亮");
            mMedalBtn.setVisibility(View.GONE);
            mMedalStatus.setTextColor(mContext.getResources().getColor(R.color.comment_green_font));
        } else {

            mMedalStatus.setText("未达成条件");
            mMedalBtn.setVisibility(View.VISIBLE);
            mMedalStatus.setTextColor(mContext.getResources().getColor(R.color.item_integralexchange_orange));
        }


        // Only "3", "2", "1" and "-1" (permanent) set the validity text; any other value leaves
        // the layout's default, and a null medalPeriod throws NullPointerException in the switch.
        switch (medalPeriod) {
            case "3":
                mMedalPeriod.setText("有效期：3个月");
                break;
            case "2":
                mMedalPeriod.setText("有效期：2个月");
                break;

            case "1":
                mMedalPeriod.setText("有效期：1个月");
                break;

            case "-1":
                mMedalPeriod.setText("有效期：永久");
                break;
        }

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });


        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * 取消
     */
    public void dismissDialog() {
        // Does nothing if showDialog has never created the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }

    }
}
