/*
 * Splits a journal list into carousel pages of three, each page a three-column GridView with its
 * own LiteratureGridAdapter. Tapping a journal opens LiteratureSearchActivity for that journal's
 * id. Page views are removed by MyBasePagerAdapter.destroyItem.
 */
package com.peltator.goldenglass.adapter.literature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.peltator.goldenglass.activities.literature.LiteratureSearchActivity;
import com.peltator.goldenglass.base.MyBasePagerAdapter;
import com.peltator.goldenglass.model.literature.LiteratureJournalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 文献首页的期刊轮播：每页一排 3 本期刊(封面和名称)，点期刊进入该期刊的文献列表。
 */
public class LiteratureUltraPagerAdapter extends MyBasePagerAdapter<LiteratureJournalModel> {

    /** 每页期刊数 */
    private static final int PAGE_SIZE = 3;

    public LiteratureUltraPagerAdapter(Context context, List<LiteratureJournalModel> data) {
        super(context, data);
    }

    @Override
    public int getCount() {
        // Rounds up to whole pages. For example, 7 journals give (7 + 2) / 3 = 3 pages, the last
        // holding one, and 0 journals give 0 pages.
        return mData == null ? 0 : (mData.size() + PAGE_SIZE - 1) / PAGE_SIZE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 7 journals, page 2 starts at index 6. Its end is min(9, 7) = 7, so it holds only
        // index 6.
        int start = position * PAGE_SIZE;
        // The page's slice is copied, so the grid and the click handler keep their own items even
        // if mData changes later.
        final List<LiteratureJournalModel> pageData = new ArrayList<LiteratureJournalModel>(
                mData.subList(start, Math.min(start + PAGE_SIZE, mData.size())));
        GridView gridView = new GridView(mContext);
        gridView.setNumColumns(PAGE_SIZE);
        gridView.setAdapter(new LiteratureGridAdapter(mContext, pageData));
        // The clicked position counts within this page, which is why it indexes pageData rather
        // than mData.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 2：期刊下的文献列表
                LiteratureSearchActivity.actionStart(mContext, 2, pageData.get(position).id);
            }
        });
        container.addView(gridView);
        return gridView;
    }
}
