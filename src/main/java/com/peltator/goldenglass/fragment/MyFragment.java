/*
 * Builds and refreshes the personal-center screen hosted in MainActivity. onCreateView registers
 * with EventBus, inflates the layout and wires click listeners. Each onResume redraws the profile
 * from the "userinfo" preference and requests fresh user info, snapshot and notice status. Event
 * values reaching onEventMainThread redraw the profile, star rating, badges, red dots and the ad
 * carousel. The fragment casts getActivity() to MainActivity to borrow indexBiz and
 * minePageAdvList, so it only works inside that host. Profile views are only ever drawn from the
 * JSON stored under "userinfo", never directly from a response object.
 */
package com.peltator.goldenglass.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.community.HisAttentionOrFansActivity;
import com.peltator.goldenglass.activities.community.MyPostActivity;
import com.peltator.goldenglass.activities.information.NewActivityActivity;
import com.peltator.goldenglass.activities.integral.IntegralOrderFailureActivity;
import com.peltator.goldenglass.activities.integral.MyIntegralActivity;
import com.peltator.goldenglass.activities.literature.MyLiteratureOrderListActivity;
import com.peltator.goldenglass.activities.my.CommonH5PageActivity;
import com.peltator.goldenglass.activities.my.EditMessageActivity;
import com.peltator.goldenglass.activities.my.MessageNoticeActivity;
import com.peltator.goldenglass.activities.my.MyAllCollectActivity;
import com.peltator.goldenglass.activities.my.MyAskConsultationActivity;
import com.peltator.goldenglass.activities.my.MyCouponActivity;
import com.peltator.goldenglass.activities.my.MyFeedbackActivity;
import com.peltator.goldenglass.activities.my.MyGeneOrderActivity;
import com.peltator.goldenglass.activities.my.MyKpiActivity;
import com.peltator.goldenglass.activities.my.MyLevelExplainActivity;
import com.peltator.goldenglass.activities.my.MyMedalActivity;
import com.peltator.goldenglass.activities.my.MyServiceActivity;
import com.peltator.goldenglass.activities.my.SettingActivity;
import com.peltator.goldenglass.activities.patient.RecruitRecordListActivity;
import com.peltator.goldenglass.activities.specialist.MyConsultationActivity;
import com.peltator.goldenglass.adapter.ultraviewpager.MyPageBannerPagerAdapter;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.biz.IndexBiz;
import com.peltator.goldenglass.biz.MyInfoBiz;
import com.peltator.goldenglass.event.DevMode;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.SnapShot;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.model.advertising.AdvertisingItemModel;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.immodel.IMModelCase;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.DensityUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CircleImageView;
import com.tmall.ultraviewpager.UltraViewPager;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 我的页面
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Static and lazily created by getIMModel, so one instance is shared by every MyFragment for
     * the life of the process.
     */
    private static IMModel imModel;
    private LinearLayout mTxtRight;
    private TextView mTxtTitle;
    private TextView doctorName;
    private TextView status;
    private CircleImageView mProfileImg;
    private LinearLayout myIntegralRl;
    private RelativeLayout my_kpi_rl, my_share_rl, myMedal, myCompileRl;
    private RelativeLayout mLeftBack;
    private ImageView ivRightPoint, ivRightPointCount;
    private ImageView mTipImg;
    private LinearLayout mLinearRatingbar;
    private LinearLayout my_fragment_first;

    private MyInfoBiz myInfoBiz;

    /**
     * snapshot is filled from IndexFragment's IMModel when NET_SNAPSHOT_SUCCESS arrives; mStars is
     * read from the "snapshot" preference at that same event and stays 0 until then.
     */
    private SnapShot snapshot;
    private int mStars;
    private UserInfoModel userInfo;
    /**
     * Both are recomputed from mStars on every setViewDatas call and passed straight to addStar.
     */
    private int highLevel;// 亮星星数
    private int lowerLevel;// 暗星星数

    private IndexBiz indexBiz;

    private TextView grade_baijin, grade_zuanshi;

    private UltraViewPager ultraViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same fragment instance when its view is recreated,
        // and registering an already registered subscriber twice would fail, so registration is
        // guarded; onDestroy is the matching unregister.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(R.layout.fragment_my, container, false);

        myInfoBiz = new MyInfoBiz(getActivity());
        // Shares the host activity's IndexBiz instead of creating one, so snapshot, notice and
        // getExists() state is the same object MainActivity uses.
        indexBiz = ((MainActivity) getActivity()).indexBiz;

        // initView must run before initEvent, because initEvent attaches listeners to views that
        // initView looks up.
        initView(view);
        initEvent();
        return view;
    }

    /**
     * Runs on every return to this tab, so profile data is refreshed each time the user comes back
     * from any sub-page.
     */
    @Override
    public void onResume() {
        String userId = SPUtil.getSharedSettingMode(getActivity(), "userid", "");
        // Without a stored user id the host is told to switch to fragment 0, but initData and
        // setsharedData below still run; initData skips its network requests for an empty id.
        if (TextUtils.isEmpty(userId)) {
            ((MainActivity) getActivity()).changeFragment(0);
        } else {
            indexBiz.reqGetNoticeExists(userId);
        }
        initData();
        // Draws whatever profile is already cached, so the screen shows data at once while the
        // requests started in initData are still pending.
        setsharedData();
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics page duration covers exactly the
        // visible time.
        MobclickAgent.onPageStart("MyFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MyFragment");
    }

    /**
     * Requests the snapshot and the notice flag for the stored user; the token may be null because
     * its default is null, and it is passed through as is.
     */
    private void initNetworksStart() {
        String userId = SPUtil.getSharedSettingMode(getActivity(), "userid", "");
        String token = SPUtil.getSharedSettingMode(getActivity(), "X-Glaze-Access-Token", null);
        // An empty or missing id means no logged-in user, so no request is sent at all.
        if (userId != null && !userId.isEmpty()) {
            indexBiz.reqGetSnapshot(userId, token);
            indexBiz.reqGetNoticeExists(userId);
        }
    }

    /**
     * Looks up every view once and stores the ones later code changes; rows that only open a page
     * get a click listener directly and are not kept in fields.
     */
    private void initView(View inflate) {
        mLeftBack = (RelativeLayout) inflate.findViewById(R.id.linear_back);
        mLeftBack.setOnClickListener(this);
        mTxtTitle = (TextView) inflate.findViewById(R.id.tv_title);
        // The back area is not a back button: its click opens MessageNoticeActivity (see onClick
        // and secondPageBack).
        mTxtTitle.setText(getResources().getString(R.string.menu_footer_my));
        mTxtRight = (LinearLayout) inflate.findViewById(R.id.btn_right);
        mTxtRight.setVisibility(View.VISIBLE);
        mTxtRight.setOnClickListener(this);
        mProfileImg = (CircleImageView) inflate.findViewById(R.id.profile_image);

        mTipImg = (ImageView) inflate.findViewById(R.id.tip_image);
        mLinearRatingbar = (LinearLayout) inflate.findViewById(R.id.room_ratingbar_layout);
        myIntegralRl = (LinearLayout) inflate.findViewById(R.id.my_integral_rl);
        my_share_rl = (RelativeLayout) inflate.findViewById(R.id.my_share_rl);
        my_kpi_rl = (RelativeLayout) inflate.findViewById(R.id.my_kpi_rl);
        myMedal = (RelativeLayout) inflate.findViewById(R.id.my_medal_rl);
        inflate.findViewById(R.id.my_post_rl).setOnClickListener(this);
        myCompileRl = (RelativeLayout) inflate.findViewById(R.id.my_compile_rl);
        my_fragment_first = (LinearLayout) inflate.findViewById(R.id.my_fragment_first);
        doctorName = (TextView) inflate.findViewById(R.id.doctor_name);
        status = (TextView) inflate.findViewById(R.id.txt_status);
        grade_baijin = (TextView) inflate.findViewById(R.id.txt_grade_baijin);
        grade_zuanshi = (TextView) inflate.findViewById(R.id.txt_grade_zuanshi);
        inflate.findViewById(R.id.my_consultation_rl).setOnClickListener(this);
        inflate.findViewById(R.id.my_feedback_rl).setOnClickListener(this);
        ivRightPoint = (ImageView) inflate.findViewById(R.id.btn_right_point);


        ultraViewPager = (UltraViewPager) inflate.findViewById(R.id.tmall_viewpager);
        // The carousel is first filled from the ad list MainActivity already holds; it is rebuilt
        // when NET_ADVERTISE_CAROUSEL_SUCCESS or one of the score-bao events arrives.
        initUltraViewPager(((MainActivity) getActivity()).minePageAdvList);

        ivRightPointCount = (ImageView) inflate.findViewById(R.id.btn_right_point_count);

        inflate.findViewById(R.id.my_coupon_rl).setOnClickListener(this);

        //订单
        inflate.findViewById(R.id.ll_translate).setOnClickListener(this);
        inflate.findViewById(R.id.ll_medical).setOnClickListener(this);
        inflate.findViewById(R.id.ll_consultion).setOnClickListener(this);
        inflate.findViewById(R.id.ll_transfer).setOnClickListener(this);
        inflate.findViewById(R.id.ll_gene).setOnClickListener(this);
        inflate.findViewById(R.id.ll_recruit).setOnClickListener(this);
        inflate.findViewById(R.id.ll_literature).setOnClickListener(this);
        //收藏
        inflate.findViewById(R.id.collect_ll).setOnClickListener(this);
        //邀请码
        inflate.findViewById(R.id.invitation_code_ll).setOnClickListener(this);
        //晶谷圈
        inflate.findViewById(R.id.doctor_circle_ll).setOnClickListener(this);
    }

    /**
     * 初始化广告轮播
     */
    private void initUltraViewPager(List<AdvertisingItemModel> advList) {
        // The banner height is derived from the screen through UIUtils.getGovHeight with the ratio
        // 3.36/18, so it scales with the device rather than using a fixed dp size.
        int height = UIUtils.getGovHeight(getActivity(), 3.36f / 18f);// 根据屏幕比例设置
        LinearLayout.LayoutParams llP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        llP.setMargins(0, UIUtils.dip2px(MyApplication.getContext(), 5), 0, 0);
        ultraViewPager.setLayoutParams(llP);
        ultraViewPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);

        // A new adapter is set on every call, so calling this again after the host's list changes
        // replaces all pages; "3" is passed unchanged to MyPageBannerPagerAdapter.
        ultraViewPager.setAdapter(new MyPageBannerPagerAdapter(getActivity(), advList, "3"));
        ultraViewPager.initIndicator();

        // The dot indicator, endless looping and auto-scroll only make sense with at least two
        // banners; with 0, 1 or a null list the pager stays static.
        if (advList != null && advList.size() > 1) {
            ultraViewPager.getIndicator().setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(getResources().getColor(com.hyphenate.easeui.R.color.btn_green_noraml))
                    .setNormalColor(getResources().getColor(R.color.common_bg_gray))
                    .setMargin(10, 10, 10, 10)
                    .setRadius((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                            getResources().getDisplayMetrics()));

            ultraViewPager.getIndicator().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            ultraViewPager.getIndicator().build();
            // Auto-scroll advances one page every 3000 ms.
            ultraViewPager.setInfiniteLoop(true);
            ultraViewPager.setAutoScroll(3000);
        } else {
            // The indicator was still created by initIndicator, so its focus colour is made
            // transparent to keep a single dot from showing.
            ultraViewPager.setInfiniteLoop(false);
            ultraViewPager.getIndicator().setFocusColor(getResources().getColor(R.color.transparent));
        }
    }

    /**
     * 设置页面数据
     *
     * @param userInfo
     */
    private void setViewDatas(UserInfoModel userInfo) {

        // A null model, such as when no "userinfo" preference is stored, leaves every view as it
        // was.
        if (userInfo != null) {
            setV5Point();
            //姓名
            if (userInfo.getName() != null && !"".equals(userInfo.getName())) {
                doctorName.setText(userInfo.getName());
            } else {
                doctorName.setText("匿名游客");
            }


            //vip
            if (userInfo.getStatus() == 0) {
                // Status 0, 1 and 2 each get their own icon and label; any other value leaves the
                // previous text and icon on the status view. Bounds must be set explicitly because
                // setCompoundDrawables, unlike the intrinsic-bounds variant, draws nothing for an
                // unbounded drawable.
                Drawable drawable = getResources().getDrawable(R.drawable.icon_vip_adopting);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                status.setText("待认证会员");
                status.setCompoundDrawablePadding(10);
                status.setCompoundDrawables(drawable, null, null, null);
            } else if (userInfo.getStatus() == 1) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_vip_adopt);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                status.setText("认证会员");
                status.setCompoundDrawablePadding(10);
                status.setCompoundDrawables(drawable, null, null, null);
            } else if (userInfo.getStatus() == 2) {
                Drawable drawable = getResources().getDrawable(R.drawable.icon_vip_adopt_fail);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                status.setText("认证未通过");
                status.setCompoundDrawablePadding(10);
                status.setCompoundDrawables(drawable, null, null, null);
            }

            // No branch here makes the KPI row visible again, so once hidden for a non-director it
            // stays hidden for the life of this view.
            if (!userInfo.isCooperateSectionDirector()) {
                my_kpi_rl.setVisibility(View.GONE);
            }

            //头像
            ImageLoaderUtils.displayAvator(userInfo.getAvatar(), mProfileImg, true);

            //星级
            highLevel = mStars / 5;// 亮星星数
            // Example: mStars = 13 gives 13 / 5 = 2 bright stars and 13 % 5 = 3 dim stars, so 5
            // icons in total; mStars = 10 gives 2 bright and 0 dim.
            lowerLevel = mStars % 5;// 暗星星数
            addStar(highLevel, lowerLevel);

            // Honor works like two flags: 1 shows only the baijin badge, 2 only the zuanshi badge,
            // 3 both, 0 neither. Any other value leaves both badges as they were.
            if (userInfo.getHonor() == 0) {
                grade_baijin.setVisibility(View.GONE);
                grade_zuanshi.setVisibility(View.GONE);
            } else if (userInfo.getHonor() == 1) {
                grade_baijin.setVisibility(View.VISIBLE);
                grade_zuanshi.setVisibility(View.GONE);
            } else if (userInfo.getHonor() == 2) {
                grade_baijin.setVisibility(View.GONE);
                grade_zuanshi.setVisibility(View.VISIBLE);
            } else if (userInfo.getHonor() == 3) {
                grade_baijin.setVisibility(View.VISIBLE);
                grade_zuanshi.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * 判断是否在V5中有新消息
     */
    private void setV5Point() {
        // Any non-empty stored count, even "0", shows the small count dot; only an empty or
        // missing value hides it.
        String count = SPUtil.getSharedSettingMode(getActivity(), "v5_message_count", "");
        if (!TextUtils.isEmpty(count)) {
            ivRightPointCount.setVisibility(View.VISIBLE);
        } else {
            ivRightPointCount.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the views that initView kept in fields; the listener for each is this fragment's
     * onClick.
     */
    private void initEvent() {

        mTipImg.setOnClickListener(this);
        mLinearRatingbar.setOnClickListener(this);
        myIntegralRl.setOnClickListener(this);
        my_share_rl.setOnClickListener(this);
        my_kpi_rl.setOnClickListener(this);
        myMedal.setOnClickListener(this);
        status.setOnClickListener(this);
        myCompileRl.setOnClickListener(this);

    }

    /**
     * A stored user id triggers a fresh user-info request and the snapshot and notice requests.
     * The user info is pushed to V5 whether or not an id exists.
     */
    private void initData() {
        String userId = SPUtil.getSharedSettingMode(getActivity(), "userid", "");
        String token = SPUtil.getSharedSettingMode(getActivity(), "X-Glaze-Access-Token", null);

        if (null == userId || !"".equals(userId)) {
            myInfoBiz.reqGetUserInfo(userId, token);
            initNetworksStart();
        }
        UIUtils.setUserInfoToV5(getActivity());
    }

    private void addStar(int highLevel, int lowerLevel) {
        // The rating bar is rebuilt from scratch on each call, so repeated refreshes do not pile
        // up stars.
        mLinearRatingbar.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int right = DensityUtil.dip2px(getActivity(), 2);
        int top = DensityUtil.dip2px(getActivity(), 2);
        int bottom = DensityUtil.dip2px(getActivity(), 2);
        // All stars share one LayoutParams with left, top and bottom margins of 2 dp and no right
        // margin.
        layoutParams.setMargins(right, top, 0, bottom);

        // Bright stars are added first, then dim ones, so the row reads left to right from earned
        // to missing.
        for (int i = 0; i < highLevel; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.icon_star_yellow);
            imageView.setLayoutParams(layoutParams);
            mLinearRatingbar.addView(imageView);
        }

        for (int i = 0; i < lowerLevel; i++) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.icon_star);
            // True only for the last dim star (i == lowerLevel - 1). It gets its own params with a
            // right margin too; with lowerLevel 0 no star gets that right margin.
            if (!(i < lowerLevel - 1)) {
                // 最后一颗星星右侧也留边距
                LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                l.setMargins(right, top, right, bottom);
                imageView.setLayoutParams(l);
            } else {
                imageView.setLayoutParams(layoutParams);
            }
            mLinearRatingbar.addView(imageView);
        }

    }

    /**
     * Each tapped view id is mapped to a destination; ids without a case fall to default and do
     * nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //会员课堂
            case R.id.txt_status:
                // Re-reads the profile from preferences instead of trusting the field, so the
                // decision uses the latest cached status; the result also replaces the userInfo
                // field.
                String userStr = SPUtil.getSharedSettingMode(getActivity(), "userinfo", "");
                userInfo = JSONObject.parseObject(userStr, UserInfoModel.class);
                if (userInfo == null) {
                    break;
                }
                //待认证和已认证会员都打开会员介绍页
                if (userInfo.getStatus() == 0 || userInfo.getStatus() == 1) {
                    String url = "https://member.example/common/member_introduction.html";
                    CommonH5PageActivity.actionStart(getActivity(), "金琉璃会员介绍", url);
                }

                //会员审核未通过
                if (userInfo.getStatus() == 2 && !TextUtils.isEmpty(userInfo.getAuthIdea())) {
                    // Opens the rejection page only when the status is 2 and a reason text exists;
                    // status 2 with an empty reason does nothing.
                    Intent intent1 = new Intent();
                    intent1.putExtra("authIdea", userInfo.getAuthIdea());
                    intent1.setClass(getActivity(), IntegralOrderFailureActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.linear_back:
                // Reached both by tapping the title-bar left area and through secondPageBack.
                Intent intent = new Intent(getActivity(), MessageNoticeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_fans:
                Intent intentFans = new Intent(getActivity(), HisAttentionOrFansActivity.class);
                intentFans.putExtra("pageType", 3);
                intentFans.putExtra("targetId", SPUtil.getSharedSettingMode(getActivity(), "userid", ""));
                startActivity(intentFans);
                break;
            case R.id.btn_right:
                SettingActivity.actionStart(getActivity());
                break;
            // Tapping the star row opens the level explanation page.
            case R.id.room_ratingbar_layout:
                Intent e = new Intent();
                e.setClass(getActivity(), MyLevelExplainActivity.class);
                startActivity(e);
                break;
            //我的编辑
            case R.id.my_compile_rl:
                Intent t = new Intent();
                t.setClass(getActivity(), EditMessageActivity.class);
                // userInfo is the field last set by setsharedData or a status tap; when it is null
                // the editor is started without a "status" extra.
                if (userInfo != null) {
                    t.putExtra("status", userInfo.getStatus());
                }
                startActivity(t);
                break;
            //我的收藏
            case R.id.collect_ll:
                Intent t1 = new Intent();
                t1.setClass(getActivity(), MyAllCollectActivity.class);
                startActivity(t1);
                break;
            //邀请码
            case R.id.invitation_code_ll:
                // The same invite-code URL is used in every mode; only infoId depends on
                // ConfigUtil.mode, and it stays null if the mode is none of the three listed.
                Bundle bundle = new Bundle();
                String infoId = null;
                bundle.putString("url", ConfigUtil.NET_MINE_INVITE_CODE);
                if (ConfigUtil.mode == DevMode.MODE_DEV) {
                    //开发环境
                    infoId = "56b2ff60d3c34acd882d2fa29e60d5a8";
                } else if (ConfigUtil.mode == DevMode.MODE_TEST) {
                    //测试环境
                    infoId = "a7ead310dec44ac2b220562bca119b12";
                } else if (ConfigUtil.mode == DevMode.MODE_RELEASE) {
                    //生产环境
                    infoId = "6e3c08fb32214c22bfbd4a6766ff169d";
                }
                bundle.putString("infoId", infoId);
                NewActivityActivity.actionStart(false, getActivity(), bundle);
                break;
            //我的晶谷圈
            case R.id.doctor_circle_ll:
                Intent t3 = new Intent();
                t3.setClass(getActivity(), MyPostActivity.class);
                startActivity(t3);
                break;
            //我的积分
            case R.id.my_integral_rl:
                MyIntegralActivity.actionStart(getActivity());
                break;
            //我的优惠券
            case R.id.my_coupon_rl:
                Intent ti1 = new Intent(getActivity(), MyCouponActivity.class);
                startActivity(ti1);
                break;
            //订单
            //翻译
            case R.id.ll_translate:
                // The three service order lists share MyServiceActivity and differ only by "type":
                // 1 for translation here, 3 for medical check-up, 2 for referral.
                Intent ti2 = new Intent(getActivity(), MyServiceActivity.class);
                ti2.putExtra("type",1);
                startActivity(ti2);
                break;
            //文献
            case R.id.ll_literature:
                MyLiteratureOrderListActivity.actionStart(getActivity());
                break;
            //体检
            case R.id.ll_medical:
                Intent ti3 = new Intent(getActivity(), MyServiceActivity.class);
                ti3.putExtra("type",3);
                startActivity(ti3);
                break;
            //咨询
            case R.id.ll_consultion:
                MyConsultationActivity.actionStart(getActivity());
                break;
            //转诊
            case R.id.ll_transfer:
                Intent ti4 = new Intent(getActivity(), MyServiceActivity.class);
                ti4.putExtra("type",2);
                startActivity(ti4);
                break;
            //基因
            case R.id.ll_gene:
                Intent ti5 = new Intent(getActivity(), MyGeneOrderActivity.class);
                startActivity(ti5);
                break;
            //招募
            case R.id.ll_recruit:
                startActivity(new Intent(getActivity(), RecruitRecordListActivity.class));
                break;


            case R.id.my_share_rl:
                // Switches the host to fragment 3. Any exception from the cast or the switch is
                // caught and ignored, so the tap then does nothing.
                try {
                    ((MainActivity) getActivity()).changeFragment(3);
                } catch (Exception e1) {
                }
                break;
            case R.id.my_kpi_rl:
                Intent k = new Intent();
                k.setClass(getActivity(), MyKpiActivity.class);
                startActivity(k);
                break;
            case R.id.my_post_rl:
                Intent mp = new Intent();
                mp.setClass(getActivity(), MyPostActivity.class);
                startActivity(mp);
                break;
            case R.id.my_medal_rl:
                startActivity(new Intent(getActivity(), MyMedalActivity.class));
                break;
            case R.id.my_consultation_rl:
                startActivity(new Intent(getActivity(), MyAskConsultationActivity.class));
                break;
            case R.id.my_feedback_rl:
                startActivity(new Intent(getActivity(), MyFeedbackActivity.class));
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreateView so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * The single path to setViewDatas. It parses the cached "userinfo" JSON into the userInfo
     * field; a parse exception is printed and leaves the views unchanged.
     */
    private void setsharedData() {
        //1.设置个人信息
        try {
            String strUser = SPUtil.getSharedSettingMode(getActivity(), "userinfo", "");
            userInfo = JSONObject.parseObject(strUser, UserInfoModel.class);
            setViewDatas(userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * EventBus calls this method by its name on the main thread, so it may touch views directly.
     */
    public void onEventMainThread(Event event) {
        switch (event) {
            // New user info has been stored, so the screen is redrawn from the cache.
            case NET_USER_INFO:
                setsharedData();
                break;
            // After an account change the snapshot and notice requests are re-sent along with a
            // fresh user-info request.
            case NET_USER_CHANGE_OK:
                //初始化信息
                initNetworksStart();
                //重新获取缓存用户信息
                myInfoBiz.reqGetUserInfo(
                        SPUtil.getSharedSettingMode(getActivity(), "userid", ""), SPUtil.getSharedSettingMode(getActivity(), "X-Glaze-Access-Token", null));

                break;
            case NET_USER_CHANGE_PIC:
                //重新获取缓存用户信息
                myInfoBiz.reqGetUserInfo(
                        SPUtil.getSharedSettingMode(getActivity(), "userid", ""), SPUtil.getSharedSettingMode(getActivity(), "X-Glaze-Access-Token", null));
                break;
            // Reads the shared model from IndexFragment, not from this class's own static
            // getIMModel.
            case NET_SNAPSHOT_SUCCESS:
                IMModel imModel = IndexFragment.getIMModel();
                snapshot = imModel.getSnapshot();

                // The stars are taken from the "snapshot" preference, default "0"; a non-numeric
                // stored value would make Integer.valueOf throw. setsharedData then redraws so the
                // new star count shows.
                mStars = Integer.valueOf(SPUtil.getSharedSettingMode(getActivity(), "snapshot", "0"));
                setsharedData();
                break;
            case NET_NOTICE_EXISTS_SUCCESS:
                //右上角通知
                Boolean exists = indexBiz.getExists();
                //判断是否在V5中有新消息
                String count = SPUtil.getSharedSettingMode(getActivity(), "v5_message_count", "");
                // The settings red dot shows when either the server reports unread notices or a V5
                // message count is stored.
                if (exists || !TextUtils.isEmpty(count)) {
                    ivRightPoint.setVisibility(View.VISIBLE);
                } else {
                    ivRightPoint.setVisibility(View.GONE);
                }
                break;
            // These five events all rebuild the carousel from the host's current minePageAdvList.
            case NET_SERVICE_SCOREBAO_TOGGLE_OPEN_FIRST_SUCCESS:
            case NET_SERVICE_SCOREBAO_TOGGLE_OPEN_SUCCESS:
            case NET_SERVICE_SCOREBAO_TOGGLE_CLOSE_SUCCESS:
            case NET_SCORE_BAO_SWITCH_STATE_SUCCESS:
            case NET_ADVERTISE_CAROUSEL_SUCCESS:
                initUltraViewPager(((MainActivity) getActivity()).minePageAdvList);
                break;
            // Only the small count dot is updated here; the larger red dot changes only on
            // NET_NOTICE_EXISTS_SUCCESS.
            case V5_UPDATE_MESSAGE_COUNT:
                //判断是否在V5中有新消息
                setV5Point();
                break;
            default:
                break;
        }
    }


    /**
     * 二级页面返回
     */
    public void secondPageBack() {
        // Simulates a tap on the left title area, so it runs the same onClick branch and opens
        // MessageNoticeActivity.
        mLeftBack.performClick();
    }


    /**
     * Creates an IMModelCase on first call and returns that same static instance afterwards.
     */
    public static IMModel getIMModel() {
        if (imModel == null) {
            imModel = new IMModelCase();
        }
        return imModel;
    }

}
