/*
 * Puts a SwipeMenuListView under the handmark pull-to-refresh base. When list extras are on,
 * handleStyledAttributes builds a second header and footer loading view that sit inside the list
 * as rows. During a refresh, onRefreshing hides the outer loading layout and shows the inner one
 * for the pulled edge, and onReset swaps them back. The inner list class forwards overscroll to
 * the base and sends empty views through the outer class.
 */
package com.peltator.goldenglass.view.SwipeMenuListView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.LoadingLayoutProxy;
import com.handmark.pulltorefresh.library.OverscrollHelper;
import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.R;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * 下拉刷新、上拉加载的 SwipeMenuListView，与 PullToRefreshListView 相同：
 * 列表里加一个头部(和底部)加载视图，所以列表的 item 点击位置比适配器位置多 1。
 */
public class PullToRefreshSwipeListView extends PullToRefreshAdapterViewBase<SwipeMenuListView> {

    /**
     * Loading views placed inside the list itself; they stay null when list extras are off, which
     * is why every use checks mListViewExtrasEnabled.
     */
    private LoadingLayout mHeaderLoadingView;
    private LoadingLayout mFooterLoadingView;
    /**
     * Footer frame kept until the inner list's first setAdapter adds it.
     */
    private FrameLayout mLvFooterLoadingFrame;
    private boolean mListViewExtrasEnabled;

    public PullToRefreshSwipeListView(Context context) {
        super(context);
    }

    public PullToRefreshSwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshSwipeListView(Context context, Mode mode) {
        super(context, mode);
    }

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    protected void onRefreshing(final boolean doScroll) {
        SwipeMenuListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        // Falls back to the base behaviour when extras are off, when the loading view is not shown
        // while refreshing, or when there are no rows to scroll.
        if (!mListViewExtrasEnabled || !getShowViewWhileRefreshing() || null == adapter || adapter.isEmpty()) {
            super.onRefreshing(doScroll);
            return;
        }
        // Passing false stops the base from scrolling its own layout; this method does its own
        // scroll below.
        super.onRefreshing(false);

        final LoadingLayout origLoadingView, listViewLoadingView, oppositeListViewLoadingView;
        final int selection, scrollToY;
        switch (getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                origLoadingView = getFooterLayout();
                listViewLoadingView = mFooterLoadingView;
                oppositeListViewLoadingView = mHeaderLoadingView;
                // getCount includes the header and footer frames, so the last position is the
                // footer frame that holds the loading view.
                selection = listView.getCount() - 1;
                scrollToY = getScrollY() - getFooterSize();
                break;
            case PULL_FROM_START:
            default:
                origLoadingView = getHeaderLayout();
                listViewLoadingView = mHeaderLoadingView;
                oppositeListViewLoadingView = mFooterLoadingView;
                selection = 0;
                scrollToY = getScrollY() + getHeaderSize();
                break;
        }
        origLoadingView.reset();
        origLoadingView.hideAllViews();
        // Only the inner view for the current edge is shown, so at most one in-list loading view
        // is visible.
        oppositeListViewLoadingView.setVisibility(View.GONE);
        listViewLoadingView.setVisibility(View.VISIBLE);
        listViewLoadingView.refreshing();

        // The outer layout is first offset by one loading-layout height, plus for the start edge
        // and minus for the end. The list is pinned to that edge, and smoothScrollTo(0) then
        // animates the offset away.
        if (doScroll) {
            disableLoadingLayoutVisibilityChanges();
            setHeaderScroll(scrollToY);
            listView.setSelection(selection);
            smoothScrollTo(0);
        }
    }

    @Override
    protected void onReset() {
        // Without extras there are no inner views to swap back.
        if (!mListViewExtrasEnabled) {
            super.onReset();
            return;
        }
        SwipeMenuListView listView = getRefreshableView();
        final LoadingLayout originalLoadingLayout, listViewLoadingLayout;
        final int scrollToHeight, selection;
        final boolean scrollLvToEdge;
        switch (getCurrentMode()) {
            case MANUAL_REFRESH_ONLY:
            case PULL_FROM_END:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = mFooterLoadingView;
                selection = listView.getCount() - 1;
                scrollToHeight = getFooterSize();
                // Within one row of the edge counts as at the edge; only then is the list jumped
                // and the outer offset set, so a list scrolled away keeps its place.
                scrollLvToEdge = Math.abs(listView.getLastVisiblePosition() - selection) <= 1;
                break;
            case PULL_FROM_START:
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = mHeaderLoadingView;
                // Opposite in sign to the offset used for the same edge in onRefreshing.
                scrollToHeight = -getHeaderSize();
                selection = 0;
                scrollLvToEdge = Math.abs(listView.getFirstVisiblePosition() - selection) <= 1;
                break;
        }
        // True only after a refresh actually showed the inner view; otherwise the outer layouts
        // were never hidden.
        if (listViewLoadingLayout.getVisibility() == View.VISIBLE) {
            originalLoadingLayout.showInvisibleViews();
            listViewLoadingLayout.setVisibility(View.GONE);
            if (scrollLvToEdge && getState() != State.MANUAL_REFRESHING) {
                listView.setSelection(selection);
                setHeaderScroll(scrollToHeight);
            }
        }
        // Runs last, after the inner view is hidden and any offset is set.
        super.onReset();
    }

    @Override
    protected LoadingLayoutProxy createLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        LoadingLayoutProxy proxy = super.createLoadingLayoutProxy(includeStart, includeEnd);
        // Adds the inner loading views to the proxy, for each edge the mode shows, so text and
        // images set through it reach them as well as the outer layouts.
        if (mListViewExtrasEnabled) {
            final Mode mode = getMode();
            if (includeStart && mode.showHeaderLoadingLayout()) {
                proxy.addLayout(mHeaderLoadingView);
            }
            if (includeEnd && mode.showFooterLoadingLayout()) {
                proxy.addLayout(mFooterLoadingView);
            }
        }
        return proxy;
    }

    @Override
    protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs) {
        SwipeMenuListView lv = new InternalSwipeMenuListView(context, attrs);
        lv.setId(android.R.id.list);
        return lv;
    }

    @Override
    protected void handleStyledAttributes(TypedArray a) {
        super.handleStyledAttributes(a);
        // Extras default to on when the attribute is absent.
        mListViewExtrasEnabled = a.getBoolean(R.styleable.PullToRefresh_ptrListViewExtrasEnabled, true);
        if (mListViewExtrasEnabled) {
            final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            FrameLayout frame = new FrameLayout(getContext());
            mHeaderLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_START, a);
            mHeaderLoadingView.setVisibility(View.GONE);
            frame.addView(mHeaderLoadingView, lp);
            // The list from createRefreshableView must already exist here. The header is added now
            // as a non-selectable row, while the footer frame waits for setAdapter.
            getRefreshableView().addHeaderView(frame, null, false);

            mLvFooterLoadingFrame = new FrameLayout(getContext());
            mFooterLoadingView = createLoadingLayout(getContext(), Mode.PULL_FROM_END, a);
            mFooterLoadingView.setVisibility(View.GONE);
            mLvFooterLoadingFrame.addView(mFooterLoadingView, lp);

            // Scrolling while refreshing is switched on only when the layout does not set it, so
            // an explicit value still wins.
            if (!a.hasValue(R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled)) {
                setScrollingWhileRefreshingEnabled(true);
            }
        }
    }

    /**
     * The list returned by createRefreshableView; it links list-level overscroll and empty views
     * back to the outer layout.
     */
    class InternalSwipeMenuListView extends SwipeMenuListView implements EmptyViewMethodAccessor {

        /**
         * Stops the footer frame from being added again when setAdapter is called more than once.
         */
        private boolean mAddedLvFooter = false;

        public InternalSwipeMenuListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            // The list scrolls as usual and its own result is returned; the same deltas are also
            // passed to OverscrollHelper for the outer layout.
            OverscrollHelper.overScrollBy(PullToRefreshSwipeListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
            return returnValue;
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            // 底部加载视图在第一次设置适配器时加入
            if (null != mLvFooterLoadingFrame && !mAddedLvFooter) {
                // Added before super.setAdapter, so the footer row is in place when the list takes
                // the adapter.
                addFooterView(mLvFooterLoadingFrame, null, false);
                mAddedLvFooter = true;
            }
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            // Sends the empty view to the outer layout. setEmptyViewInternal is the path back to
            // ListView's own method, which avoids looping through this override.
            PullToRefreshSwipeListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }
    }
}
