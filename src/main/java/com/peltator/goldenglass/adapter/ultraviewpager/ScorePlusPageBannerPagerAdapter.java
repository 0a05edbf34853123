/*
 * A pager adapter with exactly one page, a centred white TextView in 14dp text showing what
 * StringUtil.getRandomPhoneNum returns for the suffix given at construction. The list passed to
 * the constructor is not read here, and each time the pager instantiates the page a new TextView
 * is made and getRandomPhoneNum is called again.
 */
package com.peltator.goldenglass.adapter.ultraviewpager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBasePagerAdapter;
import com.peltator.goldenglass.utils.StringUtil;

import java.util.List;

public class ScorePlusPageBannerPagerAdapter extends MyBasePagerAdapter<String> {

    private String suffix;

    public ScorePlusPageBannerPagerAdapter(Context context, List<String> mData, String suffix) {
        super(context, mData);
        this.suffix = suffix;
    }

    @Override
    public int getCount() {
        // Fixed at 1 whatever the list holds, so only position 0 is ever instantiated.
        return 1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        TextView textView = new TextView(mContext);
        // ViewPager.LayoutParams defaults to match_parent in both directions, so the text fills
        // the page.
        ViewPager.LayoutParams params = new ViewPager.LayoutParams();
        textView.setLayoutParams(params);
        textView.setBackgroundColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        // Dip units scale with screen density but ignore the user's font-size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(mContext.getResources().getColor(R.color.color_444444));
        textView.setText(StringUtil.getRandomPhoneNum(suffix));
        container.addView(textView);
        return textView;
    }
}
