/*
 * Drives a two-level expandable task list whose data is a list of groups, each holding TaskItem
 * children. Group rows show an expand arrow, a title chosen by group index and a count. Child rows
 * show the task icon, name and score, plus completed-over-total progress when a total is set. A
 * child's reload click reads the stored user id and access token and passes them to one shared
 * MyTaskBiz, with the task id and the row's group and child positions. setData swaps the whole
 * group list and asks the list to redraw.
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
import com.peltator.goldenglass.biz.MyTaskBiz;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.TaskItem;
import com.peltator.goldenglass.utils.SPUtil;

import java.util.List;

/**
* 我的任务适配器
*
*/
public class MyTaskAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Created once with the adapter's context and shared by the reload listener of every child
     * row.
     */
    private MyTaskBiz myTaskBiz ;
    /** 保存组List和子List*/
    private List<List<TaskItem>> mList;

    public MyTaskAdapter(Context context, List<List<TaskItem>> list) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        // The list must not be null, because getGroupCount and the other lookups use it without a
        // check.
        mList = list;
        myTaskBiz = new MyTaskBiz(context);
    }
    /**
     * 刷新数据
     *
     * @param list
     */
    public void setData(List<List<TaskItem>> list) {
        this.mList = list;
        // Without this call the expandable list keeps drawing rows from the old data.
        notifyDataSetChanged();
    }
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_child_mytask, parent,false);
            holder = new ChildViewHolder();
            holder.item_child_mt_icon = (ImageView)convertView.findViewById(R.id.item_child_mt_icon);
            holder.item_child_mt_name = (TextView)convertView.findViewById(R.id.item_child_mt_name);
            holder.item_child_mt_coin = (TextView)convertView.findViewById(R.id.item_child_mt_coin);
            holder.item_child_mt_finish = (TextView)convertView.findViewById(R.id.item_child_mt_finish);
            holder.item_child_mt_number = (TextView)convertView.findViewById(R.id.item_child_mt_number);
            holder.item_child_mt_reload = (ImageView)convertView.findViewById(R.id.item_child_mt_reload);
            // The holder is kept in the tag so recycled child rows reuse the views already looked
            // up.
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        String imageUrl = mList.get(groupPosition).get(childPosition).getImage();
        ImageLoaderUtils.displayNews(imageUrl,holder.item_child_mt_icon,true);
        holder.item_child_mt_name.setText(mList.get(groupPosition).get(childPosition).getName());
        holder.item_child_mt_coin.setText(mList.get(groupPosition).get(childPosition).getScore() + "");
        // A total of zero hides both progress views, and any other total shows them. Both branches
        // set visibility because rows are recycled between tasks.
        if (mList.get(groupPosition).get(childPosition).getTotal() == 0) {
            holder.item_child_mt_finish.setVisibility(View.GONE);
            holder.item_child_mt_number.setVisibility(View.GONE);
        }else{
            holder.item_child_mt_finish.setVisibility(View.VISIBLE);
            holder.item_child_mt_number.setVisibility(View.VISIBLE);
        }
        // With 2 completed out of 5, the number view reads 2 and this view reads /5, so together
        // they show 2/5.
        holder.item_child_mt_finish.setText("/" + mList.get(groupPosition).get(childPosition).getTotal());
        holder.item_child_mt_number.setText(mList.get(groupPosition).get(childPosition).getCompleted()  + "");//已经完成多少次
        if (mList.get(groupPosition).get(childPosition).isCanBeChanged()){//如果有更换按钮
            holder.item_child_mt_reload.setVisibility(View.GONE);
        }else{
            holder.item_child_mt_reload.setVisibility(View.GONE);
        }
        // The listener is replaced on every bind, so a recycled row acts on the task now at these
        // positions and not on the one it first showed.
        holder.item_child_mt_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//更换按钮
                // The user id falls back to "" and the token falls back to null when nothing is
                // stored.
                String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
                String accessToken = SPUtil.getSharedSettingMode(mContext, "X-Glaze-Access-Token", null);

                // String concatenation turns the task id into text for the request.
                String taskId = mList.get(groupPosition).get(childPosition).getTaskId()+"";
                // The group and child positions travel with the request alongside the ids and
                // token.
                myTaskBiz.reqGetTaskNew(userId,taskId,groupPosition,childPosition,accessToken);
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mList.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition){
        return mList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_group_mytask, parent,false);
            holder = new GroupViewHolder();
            holder.item_group_mt_btn = (ImageView)convertView.findViewById(R.id.item_group_mt_btn);
            holder.item_group_mt_name = (TextView)convertView.findViewById(R.id.item_group_mt_name);
            holder.item_group_mt_num = (TextView)convertView.findViewById(R.id.item_group_mt_num);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        //用isExpanded来判断是否需要更新状态
        if(isExpanded){
            holder.item_group_mt_btn.setImageResource(R.drawable.btn_ce_up_down);
        }else{
            holder.item_group_mt_btn.setImageResource(R.drawable.btn_passed_up);
        }
        // Group titles come from string resources chosen by the group's index.
        if (groupPosition == 0) {
            holder.item_group_mt_name.setText(R.string.mytask_main_line_task);
        }else if(groupPosition == 1){
            holder.item_group_mt_name.setText(R.string.mytask_daily_task);
        }
        // The first number is the constant 0 and the second is the number of children, so a group
        // of 4 tasks reads 0/4.
        holder.item_group_mt_num.setText("0/" + mList.get(groupPosition).size());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets clicks on child rows reach the expandable list's child click
        // listener.
        return true;
    }


    /**
     * Caches a child row's views. One holder is created for each inflated row.
     */
    class ChildViewHolder {
        ImageView item_child_mt_icon;
        TextView item_child_mt_name;
        TextView item_child_mt_coin;
        TextView item_child_mt_finish;
        TextView item_child_mt_number;
        ImageView item_child_mt_reload,item_child_mt_cancle;
    }

    class GroupViewHolder {
        ImageView item_group_mt_btn;
        TextView item_group_mt_name;
        TextView item_group_mt_num;
    }
}
