package com.peltator.goldenglass.activities;

import android.view.View;
import android.view.ViewTreeObserver;
import com.actionbarsherlock.app.SherlockActivity;
import com.peltator.goldenglass.adapter.TaskPicAdapter;

/**
 * This activity serves as its own click, global-layout and TaskPicAdapter callback listener.
 */
public class CaseDetailActivity extends SherlockActivity implements View.OnClickListener,
		ViewTreeObserver.OnGlobalLayoutListener, TaskPicAdapter.CallBack {

}
