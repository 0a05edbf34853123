/*
 * Holds a list adapter's context, data list and inflater, leaving only getView to subclasses.
 * setData and addData change the list and call notifyDataSetChanged. getItem returns null for
 * out-of-range positions, and that null is what the subclasses' getView checks for.
 */
package com.peltator.goldenglass.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类：持有数据列表，子类只需实现getView
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mData;
	protected LayoutInflater mInflater;

	public MyBaseAdapter(Context context, List<T> data) {
		this.mContext = context;
		this.mData = data;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * 替换数据并刷新。列表直接被引用，不做复制
	 */
	public void setData(List<T> data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	/**
	 * 追加数据并刷新。当前没有数据时，传入的列表成为数据列表
	 */
	public void addData(List<T> data) {
		// With no list yet, the passed list is adopted as it is, so later addData calls add into
		// the caller's list. A null argument with an existing list only refreshes.
		if (mData == null) {
			mData = data;
		} else if (data != null) {
			mData.addAll(data);
		}
		notifyDataSetChanged();
	}

	public List<T> getData() {
		return mData;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	/**
	 * 位置超出范围时返回null
	 */
	@Override
	public T getItem(int position) {
		// With 3 items, positions -1 and 3 give null, and positions 0 to 2 give items.
		if (mData == null || position < 0 || position >= mData.size()) {
			return null;
		}
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
