/*
 * Shows the coupons that can be applied to a given price and returns the chosen one to the calling
 * activity. initView reads the price, item id and tag extras and wires up the list and the button.
 * initData uses the tag to choose one of two coupon requests. The matching success event then
 * fills the adapter from the list that CouponBiz holds. Tapping a row returns that coupon's value
 * and item id with RESULT_OK, while the button finishes with a different result code and no
 * extras.
 */
package com.peltator.goldenglass.activities.my;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.CouponListAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.CouponBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.CouponModel;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

/**
 * @desc 使用优惠券界面
 */

public class UseCouponActivity extends MyBaseActivity implements AdapterView.OnItemClickListener{

    private ListView mListView;
    private CouponListAdapter mAdapter;
    private CheckBox mBtn;

    private String servicePrice;
    private CouponBiz couponBiz;
    private String tag;


    @Override
    protected int getRootView() {
        return R.layout.activity_use_coupon;
    }

    @Override
    protected void initView() {
        tvTitle.setText("可使用优惠券");
        // servicePrice stays a string here and is parsed in initData, so it must be read before
        // initData runs.
        servicePrice = getIntent().getStringExtra("servicePrice");
        String itemId = getIntent().getStringExtra("itemId");
        tag = getIntent().getStringExtra("tag");

        mListView = (ListView) findViewById(R.id.use_coupon_list_view);
        mBtn = (CheckBox) findViewById(R.id.use_coupon_button);
        mAdapter = new CouponListAdapter(this,null,true,itemId);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);

        couponBiz = new CouponBiz(this);

        mBtn.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // No request is sent when the price extra is missing or empty, or when the tag is neither
        // "service" nor "literature", and the list then stays empty. For example, tag "service"
        // with price "120.5" leads to reqGetUseCouponList(120.5).
        if(!TextUtils.isEmpty(servicePrice)){
            double price = Double.parseDouble(servicePrice);
            if("service".equals(tag)){
                couponBiz.reqGetUseCouponList(price);
            }else if("literature".equals(tag)){
                couponBiz.reqGetUseLiteratureCouponList(price);
            }
        }
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_COUPON_LIST_SUCCESS:
            // Both of these events read couponBizList; only the literature event reads
            // literatureCouponList.
            case NET_TRANSLATION_COUPON_LIST_SUCCESS:
                List<CouponModel> data = couponBiz.couponBizList;
                if( data != null){
                    mAdapter.setData(data);
                    // An empty list still replaces the adapter data, so old rows are cleared
                    // before the toast appears.
                    if(data.size()== 0){
                        UIUtils.showToast("暂无数据");
                    }
                }
                break;
            case NET_LITERATURE_COUPON_LIST_SUCCESS:
                List<CouponModel> data1 = couponBiz.literatureCouponList;
                if( data1 != null){
                    mAdapter.setData(data1);
                    if(data1.size()== 0){
                        UIUtils.showToast("暂无数据");
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CouponModel model = mAdapter.getItem(position);
        if(model != null){
            Integer value = model.getValue();
            String couponItemId = model.getItemId();
            Intent intent = new Intent();
            // value is an Integer and is put as it is, so the caller can receive null when the
            // model has no value.
            intent.putExtra("value", value);
            intent.putExtra("couponItemId", couponItemId);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.use_coupon_button:
                Intent intent = new Intent();
                // Any result code other than RESULT_OK lets the caller tell this button apart from
                // a coupon pick; the intent carries no extras.
                setResult(404, intent);
                finish();
                break;
        }
    }
}
