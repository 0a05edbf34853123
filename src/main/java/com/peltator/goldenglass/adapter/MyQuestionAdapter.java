/*
 * Drives an expandable FAQ list in which each QuestionListModel is one group showing its question,
 * and that group has exactly one child showing its answer. Group and child views both read the
 * same list entry by groupPosition, and childPosition is never used to pick data. The arrow icon
 * on a group follows isExpanded, so it flips each time the list view rebinds the group after a
 * toggle. setData swaps in a new list and calls notifyDataSetChanged to redraw.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.model.QuestionListModel;

import java.io.Serializable;
import java.util.List;

/**
 * 常见问题列表的适配器
 */
public class MyQuestionAdapter extends BaseExpandableListAdapter {

    private List<QuestionListModel> mList;
    private LayoutInflater mInflater;

    public MyQuestionAdapter(Context context, List<QuestionListModel> questionListModel) {
        mList = questionListModel;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has one child, the answer, whatever groupPosition is.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // With a null list, this returns Integer 0 instead of a model. The Serializable cast needs
        // QuestionListModel to implement Serializable; otherwise it throws ClassCastException.
        return mList == null ? Integer.valueOf(0) : (Serializable) mList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns the same object as getGroup, because the single child's data is the group's own
        // model.
        return mList == null ? Integer.valueOf(0) : (Serializable) mList.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so they change when the list changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false tells the list view that ids do not identify the same item across data
        // changes, which matches the position-based ids above.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MyQuestionAdapter.GroupViewHolder holder;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = mInflater.inflate(R.layout.item_group_question, parent, false);
            holder.questionName = (TextView) convertView.findViewById(R.id.question_name);
            holder.question_iv = (ImageView) convertView.findViewById(R.id.question_iv);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Binding is skipped for a null or empty list, and the row comes back as inflated or
        // recycled.
        if (mList != null && mList.size() != 0) {
            holder.questionName.setText(mList.get(groupPosition).question);
            // The up or down arrow reflects the expanded state the list view passes in for this
            // bind.
            if (isExpanded) {
                holder.question_iv.setImageResource(R.drawable.btn_passed_up);
            } else {
                holder.question_iv.setImageResource(R.drawable.btn_passed_down);
            }
        }
        return convertView;
    }

    class GroupViewHolder {
        TextView questionName;
        ImageView question_iv;
    }

    /**
     * Replaces the list reference, with no copy made, then redraws; passing null makes the list
     * show no groups.
     */
    public void setData(List<QuestionListModel> data) {
        this.mList = data;
        this.notifyDataSetChanged();
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View
            convertView, ViewGroup parent) {
        MyQuestionAdapter.ChildViewHolder holder;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = mInflater.inflate(R.layout.item_child_question, parent, false);
            holder.questionAsk = (TextView) convertView.findViewById(R.id.question_ask);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        if (mList != null && mList.size() != 0) {
            // The answer comes from the group's model; childPosition can only be 0, given
            // getChildrenCount.
            holder.questionAsk.setText(mList.get(groupPosition).answer);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children can be tapped, so the list view reports child clicks for the answer rows.
        return true;
    }

    class ChildViewHolder {
        TextView questionAsk;
    }
}
