/*
 * Hosts one of three service-list fragments in R.id.rl_content, chosen by the "type" intent extra
 * (1 translation, 2 referral, 3 research; 1 if the extra is absent), and sets the matching title.
 * initData creates serviceBiz and then uses switchFragment to add or show the chosen fragment and
 * hide the others. The no-data button opens IndexServiceActivity for the matching service, and
 * when that activity returns, onActivityResult asks the same fragment to reload with
 * getNetData(0). handleGetListSuccess is a public helper that puts a page of MyServiceModel rows
 * into a given adapter and shows or hides the shared no-data view.
 */
package com.peltator.goldenglass.activities.my;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.index.IndexServiceActivity;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.IndexServiceBiz;
import com.peltator.goldenglass.fragment.service.ReferralServiceFragment;
import com.peltator.goldenglass.fragment.service.ResearchServiceFragment;
import com.peltator.goldenglass.fragment.service.TranslateServiceFragment;
import com.peltator.goldenglass.model.MyServiceModel;
import com.peltator.goldenglass.utils.UIUtils;

import java.util.List;

public class MyServiceActivity extends MyBaseActivity {

    private TranslateServiceFragment translateServiceFragment;
    private ReferralServiceFragment referralServiceFragment;
    private ResearchServiceFragment researchServiceFragment;
    private View noDataView;
    /**
     * Public, so code outside this activity can reach the biz object created in initData.
     */
    public IndexServiceBiz serviceBiz;
    private int type;//1-翻译润色   2-转诊服务  3-医学科研
    private FragmentManager fragmentManager;

    @Override
    protected void initTitle() {
        super.initTitle();

        // type is read here, and initData, switchFragment and onClick all branch on it. They
        // therefore depend on initTitle having run first.
        type = getIntent().getIntExtra("type", 1);
        if (type == 1) {
            // A type outside 1 to 3 leaves the title unset, and switchFragment then adds no
            // fragment.
            tvTitle.setText("翻译润色");
        } else if (type == 2) {
            tvTitle.setText("转诊服务");
        } else if (type == 3) {
            tvTitle.setText("医学科研");
        }
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_my_service;
    }

    @Override
    protected void initView() {
        // A single no-data view is shared by whichever fragment is showing. Only
        // handleGetListSuccess changes its visibility.
        noDataView = findViewById(R.id.common_view_no_data);
        findViewById(R.id.btn_no_data).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_no_data:
                // The extra sent to IndexServiceActivity is this type minus 1, and the request
                // code is 1110 plus that value. For example, type 2 sends 1 with code 1111.
                if (type == 1) {
                    Intent intent = new Intent(this, IndexServiceActivity.class);
                    intent.putExtra("type", 0);
                    startActivityForResult(intent, 1110);
                } else if (type == 2) {
                    Intent intent = new Intent(this, IndexServiceActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, 1111);
                } else if (type == 3) {
                    Intent intent = new Intent(this, IndexServiceActivity.class);
                    intent.putExtra("type", 2);
                    startActivityForResult(intent, 1112);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored, so the list reloads whenever that screen returns for one of these
        // codes. The matching fragment already exists because switchFragment created it for the
        // same type.
        if (requestCode == 1110) {
            //更新列表
            translateServiceFragment.getNetData(0);
        } else if (requestCode == 1111) {
            //更新列表
            referralServiceFragment.getNetData(0);
        } else if (requestCode == 1112) {
            //更新列表
            researchServiceFragment.getNetData(0);
        }
    }

    @Override
    protected void initData() {
        // fragmentManager must be set here before switchFragment is called, because switchFragment
        // uses it without a null check.
        fragmentManager = getSupportFragmentManager();
        serviceBiz = new IndexServiceBiz(this);
        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        /*
        * 对fragment进行判断,如果当前界面为空,则new相应的fragment,并添加
        * */
        if (type == 1) {
            if (translateServiceFragment == null) {
                translateServiceFragment = new TranslateServiceFragment();
                mTransaction.add(R.id.rl_content, translateServiceFragment);
            } else {
                mTransaction.show(translateServiceFragment);
            }
            if (referralServiceFragment != null) {
                mTransaction.hide(referralServiceFragment);
            }
            if (researchServiceFragment != null) {
                mTransaction.hide(researchServiceFragment);
            }
        }
        // commit schedules the transaction rather than running it at once. The fragment fields are
        // set right away, though, which is what the next call checks.
        mTransaction.commit();
        switchFragment();
    }

    public void handleGetListSuccess(List<MyServiceModel> models, MyBaseAdapter<MyServiceModel> adapter, boolean isDown) {
        // A null or empty page on refresh shows the no-data view and still passes models to
        // setData. On load more it shows a "no more data" toast and passes models to addData.
        if (models == null || models.size() == 0) {
            if (isDown) {
                noDataView.setVisibility(View.VISIBLE);
                adapter.setData(models);
            } else {
                UIUtils.showToast("没有更多数据了");
                adapter.addData(models);
            }
        } else {
            // A non-empty page on refresh hides the no-data view and replaces the rows. On load
            // more it only appends the rows.
            if (isDown) {
                noDataView.setVisibility(View.GONE);
                adapter.setData(models);
            } else {
                adapter.addData(models);
            }
        }
    }

    /**
     * 切换Fragment
     */
    private void switchFragment() {
        // The chosen fragment is created and added on first use, or shown if it already exists.
        // Fragments that exist for other types are hidden, and ones never created stay absent.
        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        /*
        * 对fragment进行判断,如果当前界面为空,则new相应的fragment,并添加
        * */
        if (type == 1) {
            if (translateServiceFragment == null) {
                translateServiceFragment = new TranslateServiceFragment();
                mTransaction.add(R.id.rl_content, translateServiceFragment);
            } else {
                mTransaction.show(translateServiceFragment);
            }
            if (referralServiceFragment != null) {
                mTransaction.hide(referralServiceFragment);
            }
            if (researchServiceFragment != null) {
                mTransaction.hide(researchServiceFragment);
            }
        } else if (type == 2) {
            if (referralServiceFragment == null) {
                referralServiceFragment = new ReferralServiceFragment();
                mTransaction.add(R.id.rl_content, referralServiceFragment);
            } else {
                mTransaction.show(referralServiceFragment);
            }
            if (translateServiceFragment != null) {
                mTransaction.hide(translateServiceFragment);
            }
            if (researchServiceFragment != null) {
                mTransaction.hide(researchServiceFragment);
            }
        } else if (type == 3) {
            if (researchServiceFragment == null) {
                researchServiceFragment = new ResearchServiceFragment();
                mTransaction.add(R.id.rl_content, researchServiceFragment);
            } else {
                mTransaction.show(researchServiceFragment);
            }
            if (translateServiceFragment != null) {
                mTransaction.hide(translateServiceFragment);
            }
            if (referralServiceFragment != null) {
                mTransaction.hide(referralServiceFragment);
            }
        }
        mTransaction.commit();
    }
}
