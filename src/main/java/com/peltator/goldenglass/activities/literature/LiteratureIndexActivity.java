/*
 * Builds the literature home screen: an auto-scrolling journal carousel above a literature list
 * that grows in pages of 10 as the scroll view reaches its bottom. initData fires the journal and
 * first-page requests; LiteratureBiz keeps each result in a field and answers with an event, which
 * onEventMainThread turns into a carousel adapter or appended list rows. Paging stops after three
 * pages, that is 30 items, and a "more" entry then leads on to the full search screen.
 */
package com.peltator.goldenglass.activities.literature;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.index.LiteratureDetailNewActivity;
import com.peltator.goldenglass.adapter.literature.LiteratureListAdapter;
import com.peltator.goldenglass.adapter.literature.LiteratureUltraPagerAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.LiteratureBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.interf.ISmartScrollChangedListener;
import com.peltator.goldenglass.view.MeasuredListView;
import com.peltator.goldenglass.view.MySmartScrollView;
import com.tmall.ultraviewpager.UltraViewPager;

/**
 * @desc 文献首页
 */

public class LiteratureIndexActivity extends MyBaseActivity{

    private UltraViewPager ultraViewPager;
    private MeasuredListView lvLiterature;

    private LiteratureListAdapter adapter;
    /**
     * Passed as the journal request limit so that every journal is asked for at once.
     */
    private int limit = Integer.MAX_VALUE;
    private LiteratureBiz literatureBiz;
    private MySmartScrollView scrollView;
    /**
     * Counts bottom-scroll triggers that got past the duplicate guard; only values 1 and 2 send a
     * request, which caps the list at the first page plus two more.
     */
    private int pageCount;
    /**
     * Offset of the last page requested; used to skip a bottom scroll that happens before that
     * page has arrived.
     */
    private int requestedOffset = 0;
    /**
     * Passed with each list request so its response comes back as this event, handled in
     * onEventMainThread.
     */
    private Event event = Event.NET_CONTENT_LITERATURE_INDEX_LIST_NEW_SUCCESS;

    @Override
    protected int getRootView() {
        return R.layout.activity_literature_index;
    }

    @Override
    protected void initView() {
        ultraViewPager = (UltraViewPager) findViewById(R.id.ultra_viewpager);
        lvLiterature = (MeasuredListView) findViewById(R.id.lv_literature);
        scrollView = (MySmartScrollView) findViewById(R.id.scroll_view);

        findViewById(R.id.rl_title).setOnClickListener(this);
        findViewById(R.id.tv_more).setOnClickListener(this);
        findViewById(R.id.iv_find_literature).setOnClickListener(this);
        findViewById(R.id.btn_back).setOnClickListener(this);

        initUltraViewPager();

        lvLiterature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the statistics event with the clicked item's id before opening its
                // detail screen.
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_52, adapter.getItem(position).id, null);
                LiteratureDetailNewActivity.actionStart(LiteratureIndexActivity.this,
                        adapter.getItem(position).id);
            }
        });

        scrollView.setScanScrollChangedListener(new ISmartScrollChangedListener() {
            @Override
            public void onScrolledToTop() {
            }

            @Override
            public void onScrolledToBottom() {
                // Example: after the first 10 rows, requestedOffset is 0, so pageCount becomes 1
                // and offset 10 is requested; a second bottom scroll before the reply finds count
                // 10 equal to requestedOffset 10 and is ignored. Before the first page arrives,
                // count 0 equals the initial offset 0, so nothing is sent either.
                if (adapter.getCount() == requestedOffset) {
                    return;
                }
                pageCount ++;
                // Tracing on: count 20 gives pageCount 2 and requests offset 20; count 30 gives
                // pageCount 3 and no request, so the list stops at 30 rows.
                if (pageCount < 3) {
                    requestedOffset = adapter.getCount();
                    literatureBiz.reqGetLiteratureList(null, null, -1, 10, adapter.getCount(), event);
                }
            }
        });
    }

    @Override
    protected void initData() {
        literatureBiz = new LiteratureBiz(this);
        // The adapter starts with no data; rows are added only through addData as pages arrive.
        adapter = new LiteratureListAdapter(this, null);
        lvLiterature.setAdapter(adapter);
        literatureBiz.reqGetJournalList(limit, 0);
        literatureBiz.reqGetLiteratureList(null, null, -1, 10, 0, event);
    }

    public static void actionStart (Context context) {
        Intent intent = new Intent(context, LiteratureIndexActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_title:
                LiteratureSearchActivity.actionStart(this, 0, null);
                break;
            case R.id.iv_find_literature:
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_50, null, null);
                LiteratureFindActivity.actionStart(this);
                break;
            case R.id.tv_more:
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_53, null, null);
                LiteratureSearchActivity.actionStart(this, 1, null);
                break;
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_CONTENT_LITERATURE_CATEGORY_LIST_SUCCESS:
                ultraViewPager.setAdapter(new LiteratureUltraPagerAdapter(this, literatureBiz.literatureJournalList));
                break;
            case NET_CONTENT_LITERATURE_INDEX_LIST_NEW_SUCCESS:
                adapter.addData(literatureBiz.literatureList);
                // The "more" entry appears once the list holds the 30-row cap, or when a page came
                // back null or with fewer than 10 rows, meaning no further page is expected.
                if ((adapter.getCount() == 30) || literatureBiz.literatureList == null || literatureBiz.literatureList.size() < 10) {
                    findViewById(R.id.tv_more).setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    private void initUltraViewPager() {
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
        // A placeholder adapter with no journals is set so the indicator can be built now; it is
        // replaced when the category-list event arrives.
        ultraViewPager.setAdapter(new LiteratureUltraPagerAdapter(this, null));
        ultraViewPager.initIndicator();
        ultraViewPager.getIndicator()
                .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                .setFocusColor(getResources().getColor(R.color.common_title_bg))
                .setNormalColor(Color.parseColor("#f0f0f0"))
                .setIndicatorPadding(20)
                .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        getResources().getDisplayMetrics()));
        ultraViewPager.getIndicator().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        ultraViewPager.getIndicator().setMargin(0, 0, 30, 20);
        // Indicator settings above only take effect once build() is called.
        ultraViewPager.getIndicator().build();

        //设置循环模式
        ultraViewPager.setInfiniteLoop(true);
        //设置自动滚动
        ultraViewPager.setAutoScroll(3000);
    }

}
