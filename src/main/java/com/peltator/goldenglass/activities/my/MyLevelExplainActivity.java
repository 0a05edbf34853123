/*
 * Shows a fixed table of levels in a list and closes when the back button is tapped. onCreate
 * inflates the layout, and initTitle wires up the header: the back button, a title string, and a
 * right-hand text button that is styled and then hidden. initView hides the explanation text, has
 * initData build the rows, and only then hands the list to MyLevelAdapter. The rows are built in
 * code every time the screen is created, with no network or storage read. insertDrawable can place
 * icons over two words of a string resource shown in a TextView.
 */
package com.peltator.goldenglass.activities.my;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.BaseActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.MyLevelAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MyLevelExplainActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView mListView;
	private MyLevelAdapter mAdapter;
	private TextView mTxtCenter, mTxtRight;
	private LinearLayout mLeftLayout;
	
	private TextView mTxtExplain;

	/**
	 * Rows for the adapter, filled by initData in ascending starNum order before the adapter is
	 * created.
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
		mTxtRight.setTextSize(16);
		mTxtRight.setTextColor(getResources()
				.getColor(R.color.common_white_font));
		mTxtRight.setText(getResources().getString(R.string.details));

		// The right button gets its size, colour and text but stays GONE, so it takes no header
		// space; showing it needs an explicit VISIBLE here.
		mTxtRight.setVisibility(View.GONE);
	}

	private void initView() {
		mListView = (ListView) findViewById(R.id.listview_level);
		mTxtExplain = (TextView) findViewById(R.id.txt_explain);
		
		mTxtExplain.setVisibility(View.GONE);
		
		// Must run before the adapter is constructed, because the adapter receives mList; in the
		// other order the adapter would get a null list.
		initData();

		mAdapter = new MyLevelAdapter(getApplicationContext(), mList);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * 文字中插入图片：把文本中的 "refresh" 和 "delete" 替换为对应图标。
	 */ 
	private void insertDrawable(TextView txt){
		String content = getResources().getString(R.string.txt_my_level_explain);
		String rexgString1 = "refresh";
		String rexgString2 = "delete";
		// One SpannableString is built over the unchanged content, so match offsets from both
		// matchers line up with the characters in s.
		SpannableString s = new SpannableString(content);
		Pattern p = Pattern.compile(rexgString1);
		Matcher m = p.matcher(content);
		// Each literal match gets an ImageSpan over its own character range, so the icon is drawn
		// in place of the word; for content "tap refresh" the span covers indices 4 to 11.
		// Matching is case-sensitive, so "Refresh" is left as text.
		while (m.find()) {
			s.setSpan(new ImageSpan(MyLevelExplainActivity.this,
					R.drawable.icon_refresh), m.start(), m.end(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		
		Pattern p2 = Pattern.compile(rexgString2);
		Matcher m2 = p2.matcher(content);
		// Same pass for the second word; the two words cannot overlap, so their spans never cover
		// the same characters.
		while (m2.find()) {
			s.setSpan(new ImageSpan(MyLevelExplainActivity.this,
					R.drawable.icon_delete), m2.start(), m2.end(),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		txt.setText(s);
	}

	/**
	 * Builds 25 rows with starNum 1 to 25 and num strictly rising from 20 to 36600; for example,
	 * the third row pairs starNum 3 with num 420. The list order is the display order.
	 */
	private void initData() {
		mList = new ArrayList<LevelModel>();
		LevelModel model = new LevelModel();
		model.setStarNum(1);
		model.setNum(20);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(2);
		model.setNum(200);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(3);
		model.setNum(420);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(4);
		model.setNum(660);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(5);
		model.setNum(920);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(6);
		model.setNum(1200);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(7);
		model.setNum(1500);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(8);
		model.setNum(1820);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(9);
		model.setNum(2160);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(10);
		model.setNum(2520);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(11);
		model.setNum(2900);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(12);
		model.setNum(3300);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(13);
		model.setNum(3720);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(14);
		model.setNum(4160);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(15);
		model.setNum(4620);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(16);
		model.setNum(5080);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(17);
		model.setNum(5560);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(18);
		model.setNum(6160);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(19);
		model.setNum(6780);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(20);
		model.setNum(7980);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(21);
		model.setNum(8820);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(22);
		model.setNum(12000);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(23);
		model.setNum(15600);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(24);
		model.setNum(22800);
		mList.add(model);

		model = new LevelModel();
		model.setStarNum(25);
		model.setNum(36600);
		mList.add(model);
	}

	/**
	 * Plain holder for one row; as an inner, non-static class, every instance keeps a reference to
	 * the enclosing activity.
	 */
	public class LevelModel {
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

	@Override
	public void onClick(View v) {
		// Only the back button is handled, and it closes the screen; any other view id is ignored.
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

}
