/*
 * Lists case records from a data center so the user can pick one to link to the case being edited.
 * Each row binds a DcwRelationModel's title, state, name short form, gender, disease and creation
 * time into a recycled view. Unless the list is a series, the row's button compares the record's
 * short name with the one passed to the constructor and opens a confirm dialog, which warns when
 * they differ. Confirming ends the hosting Activity with the record's dcw id as its result, so the
 * constructor's context must be an Activity.
 */
package com.peltator.goldenglass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.DcwRelationModel;
import com.peltator.goldenglass.utils.ConfigUtil;
import com.peltator.goldenglass.utils.JPushUtil;
import com.peltator.goldenglass.view.MyDialogUtils;

import java.util.List;

/**
 * describe : 病例关联列表来自数据中心
 */
public class DcwCaseListAdapter extends MyBaseAdapter<DcwRelationModel> {
    /**
     * Name short form supplied by the caller; when it is empty no comparison is made and the plain
     * prompt is shown.
     */
    private String mbundleShortName;
    /**
     * Only the value 1 hides the link button row; any other value leaves the row as inflated and
     * attaches the click handler.
     */
    private int mIsSeries;//是否是系列数据

    public DcwCaseListAdapter(Context context, List<DcwRelationModel> data, String bundleShortName, int isSeries) {
        super(context, data);
        this.mbundleShortName = bundleShortName;
        mIsSeries = isSeries;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A fresh row inflates the layout once and caches its views in a ViewHolder tag; a
        // recycled row reads that holder back, so the findViewById calls run only once per row
        // view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.activity_case_relation_item, parent, false);
            holder.relationName = convertView.findViewById(R.id.dcw_relation_case_name);
            holder.relationStatus = convertView.findViewById(R.id.dcw_relation_case_status);
            holder.relationTime = convertView.findViewById(R.id.dcw_relation_case_time);
            holder.relationShortName = convertView.findViewById(R.id.dcw_relation_case_shortName);
            holder.relationGender = convertView.findViewById(R.id.dcw_relation_case_gender);
            holder.relationDisease = convertView.findViewById(R.id.dcw_relation_case_disease);
            holder.relationBtn = convertView.findViewById(R.id.dcw_relation_case_btn);
            holder.relationBtnLl = convertView.findViewById(R.id.dcw_relation_case_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no data the row is returned unbound, which avoids calling get(position) on an empty
        // list.
        if (mData == null || mData.size() == 0) return convertView;
        final DcwRelationModel dcwRelationModel = mData.get(position);
        holder.relationName.setText(dcwRelationModel.getTitle());
        holder.relationStatus.setText(dcwRelationModel.getState());
        holder.relationShortName.setText(dcwRelationModel.getShortName());
        holder.relationGender.setText(dcwRelationModel.getGender());
        holder.relationDisease.setText(dcwRelationModel.getDiseaseName());
        holder.relationTime.setText(dcwRelationModel.getCreateTime());
        if(mIsSeries==1){
            holder.relationBtnLl.setVisibility(View.GONE);
        }else{
            holder.relationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shortName = dcwRelationModel.getShortName();
                    // Upper-casing both sides makes the check case-insensitive: "zs" against "ZS"
                    // gets the plain prompt, while "ZS" against "LS" gets the mismatch warning.
                    // The record's short name must be non-null here, since toUpperCase is called
                    // on it directly.
                    String upperShortName = shortName.toUpperCase();
                    if (JPushUtil.isEmpty(mbundleShortName)) {//未传入姓名简写时不做比较
                        showWarnDialog(dcwRelationModel, "是否关联病例");
                    } else {
                        String upperBundleName = mbundleShortName.toUpperCase();//大写包对象简写
                        if (!upperShortName.equals(upperBundleName)) {
                            //提醒用户，病例姓名简写有问题
                            showWarnDialog(dcwRelationModel, "选择关联病例的姓名简写与您填写的病例姓名简写不一致,是否继续关联");
                        } else {
                            //关联
                            showWarnDialog(dcwRelationModel, "是否关联病例");
                        }
                    }

                }
            });
        }
        return convertView;
    }

    static
    class ViewHolder {
        TextView relationName;//病历名称
        TextView relationTime;//更新时间,创建时间
        TextView relationStatus;//病例状态
        TextView relationShortName;//姓名简写
        TextView relationGender;//性别
        TextView relationDisease;//病种
        Button relationBtn;//关联病例
        LinearLayout relationBtnLl;//选择关联病例
    }

    /**
     * Shows a two-button confirm dialog with the given message. The first listener dismisses the
     * dialog and links the record; the second only dismisses.
     */
    private void showWarnDialog(final DcwRelationModel dcwRelationModel, String message) {
        final MyDialogUtils dialog = new MyDialogUtils(mContext);
        dialog.showCheckDialog(4, R.string.dialog_tip, message, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                //通知关闭数据中心点页面
                backToEidtActivity(dcwRelationModel);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
            }
        }, null, false, 0, R.drawable.icon_full);
    }

    /**
     * Returns the chosen record to the Activity that started this screen. The id goes under the
     * "dcw_relation_id" extra with result code ConfigUtil.DCW_RELATION_ID_CODE, then finish()
     * closes the screen. The cast throws ClassCastException if the adapter was built with a
     * non-Activity context.
     */
    private void backToEidtActivity(DcwRelationModel dcwRelationModel) {
        Intent intent = new Intent();
        Activity activity = (Activity) mContext;
        intent.putExtra("dcw_relation_id", dcwRelationModel.getDcwId());
        activity.setResult(ConfigUtil.DCW_RELATION_ID_CODE, intent);
        activity.finish();
    }
}
