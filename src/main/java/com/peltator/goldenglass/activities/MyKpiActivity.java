/*
 * Shows one of three KPI fragments in a shared container, switched by three tab labels across the
 * top. initView looks up the views and wires the header and tab labels to a single listener, and
 * initData then highlights the curative tab and shows its fragment. Each tab click recolors the
 * three tabs through setImageBackground and setTextViewColor, creates its own fragment on first
 * use or shows the existing one, and hides the other two, so fragments are kept alive rather than
 * replaced. The activity registers with the default EventBus in onCreate and unregisters in
 * onDestroy.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.KpiCurativeFragment;
import com.peltator.goldenglass.fragment.KpiEconomyFragment;
import com.peltator.goldenglass.fragment.KpiManageFragment;
import com.peltator.goldenglass.utils.UIUtils;

import de.greenrobot.event.EventBus;

public class MyKpiActivity extends BaseFragmentActivity {

    // 管理
    private KpiManageFragment mApiManageFragment;
    // 疗效
    private KpiCurativeFragment mApiCurativeFragment;
    /**
     * Each fragment field stays null until its fragment is first added or found again by tag,
     * which is why every hide call checks for null first.
     */
    private KpiEconomyFragment mApiEconomyFragment;
    /**
     * Assigned in initView and used by initData and every tab click, so initView has to run before
     * both.
     */
    private FragmentManager mFragmentManager;
    // 管理fragment的标题图片和标题内容
    private ImageView mEconomyImage, mManageImage, mCurativeImage;
    /**
     * Each tab is an image and label pair: the label carries the click listener, while the image
     * only shows the selection color.
     */
    private TextView mEconomyTxt, mManageTxt, mCurativeTxt;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy, so the activity receives bus events only
        // while it exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_my_kip);
        // initView must come before initData, because initData uses the fragment manager and tab
        // views that initView assigns.
        initView();
        initData();
    }

    private void initData() {
        mTitle.setText(R.string.my_kpi);
        // A single transaction collects the add or show and both hides, so the switch is applied
        // in one commit.
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        // The curative tab is selected at start, so its views are passed first as the highlighted
        // arguments.
        setImageBackground(mCurativeImage, mEconomyImage, mManageImage);
        setTextViewColor(mCurativeTxt, mEconomyTxt, mManageTxt);
        // Fragments restored after recreation are picked up again instead of added twice.
        mApiCurativeFragment = (KpiCurativeFragment) mFragmentManager.findFragmentByTag(KpiCurativeFragment.class.getName());
        mApiEconomyFragment = (KpiEconomyFragment) mFragmentManager.findFragmentByTag(KpiEconomyFragment.class.getName());
        mApiManageFragment = (KpiManageFragment) mFragmentManager.findFragmentByTag(KpiManageFragment.class.getName());
        // On a fresh start all three lookups return null, so only the curative fragment is added
        // and nothing is hidden. After recreation, every fragment that is found is reused, with
        // curative shown and the others hidden to match the highlighted tab.
        if (mApiCurativeFragment == null) {
            mApiCurativeFragment = new KpiCurativeFragment();
            // The tag is the class name, the same string that findFragmentByTag uses above, so a
            // change on one side would make restored fragments get added a second time.
            mTransaction.add(R.id.fragment_my_kip_content, mApiCurativeFragment, KpiCurativeFragment.class.getName());
        } else {
            mTransaction.show(mApiCurativeFragment);
        }
        if (mApiEconomyFragment != null) {
            mTransaction.hide(mApiEconomyFragment);
        }
        if (mApiManageFragment != null) {
            mTransaction.hide(mApiManageFragment);
        }
        mTransaction.commit();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        TextView mRight = (TextView) findViewById(R.id.btn_right);
        mRight.setBackgroundResource(R.drawable.btn_my_kpi_detail);
        mRight.setVisibility(View.GONE);
        mCurativeImage = (ImageView) findViewById(R.id.image_my_kpi_curative);
        mEconomyImage = (ImageView) findViewById(R.id.image_my_kpi_economy);
        mManageImage = (ImageView) findViewById(R.id.image_my_kpi_manage);
        mCurativeTxt = (TextView) findViewById(R.id.tv_my_kpi_curative);
        mEconomyTxt = (TextView) findViewById(R.id.tv_my_kpi_economy);
        mManageTxt = (TextView) findViewById(R.id.tv_my_kpi_manage);
        mTitle = (TextView) findViewById(R.id.tv_title);
        // The listener sits on the enclosing right-hand layout, not on the right button, which is
        // set to GONE above.
        findViewById(R.id.relative_right).setOnClickListener(myOnclick);
        findViewById(R.id.btn_back).setOnClickListener(myOnclick);
        mCurativeTxt.setOnClickListener(myOnclick);
        mEconomyTxt.setOnClickListener(myOnclick);
        mManageTxt.setOnClickListener(myOnclick);
    }


    /**
     * One listener serves all five views and branches on the view id; the three tab cases follow
     * the same pattern, each with a different fragment in front.
     */
    private View.OnClickListener myOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Begun before the switch so that each tab case can use it; only the tab cases commit
            // it.
            FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
            switch (v.getId()) {
            case R.id.btn_back:// 返回
                finish();
                break;
            case R.id.relative_right:// 右侧的各种详情
                startActivity(new Intent(MyKpiActivity.this, KpiChartsDetailActivity.class));
                UIUtils.showToast("点击表格详情");
                break;
            case R.id.tv_my_kpi_curative:// 疗效
                // Argument order sets the selection: the first view is highlighted and the other
                // two are reset, so each case passes its own tab first.
                setImageBackground(mCurativeImage, mEconomyImage, mManageImage);
                setTextViewColor(mCurativeTxt, mEconomyTxt, mManageTxt);
                if (mApiCurativeFragment == null) {
                    mApiCurativeFragment = new KpiCurativeFragment();
                    mTransaction.add(R.id.fragment_my_kip_content, mApiCurativeFragment, KpiCurativeFragment.class.getName());
                } else {
                    mTransaction.show(mApiCurativeFragment);
                }
                if (mApiEconomyFragment != null) {
                    mTransaction.hide(mApiEconomyFragment);
                }
                if (mApiManageFragment != null) {
                    mTransaction.hide(mApiManageFragment);
                }
                mTransaction.commit();
                break;
            case R.id.tv_my_kpi_economy:
                setImageBackground(mEconomyImage, mManageImage, mCurativeImage);
                setTextViewColor(mEconomyTxt, mCurativeTxt, mManageTxt);
                // Created lazily, so the economy fragment does not exist until this tab is first
                // tapped; later taps only show it again.
                if (mApiEconomyFragment == null) {
                    mApiEconomyFragment = new KpiEconomyFragment();
                    mTransaction.add(R.id.fragment_my_kip_content, mApiEconomyFragment, KpiEconomyFragment.class.getName());
                } else {
                    mTransaction.show(mApiEconomyFragment);
                }
                if (mApiCurativeFragment != null) {
                    mTransaction.hide(mApiCurativeFragment);
                }
                if (mApiManageFragment != null) {
                    mTransaction.hide(mApiManageFragment);
                }
                mTransaction.commit();
                break;
            case R.id.tv_my_kpi_manage:// 管理
                setImageBackground(mManageImage, mCurativeImage, mEconomyImage);
                setTextViewColor(mManageTxt, mCurativeTxt, mEconomyTxt);
                if (mApiManageFragment == null) {
                    mApiManageFragment = new KpiManageFragment();
                    mTransaction.add(R.id.fragment_my_kip_content, mApiManageFragment, KpiManageFragment.class.getName());
                } else {
                    mTransaction.show(mApiManageFragment);
                }
                if (mApiEconomyFragment != null) {
                    mTransaction.hide(mApiEconomyFragment);
                }
                if (mApiCurativeFragment != null) {
                    mTransaction.hide(mApiCurativeFragment);
                }
                mTransaction.commit();
                break;
            }
        }
    };

    public void onEventMainThread(Event event) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate before the superclass tears the activity down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /*
     * 改变上方title图片背景的颜色
     */
    public void setImageBackground(ImageView image1, ImageView image2, ImageView image3) {
        // 选中绿色  其他灰色
        image1.setBackgroundResource(R.color.common_green_font);
        image2.setBackgroundResource(R.color.common_bg_gray);
        image3.setBackgroundResource(R.color.common_bg_gray);
    }

    /*
     * 设置上方title字体的颜色
     */
    public void setTextViewColor(TextView txt1, TextView txt2, TextView txt3) {
        // The first label gets the selected text color and the other two share one plain color;
        // Color.parseColor reads the "#RRGGBB" form, so these strings must keep that format.
        txt1.setTextColor(Color.parseColor("#2ab67c"));
        txt2.setTextColor(Color.parseColor("#333333"));
        txt3.setTextColor(Color.parseColor("#333333"));
    }
}
