/*
 * Shows a fixed table of 25 levels in a ListView under a title bar whose only active control is
 * the back button. onCreate sets up the title bar, then initView fills the in-memory list through
 * initData and hands it to MyLevelAdapter. Each LevelModel pairs a star count with a number, and
 * both rise from one entry to the next. A separate helper renders a string resource with the words
 * "refresh" and "delete" drawn as icons.
 */
package com.peltator.goldenglass.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltator.goldenglass.adapter.MyLevelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 等级说明
 */
public class MyLevelExplainActivity extends BaseActivity implements OnClickListener {

    /**
     * 左返回
     */
    private LinearLayout mLeftLayout;
    /**
     * 标题
     */
    private TextView mTxtCenter;
    /**
     * 右边
     */
    private TextView mTxtRight;
    /**
     * 等级说明
     */
    private ListView mListView;
    /**
     * Built only after initData has filled mList, because the list is handed over at construction.
     */
    private MyLevelAdapter mAdapter;
    private TextView mTxtExplain;

    /**
     * A non-static inner class, so each instance holds a reference to the enclosing activity and
     * must be created from an activity instance, as initData does.
     */
    public class LevelModel {
        /**
         * starNum runs from 1 to 25 in initData, and num is the value paired with it.
         */
        private int starNum;
        private int num;

        public int getStarNum() {
            return starNum;
        }

        public void setStarNum(int starNum) {
            this.starNum = starNum;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

    }

    /**
     * Filled only by initData, in ascending starNum order; it is still null until initView calls
     * initData.
     */
    private List<LevelModel> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_level_explain);
        initTitle();
        initView();
    }

    private void initTitle() {
        mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
        mLeftLayout.setOnClickListener(this);
        mTxtCenter = (TextView) findViewById(R.id.tv_title);
        mTxtCenter.setText(getResources().getString(R.string.level_explain));
        mTxtRight = (TextView) findViewById(R.id.btn_right);
        // With a single argument, setTextSize uses scaled pixels, so 16 follows the user's font
        // size setting.
        mTxtRight.setTextSize(16);
        mTxtRight.setTextColor(getResources().getColor(R.color.common_white_font));
        mTxtRight.setText(getResources().getString(R.string.details));
        // Styled and then set to GONE, so it takes no layout space; making it visible again would
        // show the details text with the color set above.
        mTxtRight.setVisibility(View.GONE);
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.listview_level);
        mTxtExplain = (TextView) findViewById(R.id.txt_explain);
        mTxtExplain.setVisibility(View.GONE);
        // Must run before the adapter is built, or mList would still be null when it is passed to
        // MyLevelAdapter.
        initData();
        mAdapter = new MyLevelAdapter(getApplicationContext(), mList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * Builds a SpannableString over the unchanged resource text and lays an ImageSpan over each
     * occurrence of each keyword, so the characters stay in the string but are drawn as the icon.
     * For the text "tap refresh", the match runs from 4 to 11, and those seven characters render
     * as icon_refresh.
     */
    private void insertDrawable(TextView txt) {
        String text = getResources().getString(R.string.txt_my_level_explain);
        String rexgString1 = "refresh";
        String rexgString2 = "delete";
        SpannableString s = new SpannableString(text);
        // 通过正则表达式查找替换的内容
        Pattern pattern = Pattern.compile(rexgString1);
        // The keywords contain no regex metacharacters, so they match literally, including inside
        // longer words such as "refreshed".
        Matcher matcher = pattern.matcher(text);
        // Each find() call resumes after the previous match, so every occurrence gets its own
        // span; text without the keyword is left unstyled.
        while (matcher.find()) {
            // 每次将pattern中的的内容替换成相应的表情
            s.setSpan(new ImageSpan(this, R.drawable.icon_refresh), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Searches the original string again, while both loops add spans to the same
        // SpannableString, so the icons from the first pass are kept.
        Pattern pattern2 = Pattern.compile(rexgString2);
        Matcher matcher2 = pattern2.matcher(text);
        while (matcher2.find()) {
            // 每次将pattern中的的内容替换成相应的表情
            s.setSpan(new ImageSpan(this, R.drawable.icon_delete), matcher2.start(), matcher2.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txt.setText(s);
    }

    /**
     * Appends the 25 levels in order. num rises strictly with starNum, from 20 at one star to
     * 36600 at twenty-five, with steps of 180, 220 and 240 at the start and 13800 at the end. A
     * new level should be appended in the same order.
     */
    private void initData() {
        mList = new ArrayList<LevelModel>();
        LevelModel level1 = new LevelModel();
        level1.setStarNum(1);
        level1.setNum(20);
        mList.add(level1);
        LevelModel level2 = new LevelModel();
        level2.setStarNum(2);
        level2.setNum(200);
        mList.add(level2);
        LevelModel level3 = new LevelModel();
        level3.setStarNum(3);
        level3.setNum(420);
        mList.add(level3);
        LevelModel level4 = new LevelModel();
        level4.setStarNum(4);
        level4.setNum(660);
        mList.add(level4);
        LevelModel level5 = new LevelModel();
        level5.setStarNum(5);
        level5.setNum(920);
        mList.add(level5);
        LevelModel level6 = new LevelModel();
        level6.setStarNum(6);
        level6.setNum(1200);
        mList.add(level6);
        LevelModel level7 = new LevelModel();
        level7.setStarNum(7);
        level7.setNum(1500);
        mList.add(level7);
        LevelModel level8 = new LevelModel();
        level8.setStarNum(8);
        level8.setNum(1820);
        mList.add(level8);
        LevelModel level9 = new LevelModel();
        level9.setStarNum(9);
        level9.setNum(2160);
        mList.add(level9);
        LevelModel level10 = new LevelModel();
        level10.setStarNum(10);
        level10.setNum(2520);
        mList.add(level10);
        LevelModel level11 = new LevelModel();
        level11.setStarNum(11);
        level11.setNum(2900);
        mList.add(level11);
        LevelModel level12 = new LevelModel();
        level12.setStarNum(12);
        level12.setNum(3300);
        mList.add(level12);
        LevelModel level13 = new LevelModel();
        level13.setStarNum(13);
        level13.setNum(3720);
        mList.add(level13);
        LevelModel level14 = new LevelModel();
        level14.setStarNum(14);
        level14.setNum(4160);
        mList.add(level14);
        LevelModel level15 = new LevelModel();
        level15.setStarNum(15);
        level15.setNum(4620);
        mList.add(level15);
        LevelModel level16 = new LevelModel();
        level16.setStarNum(16);
        level16.setNum(5080);
        mList.add(level16);
        LevelModel level17 = new LevelModel();
        level17.setStarNum(17);
        level17.setNum(5560);
        mList.add(level17);
        LevelModel level18 = new LevelModel();
        level18.setStarNum(18);
        level18.setNum(6160);
        mList.add(level18);
        LevelModel level19 = new LevelModel();
        level19.setStarNum(19);
        level19.setNum(6780);
        mList.add(level19);
        LevelModel level20 = new LevelModel();
        level20.setStarNum(20);
        level20.setNum(7980);
        mList.add(level20);
        LevelModel level21 = new LevelModel();
        level21.setStarNum(21);
        level21.setNum(8820);
        mList.add(level21);
        LevelModel level22 = new LevelModel();
        level22.setStarNum(22);
        level22.setNum(12000);
        mList.add(level22);
        LevelModel level23 = new LevelModel();
        level23.setStarNum(23);
        level23.setNum(15600);
        mList.add(level23);
        LevelModel level24 = new LevelModel();
        level24.setStarNum(24);
        level24.setNum(22800);
        mList.add(level24);
        LevelModel level25 = new LevelModel();
        level25.setStarNum(25);
        level25.setNum(36600);
        mList.add(level25);
    }

    /**
     * Only the back button is registered with this listener, so any other view id falls through to
     * the default branch and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;

        default:
            break;
        }
    }
}
