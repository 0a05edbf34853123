/*
 * Lists a patient's follow-up visits. initData reads patientId, requests the visit list, and
 * attaches an adapter that starts empty and is filled on NET_GET_CML_ACCESS_LIST_SUCCESS.
 * Cancelling a row first asks for confirmation, and confirming posts the cancellation. A
 * successful cancel, or a successful add, reloads the whole list. The right button opens
 * AddVisitActivity with a new model that carries only the patient id.
 */
package com.peltator.goldenglass.activities.share;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.adapter.VisitListAdapter;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.biz.CMLBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.interf.OnItemCancelListener;
import com.peltator.goldenglass.model.CmlAccessListModel;
import com.peltator.goldenglass.view.MyDialogUtils;

public class VisitListActivity extends MyBaseActivity {
    private ListView lvVisitList;
    private VisitListAdapter adapter;
    private String patientId;
    private CMLBiz cmlBiz;
    private MyDialogUtils dialogUtils;

    @Override
    protected int getRootView() {
        return R.layout.activity_visit_list;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tvTitle.setText("随访");
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.icon_visit_add);
    }

    @Override
    protected void initView() {
        lvVisitList = (ListView) findViewById(R.id.lv_visit_list);
    }

    @Override
    protected void initData() {
        cmlBiz = new CMLBiz(this);
        patientId = getIntent().getStringExtra("patientId");
        // The reply arrives as an event handled on the main thread. It therefore runs after
        // initData has attached the adapter that onEventMainThread fills.
        cmlBiz.reqGetAccessList(patientId);
        adapter = new VisitListAdapter(this, null,patientId);
        lvVisitList.setAdapter(adapter);
        // The adapter reports which visit to cancel by its accessId, which is captured by the
        // dialog's confirm listener below.
        adapter.setOnItemCancelListener(new OnItemCancelListener() {
            @Override
            public void onCancel(final String accessId) {
                if (dialogUtils == null) {
                    dialogUtils = new MyDialogUtils(VisitListActivity.this);
                }
                dialogUtils.showCheckDialog(4,
                        R.string.dialog_tip, "确定要取消本次随访？",
                        null,new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                cmlBiz.reqPostCancelCmlAccess(accessId);
                                // The dialog closes as soon as the request is sent. The list only
                                // changes once NET_POST_CML_ACCESS_CANCEL_SUCCESS triggers a
                                // reload.
                                dialogUtils.dismissDialog();
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogUtils.dismissDialog();
                            }
                        }, null, false, 0, R.drawable.icon_full);
            }
        });
    }

    public static void actionStart(Context context, String patientId) {
        Intent intent = new Intent(context, VisitListActivity.class);
        intent.putExtra("patientId", patientId);
        context.startActivity(intent);
    }

    @Override
    public void onEventMainThread(Event event) {
        super.onEventMainThread(event);
        switch (event) {
            case NET_GET_CML_ACCESS_LIST_SUCCESS:
                adapter.setData(cmlBiz.accessListModels);
                break;
            case NET_POST_CML_ACCESS_CANCEL_SUCCESS:
            // Both outcomes re-fetch the full list from the server instead of editing the
            // adapter's rows locally.
            case NET_POST_CML_ACCESS_SUCCESS:
                cmlBiz.reqGetAccessList(patientId);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_right_point:
                CmlAccessListModel model = new CmlAccessListModel();
                // The new visit model carries only the patient id; every other field is left for
                // AddVisitActivity to fill.
                model.patientId = patientId;
                AddVisitActivity.actionStart(this,1,model);
                break;
        }
    }
}
