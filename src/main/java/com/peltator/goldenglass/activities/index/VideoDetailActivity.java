/*
 * Shows one video's player and details: the id, poster and path arrive as intent extras, initData
 * asks VideoBiz for the detail, and the NET_VIDEO_DETAIL_SUCCESS event hands
 * videoBiz.videoDetailModel to setDataToView, which fills the text views and sizes the player.
 * When the model's isPay is 1, the media controller stays disabled behind a reward prompt until
 * NET_CONTENT_BUSINESS_PAY_SUCCESS enables it. The activity is also the player's callback, so
 * pause, start and fullscreen changes from UniversalVideoView come back here to log statistics and
 * resize the layout. mSeekPosition carries the playback position from onPause through the saved
 * instance state into setVideoAreaSize.
 */
package com.peltator.goldenglass.activities.index;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.VideoBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.VideoDetailModel;
import com.peltator.goldenglass.utils.LogUtils;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.MyDialogUtils;
import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

/**
 * 视频
 */
public class VideoDetailActivity extends MyBaseActivity implements UniversalVideoView.VideoViewCallback {
    /**
     * Bundle key under which mSeekPosition survives recreation, written in onSaveInstanceState and
     * read in onRestoreInstanceState.
     */
    private static final String SEEK_POSITION_KEY = "seek_position_key";
    private static final String TAG = "VideoDetailActivity";

    private UniversalVideoView mVideoView;
    private UniversalMediaController mMediaController;
    private FrameLayout mVideoLayout;
    private RelativeLayout mBottomLayout;
    private TextView tvPlayNum;
    private CheckBox cBoxCollect;
    private RadioGroup radioGroup;
    private TextView tvVideoDescript;
    private LinearLayout llHostDescript;
    private TextView tvHostName;
    private TextView tvHostHospital;
    private TextView tvHostPost;
    private TextView tvHostAchievement;
    private TextView tvReward;
    private MyDialogUtils dialogUtils;
    private VideoBiz videoBiz;

    /**
     * Height of the video frame outside fullscreen, set by the runnable in setVideoAreaSize and
     * reused by onScaleChange when leaving fullscreen; it stays 0 until that runnable has run.
     */
    private int cachedHeight;
    /**
     * Playback position captured in onPause and restored from the saved state; only a value above
     * 0 triggers a seek in setVideoAreaSize.
     */
    private int mSeekPosition;
    private String videoPic;
    private String videoPath;
    /**
     * Unlike videoPic and videoPath, this id is never replaced by the model, and it is the id sent
     * for the detail request and for the collect toggles.
     */
    private String videoId;
    /**
     * Last state reported by onScaleChange; onBackPressed reads it to leave fullscreen instead of
     * closing the screen.
     */
    private boolean isFullscreen;

    @Override
    protected int getRootView() {
        return R.layout.activity_video_detail;
    }

    @Override
    protected void initView() {

        // videoPic and videoPath from the intent are overwritten by the detail model in
        // setDataToView, so only videoId keeps its intent value.
        videoPic = getIntent().getStringExtra("videoPic");
        videoPath = getIntent().getStringExtra("videoPath");
        videoId = getIntent().getStringExtra("videoId");

        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        mVideoLayout = (FrameLayout) findViewById(R.id.video_layout);
        mBottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);

        tvPlayNum = (TextView) findViewById(R.id.tv_play_num);
        cBoxCollect = (CheckBox) findViewById(R.id.cbox_collect);
        radioGroup = (RadioGroup) findViewById(R.id.rgroup);
        tvVideoDescript = (TextView) findViewById(R.id.tv_video_descript);
        llHostDescript = (LinearLayout) findViewById(R.id.ll_host_descript);
        tvHostName = (TextView) findViewById(R.id.tv_host_name);
        tvHostHospital = (TextView) findViewById(R.id.tv_host_hospital);
        tvHostPost = (TextView) findViewById(R.id.tv_host_post);
        tvHostAchievement = (TextView) findViewById(R.id.tv_host_achievement);
        tvReward = (TextView) findViewById(R.id.tv_reward);

        tvReward.setOnClickListener(this);
        // Each of the two radio buttons shows its own block and hides the other, so exactly one of
        // the description and the speaker block is visible; other ids change nothing.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rbtn_video:
                        tvVideoDescript.setVisibility(View.VISIBLE);
                        llHostDescript.setVisibility(View.GONE);
                        break;
                    case R.id.rbtn_host:
                        tvVideoDescript.setVisibility(View.GONE);
                        llHostDescript.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

    }

    @Override
    protected void initData() {
        videoBiz = new VideoBiz(this);
        // The detail is applied only when NET_VIDEO_DETAIL_SUCCESS reaches onEventMainThread and
        // videoBiz.videoDetailModel is non-null.
        videoBiz.reqGetVideoDetail(videoId);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_reward:
                // An empty stored userid counts as logged out, so the user is sent to
                // LoginActivity instead of the reward dialog.
                String userid = SPUtil.getSharedSettingMode(getApplicationContext(), "userid", "");
                if (TextUtils.isEmpty(userid)) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // The dialog helper is created on the first tap and reused on later ones.
                    if (dialogUtils == null) {
                        dialogUtils = new MyDialogUtils(this);
                    }
                    // The dialog shows the model's payValue; confirming posts the payment for the
                    // same model id and amount and closes the dialog, while cancelling only closes
                    // it. Success is handled by the NET_CONTENT_BUSINESS_PAY_SUCCESS branch of
                    // onEventMainThread.
                    dialogUtils.showRewardDialog(videoBiz.videoDetailModel.payValue, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            videoBiz.reqPostServicePay(videoBiz.videoDetailModel.id, "1", videoBiz.videoDetailModel.payValue);
                            dialogUtils.dismissDialog();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogUtils.dismissDialog();
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_VIDEO_DETAIL_SUCCESS:
                // A null model leaves the screen unfilled.
                if (videoBiz.videoDetailModel != null) {
                    setDataToView(videoBiz.videoDetailModel);
                }
                break;
            case NET_CONTENT_BUSINESS_PAY_SUCCESS:
                // After payment the reward prompt disappears and the controller is enabled, the
                // same state setDataToView sets for a video with isPay 0.
                tvReward.setVisibility(View.GONE);
                mMediaController.setEnabled(true);
                mMediaController.mCenterPlayButton.setImageResource(R.drawable.icon_play_pay);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.d("onPause ");
        // The position is recorded only while playing, so a pause while already paused keeps the
        // previous mSeekPosition.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            LogUtils.d("onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The log shows the live position, but the bundle stores mSeekPosition, the value captured
        // in onPause.
        Log.d(TAG, "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // The restored value is applied through seekTo by setVideoAreaSize once the detail has
        // loaded again.
        mSeekPosition = outState.getInt(SEEK_POSITION_KEY);
        Log.d(TAG, "onRestoreInstanceState Position=" + mSeekPosition);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        // Fullscreen lets the frame fill its parent and hides the detail area below it; leaving
        // fullscreen restores cachedHeight and shows that area again.
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = this.mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            mBottomLayout.setVisibility(View.VISIBLE);
        }

        // The action bar is hidden exactly while fullscreen.
        switchTitleBar(!isFullscreen);
    }

    private void setVideoAreaSize(final boolean isEnable) {
        // The work is posted to the frame's queue, so getWidth is read when the runnable runs
        // rather than during this call.
        mVideoLayout.post(new Runnable() {
            public void run() {
                int width = mVideoLayout.getWidth();
                // 视频播放区域的高度为宽度的 9/16
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // videoPath is read when the runnable runs, after setDataToView has replaced it
                // with the model's path.
                mVideoView.setVideoPath(videoPath);
                if (mSeekPosition > 0) {
                    mVideoView.seekTo(mSeekPosition);
                }
                mVideoView.requestFocus();
                mMediaController.mCenterPlayButton.setVisibility(View.VISIBLE);
                // Each call posts its own runnable and they run in posting order, so when
                // setDataToView calls this twice the second argument decides the final enabled
                // state; for isPay 1 that is false.
                mMediaController.setEnabled(isEnable);
            }
        });
    }

    private void switchTitleBar(boolean show) {
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            if (show) {
                supportActionBar.show();
            } else {
                supportActionBar.hide();
            }
        }
    }

    @Override
    public void onPause(MediaPlayer mediaPlayer) { // 视频暂停
        // A pause logs the STATISTICSTYPE_42 event for the video id and shows the center play
        // button again.
        MyApplication.onEvent(MyConstant.STATISTICSTYPE_42, videoBiz.videoDetailModel.id, null);
        mMediaController.mCenterPlayButton.setVisibility(View.VISIBLE);

    }

    //播放开始
    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        // A start logs STATISTICSTYPE_41 and hides the center button; the background is cleared on
        // this view, which setDataToView passed to ImageLoaderUtils.loadPostImage with the poster
        // path.
        MyApplication.onEvent(MyConstant.STATISTICSTYPE_41, videoBiz.videoDetailModel.id, null);
        mMediaController.mCenterPlayButton.setVisibility(View.GONE);
        mVideoView.setBackground(null);
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// 视频缓冲开始
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// 视频缓冲结束
    }

    @Override
    public void onBackPressed() {
        // In fullscreen, back only asks the player to leave fullscreen and the activity stays
        // open.
        if (isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            // The model can still be null if the detail request has not succeeded, hence the check
            // before logging STATISTICSTYPE_42, the same event onPause(MediaPlayer) records.
            if (videoBiz != null && videoBiz.videoDetailModel != null) {
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_42, videoBiz.videoDetailModel.id, null);
            }
            super.onBackPressed();
        }
    }

    private void setDataToView(VideoDetailModel model) {

        // The model's path and image replace the intent extras, so the player uses the server's
        // values.
        videoPath = model.videoPath;
        videoPic = model.videoImagePath;

        ImageLoaderUtils.loadPostImage(videoPic, mVideoView, true);//加载图片

        mVideoView.setMediaController(mMediaController);
        // Registering the activity as callback routes onStart, onPause and onScaleChange from the
        // player to this class.
        mVideoView.setVideoViewCallback(this);
        setVideoAreaSize(true);

        tvPlayNum.setText("播放量：" + model.playCount);
        // isCollect values other than 0 and 1 leave the checkbox as it is.
        if (model.isCollect == 0) {
            cBoxCollect.setChecked(false);
        } else if (model.isCollect == 1) {
            cBoxCollect.setChecked(true);
        }
        tvVideoDescript.setText(model.videoDesc);
        tvHostName.setText("主讲人：" + model.speaker);
        tvHostHospital.setText("医院：" + model.hospitalName);
        tvHostPost.setText("职称：" + model.glamourName);
        tvHostAchievement.setText("学术成就：" + model.academicAchievement);

        // isPay 1 requires a reward first: the controller is disabled and tvReward shows the
        // price, e.g. payValue 20 gives 打赏20积分观看视频. isPay 0 enables playback and hides the prompt;
        // other values skip both branches, leaving the earlier setVideoAreaSize(true) to enable
        // the controller.
        if (model.isPay == 1) {
            setVideoAreaSize(false);
            mMediaController.setEnabled(false);
            tvReward.setText("打赏" + model.payValue + "积分观看视频");
            tvReward.setVisibility(View.VISIBLE);
        } else if (model.isPay == 0) {
            setVideoAreaSize(true);
            mMediaController.setEnabled(true);
            mMediaController.mCenterPlayButton.setImageResource(R.drawable.icon_play_pay);
            tvReward.setVisibility(View.GONE);
        }

        // On the first call the listener is attached after setChecked above, so the initial state
        // does not fire a request. Checking sends reqGetVideoCollect with 0 and unchecking with 1,
        // both for the intent's videoId; a logged-out user is sent to login and the box keeps its
        // new state.
        cBoxCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String userid = SPUtil.getSharedSettingMode(getApplicationContext(), "userid", "");
                if (TextUtils.isEmpty(userid)) {
                    startActivity(new Intent(VideoDetailActivity.this, LoginActivity.class));
                } else {
                    if (isChecked) {
                        videoBiz.reqGetVideoCollect(videoId, 0);
                    } else {
                        videoBiz.reqGetVideoCollect(videoId, 1);
                    }
                }
            }
        });
    }


}
