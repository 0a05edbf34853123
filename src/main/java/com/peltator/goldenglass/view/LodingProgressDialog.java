/*
 * ProgressDialog that swaps its default content for the view_loading_dialog layout and spins the
 * loading animation on that layout's image when the dialog is created. The first constructor keeps
 * the default theme and always cancels on an outside touch; the second applies MyDialogStyle and
 * lets the caller decide.
 */
package com.peltator.goldenglass.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.hyphenate.easeui.R;

public class LodingProgressDialog extends ProgressDialog {

    private Context mContext;

    private String oldLoadingTip;
    private int mResid;
    private String mLoadingTip;
    private ImageView mLoadingImg;
    private ImageView mImageView;
 
    private int count = 0;
    private Animation mAnimation;

    public LodingProgressDialog(Context context, String content, int id) {
        super(context);
        this.mContext = context;
        this.mLoadingTip = content;
        this.mResid = id;
        this.setCanceledOnTouchOutside(true);
    }

    public LodingProgressDialog(Context context, String content, int id, boolean canTouchCancel) {
        // This style comes from the easeui R imported above, while the layout, ids and animation
        // come from the app's own R.
        super(context, R.style.MyDialogStyle);
        this.mContext = context;
        this.mLoadingTip = content;
        this.mResid = id;
        this.setCanceledOnTouchOutside(canTouchCancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView must run first, because initData uses mLoadingImg, which initView sets.
        initView();
        initData();
    }


    private void initData() {
        mAnimation = AnimationUtils.loadAnimation(mContext, com.peltator.goldenglass.activities.R.anim.loading_animation);
        // Posting defers the start to the UI thread queue, after setContentView has put the image
        // in place.
        mLoadingImg.post(new Runnable() {
            @Override
            public void run() {
                mLoadingImg.startAnimation(mAnimation);
            }
        });
    }

    private void initView() {
        setContentView(com.peltator.goldenglass.activities.R.layout.view_loading_dialog);
        mLoadingImg = (ImageView) findViewById(com.peltator.goldenglass.activities.R.id.img);
        mImageView=(ImageView)findViewById(com.peltator.goldenglass.activities.R.id.loading_iv);
    }



}
