/*
 * Shows a two-tab information screen. onCreateView wires the two tab buttons and a search icon to
 * onClick, then simulates a click on the weekly-news tab so a child fragment is visible at start.
 * onClick switches tabs by lazily creating each child fragment and adding it once to the content
 * container; after that it only shows or hides it, while InformationBiz restyles the two buttons.
 * The search icon opens InformationSearchActivity instead. Page tracking starts in onResume and
 * ends in onPause, and a static IMModel is handed out through getIMModel.
 */
package com.peltator.goldenglass.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.peltator.goldenglass.activities.InformationSearchActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.biz.InformationBiz;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.immodel.IMModelCase;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 浏览咨询
 * 
 */
public class InformationFragment extends BaseFragment implements OnClickListener{
    private Button weekNewBtn;//每周新闻
    private Button professionalInformBtn;//行业信息
    private ImageView information_search_btn;//资讯查询按钮
    private Fragment informationWeekNewsFragment;//每周新闻fragment
    private Fragment informationProfessionFragment;//行业信息fragment
    /**
     * Created in onCreateView before the initial performClick, because onClick uses it to restyle
     * the tab buttons.
     */
    private InformationBiz iBiz;
    private static IMModel imModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        iBiz=new InformationBiz(getActivity());
        View v = inflater.inflate(R.layout.fragment_information, container, false);
        weekNewBtn = (Button) v.findViewById(R.id.weekNewBtn);
        information_search_btn = (ImageView)v.findViewById(R.id.information_search_btn);
        information_search_btn.setOnClickListener(this);
        professionalInformBtn = (Button) v.findViewById(R.id.professionalInformBtn);
        weekNewBtn.setOnClickListener(this);
        professionalInformBtn.setOnClickListener(this);
        //初始化
        weekNewBtn.performClick();
        return v;
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so the tracked period matches
        // the time the fragment is resumed.
        MobclickAgent.onPageStart("InformationFragment"); //统计页面
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InformationFragment");
    }
    
    @Override
    public void onClick(View v) {
        FragmentTransaction trans = getFragmentManager().beginTransaction();
        Intent intent ;
        switch (v.getId()) {
        case R.id.information_search_btn:
            intent = new Intent();
            Bundle bundle=new Bundle();
            intent.setClass(getActivity(), InformationSearchActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            break;
        case R.id.weekNewBtn:
            iBiz.setLeftBtnClickState(weekNewBtn, professionalInformBtn);
            // The child is created and added only on first selection; later selections show the
            // same instance, so its state is kept.
            if (informationWeekNewsFragment == null) {
                informationWeekNewsFragment = new InformationWeekNewsFragment();
                trans.add(R.id.information_fragment_content, informationWeekNewsFragment);
            } else {
                trans.show(informationWeekNewsFragment);
            }
            // The other tab's fragment is null until that tab has been selected once, hence the
            // check before hiding.
            if (informationProfessionFragment != null) {
                trans.hide(informationProfessionFragment);
            }
            trans.commit();
            break;
            
        case R.id.professionalInformBtn://行业信息
            iBiz.setBtnRightClickState(weekNewBtn, professionalInformBtn);
            if (informationProfessionFragment == null) {
                informationProfessionFragment = new InformationProfessionFragment();
                trans.add(R.id.information_fragment_content, informationProfessionFragment);
            } else {
                trans.show(informationProfessionFragment);
            }
            if (informationWeekNewsFragment != null) {
                trans.hide(informationWeekNewsFragment);
            }
            trans.commit();
            break;

        default:
            break;
        }
        
    }

    /**
     * The first call creates one IMModelCase, and because the field is static every later caller
     * gets that same instance.
     */
    public static IMModel getIMModel() {
        if (imModel == null) {
            imModel = new IMModelCase();
        }
        return imModel;
    }
}
