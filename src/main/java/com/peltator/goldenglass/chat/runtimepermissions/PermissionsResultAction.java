/*
 * Tracks the permissions of one request and reports a single outcome: registerPermissions fills
 * the pending set, then each onResult call removes one permission; any non-granted result calls
 * onDenied at once, while a grant calls onGranted only when the set is left empty.
 */
package com.peltator.goldenglass.chat.runtimepermissions;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 一次权限请求的回调：所有权限都授予时调用onGranted，有一项被拒绝（或清单中没有）时调用onDenied
 */
public abstract class PermissionsResultAction {

	private final Set<String> mPermissions = new HashSet<String>();

	public abstract void onGranted();

	public abstract void onDenied(String permission);

	/**
	 * 处理一项权限的结果
	 * 
	 * @return 是否已经有了最终结果（全部授予或有一项被拒绝）
	 */
	protected final synchronized boolean onResult(String permission, Permissions result) {
		mPermissions.remove(permission);
		if (result == Permissions.GRANTED) {
			if (mPermissions.isEmpty()) {
				onGranted();
				return true;
			}
		} else {
			onDenied(permission);
			return true;
		}
		return false;
	}

	/**
	 * 记下本次等待结果的权限
	 */
	protected final synchronized void registerPermissions(String[] permissions) {
		Collections.addAll(mPermissions, permissions);
	}
}
