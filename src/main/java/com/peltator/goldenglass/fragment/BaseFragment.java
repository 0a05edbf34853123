/*
 * Base for fragments that overlay an animated loading view on the host activity's content frame
 * and react to lost network on resume. showLoadingView or showLoadingView2 inflates the overlay
 * and records both the overlay and the frame in the shared fields. hideLoadingView removes the
 * overlay again, so a show call must come first. onResume also hides the overlay when the network
 * is down.
 */
package com.peltator.goldenglass.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.utils.UIUtils;

public class BaseFragment extends Fragment {
    /**
     * Null until a show method runs; onResume uses it as the sign that an overlay may be attached
     * and can be removed.
     */
    private FrameLayout contentLayout;
    private View loadingView;

    @Override
    public void onResume() {
        super.onResume();
        if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
            UIUtils.showNoNetWorkToast(MyApplication.getContext());
            if (this.contentLayout != null) {
                this.hideLoadingView();
            }
        }
    }

    protected void showLoadingView() {
        loadingView = View.inflate(getActivity(), R.layout.view_loading, null);
        final ImageView img = (ImageView) loadingView.findViewById(R.id.img);
        final Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
        // Starting the animation through post runs it from the UI message queue, after this method
        // has already added the overlay to the frame.
        img.post(new Runnable() {
            @Override
            public void run() {
                img.startAnimation(hyperspaceJumpAnimation);
            }
        });
        // The overlay goes into the activity's content frame, so it covers the whole screen
        // content, not just this fragment's view.
        contentLayout = (FrameLayout) ((ViewGroup) getActivity().getWindow().getDecorView()).findViewById(android.R.id.content);
        contentLayout.addView(loadingView);
    }

    protected void showLoadingView2() {
        loadingView = View.inflate(getActivity(), R.layout.view_loading, null);
        View viewById = loadingView.findViewById(R.id.rl_content_view);
        // Same overlay as showLoadingView, but its inner content is inset 50 dp at top and bottom,
        // converted to pixels for the device density.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, UIUtils.dip2px(MyApplication.getContext(), 50), 0, UIUtils.dip2px(MyApplication.getContext(), 50));
        viewById.setLayoutParams(layoutParams);
        final ImageView img = (ImageView) loadingView.findViewById(R.id.img);
        final Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.loading_animation);
        img.post(new Runnable() {
            @Override
            public void run() {
                img.startAnimation(hyperspaceJumpAnimation);
            }
        });
        contentLayout = (FrameLayout) ((ViewGroup) getActivity().getWindow().getDecorView()).findViewById(android.R.id.content);
        contentLayout.addView(loadingView);
    }

    protected void hideLoadingView() {
        // Only the view from the latest show call is referenced, so each show call should be
        // matched by one hide call.
        this.contentLayout.removeView(this.loadingView);
    }

}
