/*
 * Builds its own layout in onCreateView, a FrameLayout holding the ViewPager and a row of dots,
 * and creates the handler and biz helpers there. setData copies the pages, binds each page from
 * the HallOfFameListItemModel in its tag, rebuilds the dots and resets to the first real page; if
 * it is called before the view exists it only stores the lists, and onCreateView replays it.
 * pageChangeListener maps the copy pages to real positions and, once scrolling goes idle, moves
 * the pager there. wheelRunnable reposts itself on the handler, and both it and the listener share
 * currentPosition, isScrolling and releaseTime.
 */
package com.peltator.goldenglass.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.community.CommunityUserDetailActivity;
import com.peltator.goldenglass.biz.TNMPickerBiz;
import com.peltator.goldenglass.biz.community.CommunityUserBiz;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.community.HallOfFameListItemModel;
import com.peltator.goldenglass.view.CycleViewPagerHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区名人堂的循环轮播：一页一个名人(item_halloffame)，下方圆点指示当前页。
 * 循环时页列表首尾各多一页(最后一项在前、第一项在后)，翻到两端的多余页时无动画跳回对应的真实页；
 * 自动轮播时每隔 time 毫秒翻到下一页，手指拖动期间暂停。
 */
public class CommunityCycleViewPager extends Fragment {

    /** 默认轮播间隔(毫秒) */
    private static final int DEFAULT_TIME = 5000;

    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private ImageView[] indicators;
    /**
     * Pages in pager order; in cycle mode index 0 and the last index are copies, so the real pages
     * are 1 to size - 2.
     */
    private List<View> views = new ArrayList<View>();
    private List<HallOfFameListItemModel> infos = new ArrayList<HallOfFameListItemModel>();
    private ViewPagerAdapter adapter;

    /** 是否循环 */
    private boolean isCycle = false;
    /** 是否自动轮播 */
    private boolean isWheel = false;
    /** 轮播间隔 */
    private int time = DEFAULT_TIME;
    /** 当前页(ViewPager 的位置) */
    private int currentPosition = 0;
    /** 是否正在拖动 */
    private boolean isScrolling = false;
    /** 上次手指放开(或翻页)的时间 */
    private long releaseTime = 0;
    /**
     * Remembers a setIndicatorCenter call made before the view exists, so onCreateView can apply
     * it.
     */
    private boolean indicatorCenter = false;

    private CycleViewPagerHandler handler;
    private CommunityUserBiz userBiz;
    private TNMPickerBiz tnmPickerBiz;

    /**
     * Runs every time ms while isWheel holds, and stops reposting once the activity is gone or
     * finishing or wheeling is off.
     */
    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || getActivity().isFinishing() || !isWheel) {
                return;
            }
            // Turns only if more than time - 500 ms have passed since the last release or turn;
            // with time 5000 and a release 3000 ms ago the tick skips and the next try comes 5000
            // ms later.
            long now = SystemClock.uptimeMillis();
            // 手指刚放开不足一个间隔时顺延
            if (now - releaseTime > time - 500 && !isScrolling && views.size() > 1) {
                // 翻到第一项的副本页后，onPageSelected 会把当前页记为真实的第一页
                viewPager.setCurrentItem((currentPosition + 1) % views.size(), true);
                // The next tick comes time ms later and passes the time - 500 check; without the
                // 500 ms margin, a tick exactly time ms later would fail the strict comparison.
                releaseTime = now;
            }
            // Removing before posting keeps a single pending copy of the runnable on the handler.
            handler.removeCallbacks(this);
            handler.postDelayed(this, time);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These helpers exist only from here on, so setWheel and setTime called earlier just store
        // their values.
        handler = new CycleViewPagerHandler(getActivity());
        userBiz = new CommunityUserBiz(getActivity());
        tnmPickerBiz = new TNMPickerBiz(getActivity());

        FrameLayout root = new FrameLayout(getActivity());
        viewPager = new ViewPager(getActivity());
        viewPager.setId(R.id.viewpager);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        indicatorLayout = new LinearLayout(getActivity());
        indicatorLayout.setId(R.id.indicator);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = dip2px(6);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        // Dots sit at bottom-right by default; setIndicatorCenter changes only the gravity of
        // these params.
        root.addView(indicatorLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));

        adapter = new ViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageChangeListener);
        if (indicatorCenter) {
            setIndicatorCenter();
        }
        // Data given before the view existed was only copied into views and infos; this replays
        // setData with the stored lists to bind pages and build dots.
        if (!views.isEmpty()) {
            setData(views, infos);
        }
        // Starts the timer for a setWheel(true) that arrived before the handler existed.
        setWheel(isWheel);
        return root;
    }

    /**
     * 是否循环；要在 setData 之前设置
     */
    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    /**
     * 是否自动轮播；要在 setData 之后设置
     */
    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        if (handler == null) {
            return;
        }
        // Clearing first means repeated setWheel(true) calls still leave one pending tick, and
        // setWheel(false) cancels it.
        handler.removeCallbacks(wheelRunnable);
        if (isWheel) {
            // Counting from now gives the first automatic turn a full interval.
            releaseTime = SystemClock.uptimeMillis();
            handler.postDelayed(wheelRunnable, time);
        }
    }

    /**
     * 轮播间隔(毫秒)
     */
    public void setTime(int time) {
        this.time = time;
        // A new interval restarts the pending tick so it fires time ms from now; the turn itself
        // still depends on releaseTime.
        if (isWheel && handler != null) {
            handler.removeCallbacks(wheelRunnable);
            handler.postDelayed(wheelRunnable, time);
        }
    }

    /**
     * 圆点指示器水平居中
     */
    public void setIndicatorCenter() {
        indicatorCenter = true;
        // Before onCreateView only the flag is kept, and onCreateView applies it.
        if (indicatorLayout == null) {
            return;
        }
        // The cast holds because onCreateView adds indicatorLayout to a FrameLayout with
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) indicatorLayout.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicatorLayout.setLayoutParams(params);
    }

    /**
     * 设置页面和名人数据。循环时 views 比 list 多两页(首尾各一页副本)，每页的 tag 是它显示的名人。
     */
    public void setData(List<View> views, List<HallOfFameListItemModel> list) {
        // The identity check lets onCreateView pass the stored lists back: clearing a list and
        // then adding it to itself would leave it empty.
        if (views != this.views) {
            this.views.clear();
            this.views.addAll(views);
        }
        if (list != this.infos) {
            this.infos.clear();
            if (list != null) {
                this.infos.addAll(list);
            }
        }
        // Without a view only the copies are kept; onCreateView finishes the binding.
        if (viewPager == null) {
            return;
        }
        for (View view : this.views) {
            bindView(view);
        }

        indicatorLayout.removeAllViews();
        int ivSize = this.views.size();
        // In cycle mode 5 pages give 3 dots, since the two copies get none; fewer than 2 pages
        // gives a negative count, which is clamped to 0.
        int count = isCycle ? ivSize - 2 : ivSize;
        indicators = new ImageView[Math.max(count, 0)];
        for (int i = 0; i < indicators.length; i++) {
            ImageView indicator = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip2px(6), dip2px(6));
            lp.leftMargin = dip2px(3);
            lp.rightMargin = dip2px(3);
            indicatorLayout.addView(indicator, lp);
            indicators[i] = indicator;
        }
        // 只有一项时不显示圆点
        indicatorLayout.setVisibility(indicators.length > 1 ? View.VISIBLE : View.GONE);

        adapter.notifyDataSetChanged();
        // Cycle mode with more than two pages starts at position 1, the first real page; otherwise
        // it starts at position 0.
        int start = isCycle && ivSize > 2 ? 1 : 0;
        currentPosition = start;
        viewPager.setCurrentItem(start, false);
        setIndicator(start);
    }

    /**
     * 把名人资料填进一页：头像、昵称、科室、职称、入选理由、关注按钮；点头像进入用户详情
     */
    private void bindView(View view) {
        // Pages whose tag is not a HallOfFameListItemModel are still shown by the pager, but left
        // unbound.
        if (!(view.getTag() instanceof HallOfFameListItemModel)) {
            return;
        }
        final HallOfFameListItemModel item = (HallOfFameListItemModel) view.getTag();
        ImageView ivAvator = (ImageView) view.findViewById(R.id.iv_avator);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvDepart = (TextView) view.findViewById(R.id.tv_department);
        TextView tvPost = (TextView) view.findViewById(R.id.tv_post);
        TextView tvReason = (TextView) view.findViewById(R.id.tv_reason);
        final TextView cBoxAttention = (TextView) view.findViewById(R.id.cbox_attention);

        // Each child view is optional, so a layout that lacks one still binds the rest.
        if (ivAvator != null) {
            ImageLoaderUtils.displayAvator(item.avatar, ivAvator, true);
            ivAvator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CommunityUserDetailActivity.class);
                    intent.putExtra("userId", item.userId);
                    startActivity(intent);
                }
            });
        }
        if (tvName != null) {
            tvName.setText(item.nickName);
        }
        if (tvDepart != null) {
            // section and professionalTitle hold codes that are turned into display text through
            // the base_dept and post dictionaries.
            tvDepart.setText(tnmPickerBiz.getDataValueFromDict(item.section, "base_dept"));
        }
        if (tvPost != null) {
            tvPost.setText(tnmPickerBiz.getDataValueFromDict(item.professionalTitle, "post"));
        }
        if (tvReason != null) {
            tvReason.setText(item.reason);
        }
        if (cBoxAttention != null) {
            // Only isAttentioned == 1 counts as already followed; any other value shows the follow
            // label and sends a follow request when tapped.
            cBoxAttention.setText(item.isAttentioned == 1 ? "已关注" : "+  关注");
            cBoxAttention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 成功后社区页会重新取名人堂，页面按新数据重建
                    if (item.isAttentioned == 1) {
                        userBiz.reqDeleteUserInattention(item.userId, cBoxAttention);
                    } else {
                        userBiz.reqPutUserAttention(item.userId, cBoxAttention);
                    }
                }
            });
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // With 5 pages in cycle mode max is 4: selecting 0 records 3, the last real page, and
            // selecting 4 records 1; the pager itself moves there only when scrolling goes idle.
            int max = views.size() - 1;
            currentPosition = position;
            // With two or fewer pages there are no copies to map, so the position is kept as is.
            if (isCycle && max > 1) {
                if (position == 0) {
                    currentPosition = max - 1;
                } else if (position == max) {
                    currentPosition = 1;
                }
            }
            setIndicator(currentPosition);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                // Pauses the wheel, since wheelRunnable skips while isScrolling is true.
                isScrolling = true;
                return;
            }
            // Restarting the release clock here delays the next automatic turn by about a full
            // interval.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                releaseTime = SystemClock.uptimeMillis();
                // 停在首尾的副本页时无动画跳到对应的真实页
                viewPager.setCurrentItem(currentPosition, false);
            }
            // Every state other than dragging, settling included, clears isScrolling.
            isScrolling = false;
        }
    };

    /**
     * 点亮当前页对应的圆点
     */
    private void setIndicator(int position) {
        if (indicators == null || indicators.length == 0) {
            return;
        }
        // Cycle mode shifts by one, so position 1 lights dot 0; a value outside 0 to length - 1
        // lights no dot.
        int index = isCycle && views.size() > 2 ? position - 1 : position;
        for (int i = 0; i < indicators.length; i++) {
            indicators[i].setImageDrawable(createDot(i == index));
        }
    }

    private ShapeDrawable createDot(boolean selected) {
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.setIntrinsicWidth(dip2px(6));
        dot.setIntrinsicHeight(dip2px(6));
        dot.getPaint().setColor(selected ? Color.parseColor("#2ab67c") : Color.parseColor("#d2d2d2"));
        return dot;
    }

    private int dip2px(float dip) {
        // Adds 0.5 before truncating so the result rounds: 6 dp at density 2.75 is 16.5, plus 0.5
        // gives 17.
        return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Removing the pending tick stops it from turning a pager whose view is gone.
            handler.removeCallbacks(wheelRunnable);
        }
        super.onDestroyView();
    }

    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page objects are reused across rebuilds, so a page may still be attached to a
            // parent and is detached before being added.
            View v = views.get(position);
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            container.addView(v);
            return v;
        }

        /**
         * Returning POSITION_NONE makes notifyDataSetChanged in setData destroy and re-instantiate
         * every page.
         */
        @Override
        public int getItemPosition(Object object) {
            // 数据重设后所有页都重新创建
            return POSITION_NONE;
        }
    }
}
