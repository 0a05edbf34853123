/*
 * Lets the user pick channels from a list passed in the launching intent, then sends the chosen
 * ids for subscription and returns them to the caller. initView wires the buttons and builds the
 * grid, and each tap on a grid cell toggles that item's selection through the adapter. Saving
 * reads the stored user id and access token, collects the selected ids through ChannelSelectBiz
 * and passes them as a JSON array to reqPutChannel. The screen closes with a result only when the
 * subscription-success event arrives over EventBus.
 */
package com.peltator.goldenglass.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.peltator.goldenglass.adapter.ChannelGridViewAdapter;
import com.peltator.goldenglass.biz.ChannelSelectBiz;
import com.peltator.goldenglass.event.Event;
import com.peltator.goldenglass.model.InformationClassify;
import com.peltator.goldenglass.model.InformationClassifyList;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.MyGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ChannelSelectActivity extends BaseActivity {
	private MyGridView gridView;
    private ChannelGridViewAdapter myAdapter;
    private LinearLayout mLeftLayout;
    private TextView btn_right;
    private TextView tv_title;
    private List<InformationClassify> informationClassifies;
    private ChannelSelectBiz cselectBiz;
    private Button allchannel_save_btn;
    /**
     * Set on each save click and read later by the event handler, so the result handed back is the
     * same list that was submitted.
     */
    private ArrayList<String> channelIds;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Registered here so the subscription-success event can reach onEventMainThread; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
		this.setContentView(R.layout.allchannel_select);
		initView();
	}
	private void initView() {
		cselectBiz=new ChannelSelectBiz(this);
		allchannel_save_btn=(Button)findViewById(R.id.allchannel_save_btn);
		allchannel_save_btn.setOnClickListener(listener);
		mLeftLayout = (LinearLayout) findViewById(R.id.btn_back);
		mLeftLayout.setOnClickListener(listener);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("所有栏目");
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);
		gridView=(MyGridView)findViewById(R.id.gridview);
		initGridView();
	}
	
	
	/**
	 * EventBus calls this on the main thread. Only the subscription-success event does anything:
	 * it returns channelIds under the key "classifies" with RESULT_OK.
	 */
	public void onEventMainThread(Event event) {
		switch (event) {
		case NET_INFORMATION_CATEGORY_SUBSCRIPTION_SUCCESS:
			Toast.makeText(getApplicationContext(), "订阅成功", Toast.LENGTH_SHORT).show();
			Intent back=new Intent();
			Bundle b=new Bundle();
			b.putStringArrayList("classifies", channelIds);
			back.putExtras(b);
			setResult(Activity.RESULT_OK, back);
			finish();
			break;
		default:
			break;
		}
	}
	private void initGridView() {
		Intent intent1=getIntent();
		Bundle b=intent1.getExtras();
		
		// The caller must put the list under the key "inClassifyList"; if it is absent, no adapter
		// is set.
		InformationClassifyList  inClassifyList=(InformationClassifyList) b
				.getSerializable("inClassifyList");
		
		if (inClassifyList!=null) {
			informationClassifies=inClassifyList.getList();
			myAdapter = new ChannelGridViewAdapter(this,informationClassifies);
			gridView.setAdapter(myAdapter);	
		}
       

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            	// The adapter keeps the selection state, and this flips the cell at the tapped
            	// position.
            	myAdapter.changeState(position);
            }
        });
	}
	//控件的监听类
		private View.OnClickListener listener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.btn_back:
					setResult(Activity.RESULT_CANCELED);
					finish();
					break;
				case R.id.allchannel_save_btn:
					// An empty user id means nobody is logged in, so the else branch opens
					// LoginActivity and closes this screen.
					String id= SPUtil.getSharedSettingMode(ChannelSelectActivity.this, "userid","");
					String X_access=SPUtil.getSharedSettingMode(ChannelSelectActivity.this, "X-Glaze-Access-Token", null);
					if (id!=null&&!id.isEmpty()) {
						channelIds=cselectBiz.getSelectClassify(informationClassifies);
						if (channelIds!=null) {
							// at least four channels must be selected
							if (channelIds.size()<4) {
								Toast.makeText(getApplicationContext(), "订阅最少选择四个栏目", Toast.LENGTH_SHORT).show();
							}else {
								Gson gson=new Gson();
								// Turns the id list into a JSON array such as ["3","7","9","12"]
								// for the request body, while the user id goes in the query
								// string.
								String body=gson.toJson(channelIds);
								String urlString="https://api.example/app/information/category/subscription";
								cselectBiz.reqPutChannel(urlString+"?userId="+id, body,X_access);
							}
							
						
						}
					}else {
						Intent intent1=new Intent(ChannelSelectActivity.this, LoginActivity.class);
						startActivity(intent1);
						finish();
					}

					break;

				default:
					break;
				}
			}
		};
		@Override
		protected void onDestroy() {
			// Unregistering before super.onDestroy keeps events from reaching an activity that is
			// being destroyed.
			EventBus.getDefault().unregister(this);
			super.onDestroy();
		}
}
