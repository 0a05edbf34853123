/*
 * Lets the user search hospitals or medicines by name and hands the chosen entry back to the
 * calling screen. The intent's "type" extra picks which request HospitalSearchBiz sends, on each
 * text edit or search-button tap. Results arrive as EventBus events on the main thread and are
 * copied from the static IMModel into a list the adapter also holds. Tapping a row returns that
 * item with RESULT_OK and closes the screen.
 */
package com.peltator.goldenglass.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.peltator.goldenglass.R;
import com.peltator.goldenglass.adapter.HospitalSearchAdapter;
import com.peltator.goldenglass.biz.HospitalSearchBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.BaseIdName;
import com.peltator.goldenglass.model.immodel.IMModel;
import com.peltator.goldenglass.model.immodel.IMModelCase;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class HospitalSearchActivity extends BaseActivity {

    private EditText mSearchEditText;
    private ImageView mSearchImageView;
    private ListView mHospitalListView;
    private LinearLayout mBack;

    private HospitalSearchAdapter mAdapter;

    /**
     * The adapter is built on this same list instance, so it must be changed in place with clear
     * and addAll, never reassigned, for notifyDataSetChanged to show new results.
     */
    List<BaseIdName> hospitals;
    /**
     * Static, so every instance of this screen shares one model; getIMModel creates it lazily.
     */
    private static IMModel imModel;

    private HospitalSearchBiz mSearchBiz;

    /**
     * Only "hospital" and "medicine" trigger a request; any other value or a missing extra makes
     * search input do nothing.
     */
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_search);
        // Registration lets onEventMainThread receive search results; onDestroy undoes it.
        EventBus.getDefault().register(this);
        type = getIntent().getStringExtra("type");
        mSearchBiz = new HospitalSearchBiz(this);
        // initData and initEvent use the views looked up here, so this must run first.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        mSearchEditText = (EditText) findViewById(R.id.edt_hospital_name);
        mSearchImageView = (ImageView) findViewById(R.id.information_search_btn);
        mHospitalListView = (ListView) findViewById(R.id.hospital_list);
        mBack = (LinearLayout) findViewById(R.id.btn_back);
    }

    private void initEvent() {
        mSearchImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Unlike the text watcher, the button sends a request even when the field is
                // empty.
                if ("hospital".equals(type)) {
                    mSearchBiz.reqGetHospital(mSearchEditText.getText().toString());
                } else if ("medicine".equals(type)) {
                    mSearchBiz.reqGetMedicine(mSearchEditText.getText().toString());
                }
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text sends no request, so clearing the field leaves the last results on
                // screen.
                if (s == null || "".equals(s.toString())){
                    return;
                }
                if ("hospital".equals(type)) {
                    mSearchBiz.reqGetHospital(s.toString());
                } else if ("medicine".equals(type)){
                    mSearchBiz.reqGetMedicine(s.toString());
                }

            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mHospitalListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(android.widget.AdapterView<?> parent,
                                    View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position indexes hospitals directly because the adapter displays that same
                // list.
                bundle.putSerializable("baseIdName", hospitals.get(position));
                Intent intent = new Intent();
                // The item sits two levels deep: extra "hospital" holds a Bundle whose
                // "baseIdName" entry is the item, and this holds for medicine results too.
                intent.putExtra("hospital", bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    private void initData() {
        if (null == hospitals) {
            hospitals = new ArrayList<>();
        }

        mAdapter = new HospitalSearchAdapter(getApplication(), hospitals);
        mHospitalListView.setAdapter(mAdapter);
    }

    public void onEventMainThread(Event event) {
        // Events other than the two search successes are ignored.
        switch (event) {
            case NET_HOSPITAL_SEARCH_SUCCESS:// 获取医院信息
                // Clearing before addAll replaces the old results instead of appending to them.
                hospitals.clear();
                hospitals.addAll(imModel.getHospitals());
                if (hospitals.size() == 0) {
                    // With zero results the list gets the common no-data layout as its empty view.
                    View noData = LinearLayout.inflate(getApplicationContext(), R.layout.common_no_data, null);
                    mHospitalListView.setEmptyView(noData);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                // Logs the second entry's name, so it needs at least two results.
                if (hospitals.size() > 1) {
                    Log.i("dev", hospitals.get(1).getName());
                }
                break;

            case NET_MEDICINE_SEARCH_SUCCESS:
                hospitals.clear();
                hospitals.addAll(imModel.getMedicines());
                if (hospitals.size() == 0) {
                    View noData = LinearLayout.inflate(getApplicationContext(), R.layout.common_no_data, null);
                    mHospitalListView.setEmptyView(noData);
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops EventBus from delivering events to this finished screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The first call creates an IMModelCase; later calls return that same instance.
     */
    public static IMModel getIMModel() {
        if (null == imModel) {
            imModel = new IMModelCase();
        }
        return imModel;
    }

}
