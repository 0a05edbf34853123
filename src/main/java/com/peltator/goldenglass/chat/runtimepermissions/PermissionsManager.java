/*
 * Tracks runtime permission requests from many callers through one shared instance. A request
 * reports undeclared or already-granted permissions to its action at once. It asks the system only
 * for permissions not already being asked, and parks the action together with the set it still
 * waits on. notifyPermissionsChange then hands each result to every parked action waiting on that
 * permission and marks the permission as no longer pending. The synchronized methods guard the
 * three collections with the instance's lock.
 */
package com.peltator.goldenglass.chat.runtimepermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.peltator.goldenglass.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 运行时权限：requestPermissionsIfNecessaryForResult发起请求并记下回调，
 * Activity的onRequestPermissionsResult把结果交给notifyPermissionsChange，再分发给等待中的回调
 */
public class PermissionsManager {

	private static PermissionsManager mInstance;

	/**
	 * Permissions currently being asked of the system, so a second caller waits on the same dialog
	 * instead of asking again.
	 */
	private final Set<String> mPendingRequests = new HashSet<String>();
	private final List<PermissionsResultAction> mPendingActions = new ArrayList<PermissionsResultAction>();
	private final Map<PermissionsResultAction, Set<String>> mActionPermissions = new HashMap<PermissionsResultAction, Set<String>>();

	private PermissionsManager() {
	}

	public static synchronized PermissionsManager getInstance() {
		if (mInstance == null) {
			mInstance = new PermissionsManager();
		}
		return mInstance;
	}

	/**
	 * 已授予的权限直接通知action，其余的向用户请求，结果到来时通知action
	 */
	public synchronized void requestPermissionsIfNecessaryForResult(Activity activity, String[] permissions,
			PermissionsResultAction action) {
		action.registerPermissions(permissions);
		List<String> permList = new ArrayList<String>();
		Set<String> waiting = new HashSet<String>();
		boolean done = false;
		for (String perm : permissions) {
			if (!isDeclared(activity, perm)) {
				// A true return from onResult means the action needs no more results. The method
				// then returns without parking the action or sending any request.
				done = action.onResult(perm, Permissions.NOT_FOUND);
			} else if (ContextCompat.checkSelfPermission(activity, perm) == PackageManager.PERMISSION_GRANTED) {
				done = action.onResult(perm, Permissions.GRANTED);
			} else {
				waiting.add(perm);
				if (!mPendingRequests.contains(perm)) {
					permList.add(perm);
				}
				// Waiting permissions skip the done check, since onResult was not called for them.
				continue;
			}
			if (done) {
				return;
			}
		}
		// 还有权限在等待结果（本次请求的，或之前已经在请求中的）
		mPendingActions.add(action);
		// The action is parked even when permList is empty, so it still hears results of a request
		// another caller already started.
		mActionPermissions.put(action, waiting);
		if (permList.isEmpty()) {
			return;
		}
		mPendingRequests.addAll(permList);
		// The request code is always 1. The activity's onRequestPermissionsResult must pass its
		// arrays to notifyPermissionsChange, or parked actions never hear back.
		ActivityCompat.requestPermissions(activity, permList.toArray(new String[permList.size()]), 1);
	}

	/**
	 * 把onRequestPermissionsResult收到的结果分发给等待中的回调
	 */
	public synchronized void notifyPermissionsChange(String[] permissions, int[] results) {
		// The shorter length keeps a mismatched results array from throwing. An interrupted
		// request that reports empty arrays makes the loop do nothing.
		int size = Math.min(permissions.length, results.length);
		for (int i = 0; i < size; i++) {
			Iterator<PermissionsResultAction> iterator = mPendingActions.iterator();
			while (iterator.hasNext()) {
				PermissionsResultAction action = iterator.next();
				Set<String> waiting = mActionPermissions.get(action);
				// An action with no recorded waiting set receives every result.
				if (waiting != null && !waiting.contains(permissions[i])) {
					continue;
				}
				Permissions result = results[i] == PackageManager.PERMISSION_GRANTED ? Permissions.GRANTED
						: Permissions.DENIED;
				// Removing through the iterator lets finished actions drop out while the list is
				// being walked. The others stay parked for later results.
				if (action.onResult(permissions[i], result)) {
					iterator.remove();
					mActionPermissions.remove(action);
				}
			}
			// Cleared only after every parked action has seen the result, so a later request asks
			// the system again for this permission.
			mPendingRequests.remove(permissions[i]);
		}
	}

	/**
	 * 权限是否在清单中声明
	 */
	private boolean isDeclared(Context context, String permission) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
					PackageManager.GET_PERMISSIONS);
			// Only the app's own manifest is checked. A permission missing from
			// requestedPermissions is reported to the action as NOT_FOUND without asking the user.
			return info.requestedPermissions != null && Arrays.asList(info.requestedPermissions).contains(permission);
		} catch (PackageManager.NameNotFoundException e) {
			LogUtils.e("isDeclared", e);
			// If the app's own package info cannot be read, the permission counts as not declared.
			return false;
		}
	}
}
