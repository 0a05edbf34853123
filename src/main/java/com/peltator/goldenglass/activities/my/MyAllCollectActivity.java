/*
 * Hosts a tabbed "my collections" screen where a RadioGroup picks which of three collection
 * fragments fills the rl_container_collect area. initView labels the buttons, hides the second and
 * fourth, and routes each check change to switchFragment with an index. switchFragment builds one
 * transaction that first hides every fragment already registered under its tag, then adds the
 * chosen one only if its tag is absent, and then shows it. The fragment fields are rebound from
 * the FragmentManager on each switch, so the manager, not the fields, decides what is attached.
 */
package com.peltator.goldenglass.activities.my;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.fragment.mycollect.DocumentFragment;
import com.peltator.goldenglass.fragment.mycollect.InformationFragment;
import com.peltator.goldenglass.fragment.mycollect.VideoFragment;
import com.peltator.goldenglass.utils.UIUtils;

/**
 * 我的收藏
 */
public class MyAllCollectActivity extends MyBaseActivity {

    /**
     * Looked up once in initView; switchFragment and the tag helpers all use it, so initView must
     * run before any switch.
     */
    private FragmentManager fragmentManager;
    private RadioGroup mRgroup;

    private RadioButton firstRbtn;
    private RadioButton secondRbtn;
    private RadioButton thirdRbtn;
    private RadioButton forthRbtn;

    private InformationFragment informationFragment;
    private VideoFragment videoFragment;
    private DocumentFragment documentFragment;


    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("我的收藏");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_all_collect;
    }

    @Override
    protected void initView() {
        mRgroup = (RadioGroup) findViewById(R.id.rgroup);
        firstRbtn = (RadioButton) findViewById(R.id.rbtn_first);
        secondRbtn = (RadioButton) findViewById(R.id.rbtn_second);
        thirdRbtn = (RadioButton) findViewById(R.id.rbtn_third);
        forthRbtn = (RadioButton) findViewById(R.id.rbtn_forth);
        firstRbtn.setText("资讯");
        secondRbtn.setText("视频");
        // Only the first and third buttons stay visible, so the user moves between indexes 0 and
        // 2.
        secondRbtn.setVisibility(View.GONE);
        thirdRbtn.setText("文献");
        forthRbtn.setVisibility(View.GONE);
        fragmentManager = getSupportFragmentManager();
        mRgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The missing-network toast is only a notice; the tab switch below still runs.
                if (!UIUtils.hasNetWorkForToast(MyApplication.getContext())) {
                    UIUtils.showNoNetWorkToast(MyApplication.getContext());
                }
                // The fourth button has no case here, so checking it would leave the current
                // fragment showing.
                switch (checkedId) {
                    case R.id.rbtn_first:
                        switchFragment(0);
                        break;
                    case R.id.rbtn_second:
                        switchFragment(1);
                        break;
                    case R.id.rbtn_third:
                        switchFragment(2);
                        break;
                }
            }
        });
        // Starts on the information tab; the explicit switch below makes sure its fragment is
        // added and shown.
        firstRbtn.setChecked(true);
        switchFragment(0);
    }

    @Override
    protected void initData() {

    }

    /**
     * 切换Fragment
     */
    public void switchFragment(int i) {
        // Hiding and showing go into a single transaction, so the old and new fragment change
        // together in one commit.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragment(transaction);
        if (i == 0) {
            // Checking the tag rather than the field keeps a fragment the manager already holds
            // from being added a second time; the field is only created when neither exists.
            if (isFragmentEmpty("informationFragment")) {
                if (informationFragment == null) {
                    informationFragment = new InformationFragment();
                }
                transaction.add(R.id.rl_container_collect, informationFragment, "informationFragment");
            }
            transaction.show(informationFragment);
        } else if (i == 1) {
            if (isFragmentEmpty("videoFragment")) {
                if (videoFragment == null) {
                    videoFragment = new VideoFragment();
                }
                transaction.add(R.id.rl_container_collect, videoFragment, "videoFragment");
            }
            transaction.show(videoFragment);
        } else if (i == 2) {
            if (isFragmentEmpty("documentFragment")) {
                if (documentFragment == null) {
                    documentFragment = new DocumentFragment();
                }
                transaction.add(R.id.rl_container_collect, documentFragment, "documentFragment");
            }
            transaction.show(documentFragment);
        }
        // commitAllowingStateLoss lets the switch run even after the activity state is saved, at
        // the cost that this change may not be restored.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (fragmentManager.findFragmentByTag("informationFragment") != null) {
            // Refreshes the field with the instance the manager holds, so later show calls act on
            // the attached fragment.
            informationFragment = (InformationFragment) fragmentManager.findFragmentByTag("informationFragment");
            transaction.hide(informationFragment);
        }
        if (fragmentManager.findFragmentByTag("videoFragment") != null) {
            videoFragment = (VideoFragment) fragmentManager.findFragmentByTag("videoFragment");
            transaction.hide(videoFragment);
        }
        if (fragmentManager.findFragmentByTag("documentFragment") != null) {
            documentFragment = (DocumentFragment) fragmentManager.findFragmentByTag("documentFragment");
            transaction.hide(documentFragment);
        }
    }

    /**
     * 当前没有fragment
     */
    private boolean isFragmentEmpty(String tag) {
        // True when no fragment is registered under the tag, e.g. for "videoFragment" until index
        // 1 is first chosen.
        return fragmentManager.findFragmentByTag(tag) == null;
    }

    public boolean isFragmentShow(Fragment fragment) {
        // A null fragment counts as not shown; otherwise the answer is the fragment's own
        // visibility.
        return fragment == null ? false : fragment.isVisible();
    }
}
