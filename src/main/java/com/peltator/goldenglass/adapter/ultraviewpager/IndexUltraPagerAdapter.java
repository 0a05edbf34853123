/*
 * Drives the home-page news ticker: each page is a single-line TextView, built in code, showing an
 * Information item's subject. Tapping the line records a STATISTICSTYPE_30 event through
 * MyApplication.onEvent and then opens InfoDetailActivity for the item's id. MyBasePagerAdapter
 * supplies the count, the item lookup and page removal.
 */
package com.peltator.goldenglass.adapter.ultraviewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.information.InfoDetailActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.application.MyConstant;
import com.peltator.goldenglass.base.MyBasePagerAdapter;
import com.peltator.goldenglass.model.Information;

import java.util.List;

/**
 * 首页资讯快报：每页一行资讯标题(竖向轮播)，点标题打开资讯详情。
 */
public class IndexUltraPagerAdapter extends MyBasePagerAdapter<Information> {

    public IndexUltraPagerAdapter(Context context, List<Information> data) {
        super(context, data);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // getItem does no range check. ViewPager asks only for positions below getCount.
        final Information item = getItem(position);
        TextView textView = new TextView(mContext);
        // The default ViewPager.LayoutParams match the parent in both directions, so the text
        // fills the page and centre-vertical gravity puts the line in its middle.
        textView.setLayoutParams(new ViewPager.LayoutParams());
        textView.setGravity(Gravity.CENTER_VERTICAL);
        // A single line with an end ellipsis keeps long subjects to one row, cut off at the end.
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(mContext.getResources().getColor(R.color.color_444444));
        textView.setBackgroundColor(Color.WHITE);
        textView.setText(item.getSubject());
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /** 事件统计：点击首页--最新资讯*/
                MyApplication.onEvent(MyConstant.STATISTICSTYPE_30, item.getInfoId(), null);
                InfoDetailActivity.actionStart(mContext, item.getInfoId(), null);
            }
        });
        container.addView(textView);
        return textView;
    }
}
