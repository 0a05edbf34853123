/*
 * Opens a chat screen that hosts a ChatFragment. actionStart packs the target, business type,
 * business key and user name into the Intent. initView reads them back, adds the saved user's name
 * and avatar, and hands all of it to the fragment as arguments before adding it to the container.
 * Permission results go to the shared PermissionsManager, and Back returns to MainActivity when
 * this screen is the only one in the task.
 */
package com.peltator.goldenglass.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.peltator.goldenglass.activities.MainActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseActivity;
import com.peltator.goldenglass.chat.runtimepermissions.PermissionsManager;
import com.peltator.goldenglass.model.UserInfoModel;
import com.peltator.goldenglass.utils.SPUtil;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.model.EaseNotifier;
import com.hyphenate.util.EasyUtils;

/**
 * 
 * 聊天
 *
 */
public class ChatActivity extends MyBaseActivity {

	private FrameLayout container;
	public String toChatUserName;

	@Override
	protected int getRootView() {

		return R.layout.activity_chat;
	}

	@Override
	protected void initView() {

		container = (FrameLayout) findViewById(R.id.container);		
		ChatFragment chatFragment = new ChatFragment();
		// Saved user info is JSON; when it is missing or empty, the model stays null and the
		// nickname and avatar arguments are left out.
		String str = SPUtil.getSharedSettingMode(this, "userinfo", "");
		UserInfoModel model = null;
		if(!TextUtils.isEmpty(str)){	
			model = JSONObject.parseObject(str, UserInfoModel.class);
		}
		new EaseNotifier();
		String target = getIntent().getStringExtra("target");
		toChatUserName = getIntent().getStringExtra("toChatUserName");
		// Without a businessType extra the default is 1.
		int businessType = getIntent().getIntExtra("businessType", 1);
		String businessKey = getIntent().getStringExtra("businessKey");
		Bundle bundle = new Bundle();
		// The fragment receives "target" under the key "userId", together with a fixed chatType of
		// 1.
		bundle.putInt("chatType", 1);
		bundle.putString("userId", target);
		bundle.putInt("businessType", businessType);
		
		bundle.putString("businessKey", businessKey);
		bundle.putString("toChatUserName", toChatUserName);
		if(model != null){
			bundle.putString("nickName", model.getName());
			bundle.putString("avatarUrl", model.getAvatar());
		}

		chatFragment.setArguments(bundle);
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
		
		EaseUI.getInstance().getNotifier().reset();

	}

	@Override
	protected void initData() {
		
	}

	public static void actionStart(Context context, String target, int businessType, String businessKey, String userName){

		Intent intent = new Intent(context, ChatActivity.class);
		intent.putExtra("target", target); 
		intent.putExtra("businessType", businessType); 
		intent.putExtra("businessKey", businessKey); 
		intent.putExtra("toChatUserName", userName); 
		context.startActivity(intent);
	}
	
	@Override  
    public void onRequestPermissionsResult(int requestCode,  
                                    @NonNull String[] permissions,  
                                    @NonNull int[] grantResults) {  
		// Hands the raw arrays to PermissionsManager; this activity keeps no permission state of
		// its own.
		PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);  
    }  
	
    @Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {  
        	// When no other activity sits below this one in the task, MainActivity is started
        	// first so that Back does not leave the app.
        	if (EasyUtils.isSingleActivity(ChatActivity.this)) {  
                Intent intent = new Intent(ChatActivity.this, MainActivity.class);    
                startActivity(intent);  
            }  
        	
            onBackPressed();  
            // Returning true marks the key as consumed, so the default handling does not run on it
            // again.
            return true;
        }  
        // Other key events still reach super.
        return super.onKeyDown(keyCode, event);  
    }  
	
}
