// Stand-in for the UniversalVideoView library's UniversalMediaController: the controls over a
// UniversalVideoView, a centre play button (public mCenterPlayButton, which the app shows, hides
// and re-images) and a bottom bar with play/pause and fullscreen buttons. While disabled
// (setEnabled(false)) the buttons do nothing.
package com.universalvideoview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Unlike the library's controller, which also shows a seek bar and playback times and hides itself
 * after a while, this stub offers only the centre button and the play/pause and fullscreen buttons
 * and stays visible; once setEnabled(false) runs, clicks still arrive but every button returns
 * without acting.
 */
public class UniversalMediaController extends FrameLayout {

    public ImageView mCenterPlayButton;
    private final ImageButton mTurnButton;
    private final ImageButton mScaleButton;
    private UniversalVideoView mPlayer;

    public UniversalMediaController(Context context) {
        this(context, null);
    }

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;

        mCenterPlayButton = new ImageView(context);
        mCenterPlayButton.setImageResource(android.R.drawable.ic_media_play);
        addView(mCenterPlayButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setBackgroundColor(Color.argb(128, 0, 0, 0));
        mTurnButton = new ImageButton(context);
        mTurnButton.setBackgroundColor(Color.TRANSPARENT);
        mTurnButton.setImageResource(android.R.drawable.ic_media_play);
        bar.addView(mTurnButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        View space = new View(context);
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1f));
        mScaleButton = new ImageButton(context);
        mScaleButton.setBackgroundColor(Color.TRANSPARENT);
        mScaleButton.setImageResource(android.R.drawable.ic_menu_crop);
        bar.addView(mScaleButton, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (40 * density), Gravity.BOTTOM));

        OnClickListener playPause = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEnabled() || mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
            }
        };
        mCenterPlayButton.setOnClickListener(playPause);
        mTurnButton.setOnClickListener(playPause);
        mScaleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEnabled() && mPlayer != null) {
                    mPlayer.setFullscreen(!mPlayer.isFullscreen());
                }
            }
        });
    }

    void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
        updatePlayState();
    }

    void updatePlayState() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mTurnButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    void updateScaleState(boolean fullscreen) {
        mScaleButton.setImageResource(fullscreen ? android.R.drawable.ic_menu_close_clear_cancel : android.R.drawable.ic_menu_crop);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mCenterPlayButton.setEnabled(enabled);
        mTurnButton.setEnabled(enabled);
        mScaleButton.setEnabled(enabled);
    }
}
