/*
 * Shows the user's consultation lists, with the bookings they made in MyInviteFragment and the
 * invitations they received in InviteMeFragment, both in the consultation_content container. The
 * stored "userinfo" JSON decides the header: experts (isExpert 1) get the two-button tab header,
 * while others get the plain header titled as their own bookings. initData opens the first tab,
 * and the two buttons switch tabs by adding each fragment the first time and then showing or
 * hiding it, so each keeps its state.
 */
package com.peltator.goldenglass.activities.specialist;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.GeneDetectionBiz;
import com.peltator.goldenglass.fragment.InviteMeFragment;
import com.peltator.goldenglass.fragment.MyInviteFragment;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.utils.SPUtil;

/**
 * 描述：我的会诊、邀请我的
 */
public class MyConsultationActivity extends MyBaseActivity {
    private RelativeLayout mHeader;
    private View mCommonHeader;
    private Button mLeft;
    private Button mRight;
    private FragmentManager supportFragmentManager;
    private FragmentTransaction fragmentTransaction;

    private MyInviteFragment myInviteFragment;
    private InviteMeFragment inviteMeFragment;
    private GeneDetectionBiz geneBiz;

    public static String orderStatus;
    public static String consultationTime;
    public static String expertId;
    public static String expertName;
    public static String doctorName;
    public static String doctorId;
    public static String mOrderId;

    public static void actionStart(Context context){
        Intent intent=new Intent(context,MyConsultationActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_my_consultation;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back_1)
                .setOnClickListener(this);
        mLeft = (Button) findViewById(R.id.consultationLeft);
        mRight = (Button) findViewById(R.id.consultationRight);
        mHeader = (RelativeLayout) findViewById(R.id.my_consultation_header);
        mCommonHeader = findViewById(R.id.my_consultation_common_header);
        // If nothing is stored or parsing gives null, neither header's visibility is changed and
        // the layout defaults apply.
        String userInfo = SPUtil.getSharedSettingMode(this, "userinfo", "");
        UserInfoModel userInfoModel = JSON.parseObject(userInfo, UserInfoModel.class);
        if (userInfoModel!=null){
            // Any isExpert value other than 1 is treated like 0, so only experts see the second
            // tab.
            if (userInfoModel.isExpert==0){
                mHeader.setVisibility(View.GONE);
                mCommonHeader.setVisibility(View.VISIBLE);
                tvTitle.setText("我预约的");
            }else if (userInfoModel.isExpert==1){
                mHeader.setVisibility(View.VISIBLE);
                mCommonHeader.setVisibility(View.GONE);
            }else {
                mHeader.setVisibility(View.GONE);
                mCommonHeader.setVisibility(View.VISIBLE);
                tvTitle.setText("我预约的");
            }
        }
        mLeft.setOnClickListener(this);
        mRight.setOnClickListener(this);
        geneBiz = new GeneDetectionBiz(this);
        // Both initData and onClick need this manager, so it is saved here before initData runs.
        supportFragmentManager = getSupportFragmentManager();
    }

    @Override
    protected void initData() {
        // Lines up the left button state and the first fragment with how the left tab click
        // handler sets them, so the screen opens on the user's own bookings.
        fragmentTransaction = supportFragmentManager.beginTransaction();
        geneBiz.setLeftBtnClickState(mLeft,mRight);
        if (myInviteFragment==null){
            myInviteFragment = new MyInviteFragment();
            fragmentTransaction.add(R.id.consultation_content, myInviteFragment);
        }else
            fragmentTransaction.show(myInviteFragment);
        if (inviteMeFragment!=null)
            fragmentTransaction.hide(inviteMeFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // A FragmentTransaction can be committed only once, so each click starts a new one. Back
        // and unknown ids never commit theirs.
        fragmentTransaction = supportFragmentManager.beginTransaction();
        switch (v.getId()){
            case R.id.btn_back_1:
                finish();
                break;
            case R.id.consultationLeft:
                geneBiz.setLeftBtnClickState(mLeft,mRight);
                // The fragment is created and added only on the first visit. Later visits call
                // show, so it is not added to the container twice.
                if (myInviteFragment==null){
                    myInviteFragment = new MyInviteFragment();
                    fragmentTransaction.add(R.id.consultation_content, myInviteFragment);
                }else
                    fragmentTransaction.show(myInviteFragment);
                // The other tab is hidden but kept, so switching back does not rebuild it.
                if (inviteMeFragment!=null)
                    fragmentTransaction.hide(inviteMeFragment);
                fragmentTransaction.commit();
                break;
            case R.id.consultationRight:
                geneBiz.setBtnRightClickState(mLeft,mRight);
                if (inviteMeFragment==null){
                    inviteMeFragment = new InviteMeFragment();
                    fragmentTransaction.add(R.id.consultation_content, inviteMeFragment);
                }else
                    fragmentTransaction.show(inviteMeFragment);
                if (myInviteFragment!=null)
                    fragmentTransaction.hide(myInviteFragment);
                fragmentTransaction.commit();
                break;
            default:
                break;

        }
    }
}
