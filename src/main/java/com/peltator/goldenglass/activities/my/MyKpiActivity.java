/*
 * Shows a four-tab KPI screen in which tapping one of four labels chooses which of four fragments
 * is visible in a single container, and tints the matching image strip and label to mark the
 * choice. Fragments are created only when their tab is first chosen and are added under fixed
 * tags; after that they are only shown or hidden, so each keeps its state. On creation the
 * activity subscribes to the event bus, opens on the summary tab and asks the KPI business object
 * for default info, whose model is copied in when the success event arrives. The public helpers
 * below set up bar, horizontal bar, line and pie charts from caller-supplied chart objects and
 * data, and build an HTML line of extra info.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.peltator.goldenglass.activities.BaseFragmentActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.MyKPIBizNew;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.fragment.KpiCurativeFragment;
import com.peltator.goldenglass.fragment.KpiEconomyFragment;
import com.peltator.goldenglass.fragment.KpiManageFragment;
import com.peltator.goldenglass.fragment.KpiSummaryFragment;
import com.peltator.goldenglass.model.KPIExtraInfo;
import com.peltator.goldenglass.model.kpi.DefaultInfoModel;
import com.peltator.goldenglass.utils.MyXAxisValueFormatter;
import com.peltator.goldenglass.view.MyMarkerView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MyKpiActivity extends BaseFragmentActivity {

    /**
     * Created in initData, which issues the default-info request through it right away; its
     * defaultInfoModel is read back in onEventMainThread.
     */
    public MyKPIBizNew kpiBiz;

    /**
     * Stays null until the query-success event arrives, then refers to the same model object that
     * kpiBiz holds.
     */
    public DefaultInfoModel defaultInfoModel;

    /**
     * Indicator strips and labels for the four tabs; setImageBackground and setTextViewColor tint
     * the selected pair and reset the other three.
     */
    private ImageView mSummaryImage;
    private ImageView mCurativeImage;
    private ImageView mEconomyImage;
    private ImageView mManageImage;
    private TextView mSummaryTxt;
    private TextView mCurativeTxt;
    private TextView mEconomyTxt;
    private TextView mManageTxt;

    private TextView mTitle;

    /**
     * Cached fragment references. Each is null until its tab is first chosen or a tagged instance
     * is found again in initData, and every hide call checks for null first.
     */
    private KpiSummaryFragment mApiSummaryFragment;
    private KpiCurativeFragment mApiCurativeFragment;
    private KpiEconomyFragment mApiEconomyFragment;
    private KpiManageFragment mApiManageFragment;
    /**
     * Assigned in initView, so initView must run before initData, which uses it at once.
     */
    private FragmentManager mFragmentManager;

    /**
     * The event-bus registration comes before initData sends the request, so the activity is
     * already a subscriber when the request goes out; the layout must be set before initView looks
     * up its views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.fragment_my_kip);
        initView();
        initData();
    }

    private void initData() {
        mTitle.setText(R.string.my_kpi);
        // After recreation the fragment manager restores the fragments it already held under these
        // tags, so looking them up first lets the code reuse them instead of adding a second copy
        // into the same container.
        mApiSummaryFragment = (KpiSummaryFragment) mFragmentManager.findFragmentByTag("kpi_summary");
        mApiCurativeFragment = (KpiCurativeFragment) mFragmentManager.findFragmentByTag("kpi_curative");
        mApiEconomyFragment = (KpiEconomyFragment) mFragmentManager.findFragmentByTag("kpi_economy");
        mApiManageFragment = (KpiManageFragment) mFragmentManager.findFragmentByTag("kpi_manage");
        FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
        // The screen always opens on the summary tab, even if another tab was showing before
        // recreation: summary is shown or added, and any restored tab among the other three is
        // hidden.
        setImageBackground(mSummaryImage, mCurativeImage, mEconomyImage, mManageImage);
        setTextViewColor(mSummaryTxt, mCurativeTxt, mEconomyTxt, mManageTxt);
        if (mApiSummaryFragment == null) {
            mApiSummaryFragment = new KpiSummaryFragment();
            mTransaction.add(R.id.fragment_my_kip_content, mApiSummaryFragment, "kpi_summary");
        } else {
            mTransaction.show(mApiSummaryFragment);
        }
        if (mApiCurativeFragment != null) {
            mTransaction.hide(mApiCurativeFragment);
        }
        if (mApiEconomyFragment != null) {
            mTransaction.hide(mApiEconomyFragment);
        }
        if (mApiManageFragment != null) {
            mTransaction.hide(mApiManageFragment);
        }
        mTransaction.commit();
        kpiBiz = new MyKPIBizNew(this);
        kpiBiz.reqGetDefaultInfo();
    }

    private void initView() {
        mFragmentManager = getSupportFragmentManager();
        // The right-hand text button gets a background but is hidden; the detail screen is opened
        // by the click listener on its enclosing relative_right container.
        TextView mRight = (TextView) findViewById(R.id.btn_right);
        mRight.setBackgroundResource(R.drawable.btn_my_kpi_detail);
        mRight.setVisibility(View.GONE);
        mSummaryImage = (ImageView) findViewById(R.id.image_my_kpi_summary);
        mCurativeImage = (ImageView) findViewById(R.id.image_my_kpi_curative);
        mEconomyImage = (ImageView) findViewById(R.id.image_my_kpi_economy);
        mManageImage = (ImageView) findViewById(R.id.image_my_kpi_manage);
        mSummaryTxt = (TextView) findViewById(R.id.tv_my_kpi_summary);
        mCurativeTxt = (TextView) findViewById(R.id.tv_my_kpi_curative);
        mEconomyTxt = (TextView) findViewById(R.id.tv_my_kpi_economy);
        mManageTxt = (TextView) findViewById(R.id.tv_my_kpi_manage);
        mTitle = (TextView) findViewById(R.id.tv_title);
        findViewById(R.id.relative_right).setOnClickListener(myOnclick);
        findViewById(R.id.btn_back).setOnClickListener(myOnclick);
        mSummaryTxt.setOnClickListener(myOnclick);
        mCurativeTxt.setOnClickListener(myOnclick);
        mEconomyTxt.setOnClickListener(myOnclick);
        mManageTxt.setOnClickListener(myOnclick);
    }

    /**
     * Handles the back button, the detail button and the four tab labels. Each tab case follows
     * the same pattern: tint the chosen tab, add its fragment under its tag on first use or show
     * it otherwise, hide the other three if they exist, then commit.
     */
    private View.OnClickListener myOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // One transaction is begun for every click, but only the four tab cases commit it; the
            // detail and back cases leave it unused.
            FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
            switch (v.getId()) {
                case R.id.relative_right:
                    startActivity(new Intent(MyKpiActivity.this, KpiChartsDetailActivity.class));
                    break;
                case R.id.tv_my_kpi_summary:
                    setImageBackground(mSummaryImage, mCurativeImage, mEconomyImage, mManageImage);
                    setTextViewColor(mSummaryTxt, mCurativeTxt, mEconomyTxt, mManageTxt);
                    // Adding under the tag is what lets initData find this instance again after
                    // recreation; later clicks reuse the cached field and only call show.
                    if (mApiSummaryFragment == null) {
                        mApiSummaryFragment = new KpiSummaryFragment();
                        mTransaction.add(R.id.fragment_my_kip_content, mApiSummaryFragment, "kpi_summary");
                    } else {
                        mTransaction.show(mApiSummaryFragment);
                    }
                    if (mApiCurativeFragment != null) {
                        mTransaction.hide(mApiCurativeFragment);
                    }
                    if (mApiEconomyFragment != null) {
                        mTransaction.hide(mApiEconomyFragment);
                    }
                    if (mApiManageFragment != null) {
                        mTransaction.hide(mApiManageFragment);
                    }
                    mTransaction.commit();
                    break;
                case R.id.tv_my_kpi_curative:
                    setImageBackground(mCurativeImage, mSummaryImage, mEconomyImage, mManageImage);
                    setTextViewColor(mCurativeTxt, mSummaryTxt, mEconomyTxt, mManageTxt);
                    if (mApiCurativeFragment == null) {
                        mApiCurativeFragment = new KpiCurativeFragment();
                        mTransaction.add(R.id.fragment_my_kip_content, mApiCurativeFragment, "kpi_curative");
                    } else {
                        mTransaction.show(mApiCurativeFragment);
                    }
                    if (mApiEconomyFragment != null) {
                        mTransaction.hide(mApiEconomyFragment);
                    }
                    if (mApiManageFragment != null) {
                        mTransaction.hide(mApiManageFragment);
                    }
                    if (mApiSummaryFragment != null) {
                        mTransaction.hide(mApiSummaryFragment);
                    }
                    mTransaction.commit();
                    break;
                case R.id.tv_my_kpi_economy:
                    // Only the first argument is treated differently by the helpers; the other
                    // three all get the same unselected look, so their order (here summary,
                    // manage, curative) has no effect.
                    setImageBackground(mEconomyImage, mSummaryImage, mManageImage, mCurativeImage);
                    setTextViewColor(mEconomyTxt, mSummaryTxt, mCurativeTxt, mManageTxt);
                    if (mApiEconomyFragment == null) {
                        mApiEconomyFragment = new KpiEconomyFragment();
                        mTransaction.add(R.id.fragment_my_kip_content, mApiEconomyFragment, "kpi_economy");
                    } else {
                        mTransaction.show(mApiEconomyFragment);
                    }
                    if (mApiCurativeFragment != null) {
                        mTransaction.hide(mApiCurativeFragment);
                    }
                    if (mApiManageFragment != null) {
                        mTransaction.hide(mApiManageFragment);
                    }
                    if (mApiSummaryFragment != null) {
                        mTransaction.hide(mApiSummaryFragment);
                    }
                    mTransaction.commit();
                    break;
                case R.id.tv_my_kpi_manage:
                    setImageBackground(mManageImage, mSummaryImage, mCurativeImage, mEconomyImage);
                    setTextViewColor(mManageTxt, mSummaryTxt, mCurativeTxt, mEconomyTxt);
                    if (mApiManageFragment == null) {
                        mApiManageFragment = new KpiManageFragment();
                        mTransaction.add(R.id.fragment_my_kip_content, mApiManageFragment, "kpi_manage");
                    } else {
                        mTransaction.show(mApiManageFragment);
                    }
                    if (mApiEconomyFragment != null) {
                        mTransaction.hide(mApiEconomyFragment);
                    }
                    if (mApiCurativeFragment != null) {
                        mTransaction.hide(mApiCurativeFragment);
                    }
                    if (mApiSummaryFragment != null) {
                        mTransaction.hide(mApiSummaryFragment);
                    }
                    mTransaction.commit();
                    break;
                case R.id.btn_back:
                    // finish closes this screen; onDestroy then unregisters it from the event bus.
                    finish();
                    break;
            }
        }
    };

    //使用EventBus中医馆信息完善请求通知
    public void onEventMainThread(Event event) {
        // The greenrobot EventBus delivers to methods named onEventMainThread on the main thread,
        // so this field write runs on the UI thread; every Event value other than the query
        // success is ignored.
        switch (event) {
            case NET_COOPERATIVEHOSPITAL_QUERYINFO_SUCCESS:
                defaultInfoModel = kpiBiz.defaultInfoModel;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here matches the register call in onCreate, so the bus drops its reference
        // to the finished activity and sends it no more events.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The first view gets the common_green_font color resource as its background and the other
     * three the common_bg_gray one, so exactly one strip stands out.
     */
    public void setImageBackground(ImageView selectedImage, ImageView otherImage1, ImageView otherImage2, ImageView otherImage3) {
        selectedImage.setBackgroundResource(R.color.common_green_font);
        otherImage1.setBackgroundResource(R.color.common_bg_gray);
        otherImage2.setBackgroundResource(R.color.common_bg_gray);
        otherImage3.setBackgroundResource(R.color.common_bg_gray);
    }

    public void setTextViewColor(TextView selectedText, TextView otherText1, TextView otherText2, TextView otherText3) {
        // The colors are parsed from hex strings on every call; the selected label gets one shade
        // and the other three share a second.
        selectedText.setTextColor(Color.parseColor("#2ab67c"));
        otherText1.setTextColor(Color.parseColor("#333333"));
        otherText2.setTextColor(Color.parseColor("#333333"));
        otherText3.setTextColor(Color.parseColor("#333333"));
    }

    /**
     * 设置柱状统计图
     * 
     * @param barChart 图表对象
     * @param barData 数据
     * @param isDrawValueAboveBar 是否显示柱形顶部
     * @param xValues X轴数据信息
     */
    public void showBarChart(BarChart barChart, BarData barData, boolean isDrawValueAboveBar, final List<String> xValues) {//isDrawValueAboveBar表示 是否在柱形图顶部显示数字
        // Sets up a draggable vertical bar chart with a left axis starting at zero, no right axis,
        // a legend centered below, a marker view built from the same data and labels, and a
        // starting horizontal zoom that grows with the number of categories.
        barChart.setDrawBorders(false);  //是否在图表上添加边框
        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);// 数据描述
        barChart.setDrawGridBackground(false); // 是否显示表格颜色
        barChart.setGridBackgroundColor(Color.WHITE); // 表格的颜色

        barChart.setTouchEnabled(true); // 设置是否可以触摸
        barChart.setDragEnabled(true);// 是否可以拖拽
        barChart.setScaleEnabled(false);// 是否可以缩放 x和y轴, 默认是true
        // The true passed here is replaced two lines below by isDrawValueAboveBar, which is the
        // value that takes effect.
        barChart.setDrawValueAboveBar(true);
        barChart.setPinchZoom(true);
        barChart.setDrawValueAboveBar(isDrawValueAboveBar);
        // 隐藏背后的down阴影
        barChart.setDrawBarShadow(false);

        XAxis xAxis = barChart.getXAxis();
        // The marker receives barData and xValues, the same data and labels the chart and axis
        // formatter use, so its content can follow the tapped bar.
        MyMarkerView myMarkerView = new MyMarkerView(this, R.layout.kpi_marker_view, barData, xValues);
        if (xValues != null && xValues.size() > 0) {
            // The label count is one less than the number of categories: 7 labels ask the axis for
            // 6. Passing false lets the library place labels instead of forcing that exact count.
            // A null or empty list asks for 0.
            xAxis.setLabelCount(xValues.size() - 1, false);
        } else {
            xAxis.setLabelCount(0, false);
        }
        barChart.setMarkerView(myMarkerView);
        //获取此图表的图例
        Legend mLegend = barChart.getLegend();
        // 设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Color.BLACK);
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        //XAxis: 用于设置X轴的文字样式
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x坐标轴描述方向
        xAxis.setDrawAxisLine(true);

        xAxis.setGranularity(1f); // 设置最小间隔，防止当放大时，出现重复标签。不设置 X轴数据会重复

        xAxis.setGridColor(getResources().getColor(R.color.transparent)); // 设置表格的线的颜色，在这里是是给颜色设置一个透明度

        barChart.getAxisRight().setEnabled(false);   //禁用右边的轴线
        barChart.getAxisLeft().setGridLineWidth(1f); //设置格子底下线

        barChart.getAxisLeft().setAxisMinValue(0f);  // 设置Y 轴最小值

        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);

        // The data is attached before the formatter and the viewport change below, so the zoom is
        // applied to a chart that already holds its bars.
        barChart.setData(barData);

        barChart.setScaleXEnabled(true);

        // The formatter gets the same xValues list as the marker, so the axis labels and marker
        // draw on one list of category names.
        xAxis.setValueFormatter(new MyXAxisValueFormatter(xValues));

        // The zoom is set through the viewport matrix with scaleX equal to size times 0.18: 10
        // categories give 1.8, so the chart starts 1.8 times wider and the rest is reached by
        // dragging, while 5 give 0.9. Passing false to refresh leaves the redraw to the invalidate
        // call that follows.
        if (xValues != null) {
            barChart.invalidate();
            Matrix mMatrix = new Matrix();
            mMatrix.postScale(xValues.size() * 0.18f, 1f);
            barChart.getViewPortHandler().refresh(mMatrix, barChart, false);
        }
        barChart.invalidate();
    }

    /**
     * 设置柱状统计图
     * 
     * @param barChart 图表对象
     * @param barData 数据
     * @param isDrawValueAboveBar 是否显示柱形顶部
     * @param xValues X轴数据信息
     */
    public void showBarChart(BarChart barChart, BarData barData, boolean isDrawValueAboveBar, final List<String> xValues, boolean isFormat) {//isDrawValueAboveBar表示 是否在柱形图顶部显示数字
        // The same setup as the four-argument overload, with one addition: when isFormat is true,
        // setIsUseFormt1 is called on the marker view before it is attached to the chart.
        barChart.setDrawBorders(false);  //是否在图表上添加边框
        Description description = new Description();
        description.setText("");
        barChart.setDescription(description);// 数据描述
        barChart.setDrawGridBackground(false); // 是否显示表格颜色
        barChart.setGridBackgroundColor(Color.WHITE); // 表格的颜色

        barChart.setTouchEnabled(true); // 设置是否可以触摸
        barChart.setDragEnabled(true);// 是否可以拖拽
        barChart.setScaleEnabled(false);// 是否可以缩放 x和y轴, 默认是true
        barChart.setDrawValueAboveBar(true);
        barChart.setPinchZoom(true);
        barChart.setDrawValueAboveBar(isDrawValueAboveBar);
        // 隐藏背后的down阴影
        barChart.setDrawBarShadow(false);
        XAxis xAxis = barChart.getXAxis();
        MyMarkerView myMarkerView = new MyMarkerView(this, R.layout.kpi_marker_view, barData,xValues);
        if (isFormat) {
            myMarkerView.setIsUseFormt1(true);
        }
        if (xValues != null && xValues.size() > 0) {
            // Same label rule as the other overload: 12 categories ask for 11 labels, and a null
            // or empty list asks for none.
            xAxis.setLabelCount(xValues.size() - 1, false);
        } else {
            xAxis.setLabelCount(0, false);
        }
        barChart.setMarkerView(myMarkerView);
        //获取此图表的图例
        Legend mLegend = barChart.getLegend();
        // 设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Color.BLACK);
        mLegend.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);

        //XAxis: 用于设置X轴的文字样式
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//x坐标轴描述方向
        xAxis.setDrawAxisLine(true);

        xAxis.setGranularity(1f); // 设置最小间隔，防止当放大时，出现重复标签。
        /**
         * 不设置 X轴数据会重复
         */
        xAxis.setGridColor(getResources().getColor(R.color.transparent)); // 设置表格的线的颜色，在这里是是给颜色设置一个透明度

        barChart.getAxisRight().setEnabled(false);   //禁用右边的轴线
        barChart.getAxisLeft().setGridLineWidth(1f); //设置格子底下线

        barChart.getAxisLeft().setAxisMinValue(0f);  // 设置Y 轴最小值

        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);

        barChart.setData(barData);
        barChart.setScaleXEnabled(true);

        xAxis.setValueFormatter(new MyXAxisValueFormatter(xValues));
        // Same category-based zoom as the other overload: 20 categories give a scaleX of 3.6,
        // while a null list skips the matrix step and only redraws.
        if (xValues != null) {
            barChart.invalidate();
            Matrix mMatrix = new Matrix();
            mMatrix.postScale(xValues.size() * 0.18f, 1f);
            barChart.getViewPortHandler().refresh(mMatrix, barChart, false);
        }
        barChart.invalidate();
    }

    /**
     * 设置水平柱状图
     * 
     * @param barChart
     * @param barData
     * @param xValues
     */
    public void showHorizontalBarChart(BarChart barChart, BarData barData, List<String> xValues) {
        // Sets up a variant with scaling only along Y and no pinch zoom, a legend to the right,
        // the left axis hidden and the right axis drawn in black from zero. With a null or empty
        // xValues the label count is not set at all here, unlike the vertical helpers, which set
        // it to zero.
        barChart.setDrawBarShadow(false);  //禁用后面显示的阴影
        barChart.setTouchEnabled(true); // 触碰启用
        barChart.setDrawValueAboveBar(true);
        
        Description description = new Description();
        description.setText("");
        barChart.setDescription(description); // 数据描述
        barChart.setMaxVisibleValueCount(60);// 如果条目超过60个，则不进行绘制值（因为它会看起很乱）
        barChart.setPinchZoom(false);// 如果禁用，扩展可以在x轴和y轴分别完成
        barChart.setScaleYEnabled(true);
        barChart.setScaleXEnabled(false);

        //获取此图表的图例
        Legend mLegend = barChart.getLegend();
        // 设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Color.BLACK);
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);

        barChart.setDrawGridBackground(false);
        MyMarkerView myMarkerView = new MyMarkerView(this, R.layout.kpi_marker_view, barData, xValues);
        barChart.setMarkerView(myMarkerView);

        XAxis xl = barChart.getXAxis();  //获取X轴
        xl.setPosition(XAxis.XAxisPosition.BOTTOM);
        xl.setDrawAxisLine(true); // 绘制线轴
        xl.setDrawGridLines(true); // 绘制网格
        xl.setGridLineWidth(0.3f);
        xl.setGranularity(1f); // 最小间隔
        if (xValues != null && xValues.size() > 0) {
            xl.setLabelCount(xValues.size() - 1, false);
        }
        xl.setValueFormatter(new MyXAxisValueFormatter(xValues));

        barChart.setData(barData);
        // Both axes are given a minimum of zero, so bars start at zero on whichever axis applies;
        // the left one is then disabled and only the right one is drawn, with its grid lines.
        barChart.getAxisLeft().setAxisMinValue(0f);
        barChart.getAxisLeft().setEnabled(false);
        xl.setGridColor(getResources().getColor(R.color.transparent)); // 设置表格的线的颜色，在这里是是给颜色设置一个透明度
        barChart.getAxisLeft().setAxisLineWidth(1f);  //左y轴线

        YAxis yr = barChart.getAxisRight();
        yr.setDrawAxisLine(true);
        yr.setDrawGridLines(true);
        yr.setAxisLineColor(Color.BLACK);
        yr.setAxisMinimum(0f);
        barChart.invalidate();
    }

    /**
     * 折线图
     * 
     * @param lineChart
     * @param lineData
     * @param xValues
     */
    public void showLineChart(LineChart lineChart, LineData lineData, List<String> xValues) {
        // Sets up a line chart that can be dragged but not scaled, with a line-form legend above
        // the chart, only a left axis starting at zero, and the value numbers hidden.
        lineChart.setDrawBorders(false);  //是否在折线图上添加边框
        Description description = new Description();
        description.setText("");
        lineChart.setDescription(description);// 数据描述
        lineChart.setDrawGridBackground(false); // 是否显示表格颜色
        lineChart.setGridBackgroundColor(0x70FFFFFF); // 表格的的颜色
        lineChart.setTouchEnabled(true); // 设置是否可以触摸
        lineChart.setDragEnabled(true);// 是否可以拖拽
        lineChart.setScaleEnabled(false);// 是否可以缩放
        lineChart.setPinchZoom(false);

        lineChart.setData(lineData);
        // lineData is the same object just given to the chart, so making its value text
        // transparent hides the number beside every point without removing the values.
        lineData.setValueTextColor(Color.TRANSPARENT);
        //获取此图表的图例
        Legend mLegend = lineChart.getLegend();
        // 设置显示类型，LINE CIRCLE SQUARE EMPTY 等等 多种方式，查看LegendForm 即可
        mLegend.setForm(Legend.LegendForm.LINE);
        mLegend.setFormSize(6f);
        mLegend.setTextColor(Color.BLACK);
        mLegend.setPosition(Legend.LegendPosition.ABOVE_CHART_CENTER);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        lineChart.getAxisLeft().setAxisMinValue(0f); // 设置Y 轴最小值
        lineChart.getAxisRight().setEnabled(false);
        xAxis.setGridColor(getResources().getColor(R.color.transparent)); // 设置表格的线的颜色，在这里是是给颜色设置一个透明度
        lineChart.getAxisLeft().setAxisLineWidth(1f);  //左y轴线
    }

    /**
     * 设置饼形图
     * 
     * @param pieChart
     * @param pieData
     */

    public void showPieChart(PieChart pieChart, final PieData pieData) {

        // Draws a ring-style pie: the hole radius of 40 and the translucent circle of 44 are both
        // percentages of the chart radius, so a translucent band 4 percent wide surrounds the
        // hole.
        pieChart.setHoleRadius(40f);   //半径
        pieChart.setTransparentCircleRadius(44f); // 半透明圈
        Description description = new Description();
        description.setText("");  //数值描述
        pieChart.setDescription(description);

        pieChart.setDrawEntryLabels(false);  //不绘制条目标签
        pieChart.setDrawCenterText(false);  //饼状图中间是否有文字
        pieChart.setDrawHoleEnabled(true);
        pieChart.setRotationAngle(90);
        // With the entry-label color transparent, whatever setDrawSliceText later turns on draws
        // nothing visible, so slices are identified only through the legend on the right.
        pieChart.setEntryLabelColor(Color.TRANSPARENT);

        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        // Percent values show each slice as its share of the total: slices of 30 and 10 read as 75
        // and 25.
        pieChart.setUsePercentValues(true);
        pieChart.setDrawSliceText(true);

        pieChart.setCenterText(""); // 不设置饼状图中间的字

        pieChart.setData(pieData);

        //获取此图表的图例
        Legend mLegend = pieChart.getLegend();
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_CENTER);
        mLegend.setForm(Legend.LegendForm.SQUARE);
        mLegend.setXEntrySpace(7f);
        mLegend.setYEntrySpace(5f);

        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                pieData.getDataSet().getXValuePosition();
            }

            @Override
            public void onNothingSelected() {

            }
        });
        pieChart.invalidate();
    }

    /**
     * 初始化附加信息
     * 
     * @param tvExtra 附加信息视图
     * @param list 集合列表
     */
    public void initExtraInfo(TextView tvExtra, List<KPIExtraInfo> list) {
        // A null or empty list clears the text and returns early, leaving the view's visibility as
        // it was; only a non-empty list makes the view visible.
        if (list == null || list.size() == 0) {
            tvExtra.setText("");
            return;
        }

        tvExtra.setVisibility(View.VISIBLE);

        // Each item adds its description, then its value wrapped in a colored font tag if the
        // value is non-empty, then its unit if that is non-empty. Three non-breaking spaces
        // separate items, none follow the last. For example, items (Visits, 12, times) and (Rate,
        // empty, %) give Visits, the tagged 12, times, the spaces, then Rate%.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            KPIExtraInfo info = list.get(i);
            builder.append(info.description);

            if (!TextUtils.isEmpty(info.value)) {
                builder.append("<font color='#2ab77d'>");
                builder.append(info.value);
                builder.append("</font>");
            }

            if (!TextUtils.isEmpty(info.unit)) {
                builder.append(info.unit);
            }

            if (i != list.size() - 1) {
                builder.append("&nbsp;&nbsp;&nbsp;");
            }
        }
        // The string is markup, so the font tags and &nbsp; separators must pass through
        // Html.fromHtml rather than plain setText.
        tvExtra.setText(Html.fromHtml(builder.toString()));
    }
}
