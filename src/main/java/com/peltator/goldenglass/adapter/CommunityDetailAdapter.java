/*
 * Binds a post's comment list to list rows and routes each row's taps to other screens or to
 * request helpers. The constructor reads the logged-in user id from shared settings once and
 * builds the post and common request helpers, which every row then reuses. getView fills a cached
 * ViewHolder from the PostCommentModel at that position. It then hands the row to setImageCheck,
 * which wires picture taps to the zoom screen, and to setClick, which wires author,
 * delete-or-report, reply and praise taps. Whether a row offers delete or report depends on
 * comparing the stored user id with the comment's author id, both when drawing and when clicking.
 */
package com.peltator.goldenglass.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltator.goldenglass.activities.ImageZoomActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.activities.community.CommentPostActivity;
import com.peltator.goldenglass.activities.community.CommunityUserDetailActivity;
import com.peltator.goldenglass.activities.community.ReportPostActivity;
import com.peltator.goldenglass.application.MyApplication;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.community.CommonBiz;
import com.peltator.goldenglass.biz.community.PostBiz;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.ImageItem;
import com.peltator.goldenglass.model.community.PostCommentModel;
import com.peltator.goldenglass.utils.AnimUtil;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class CommunityDetailAdapter extends MyBaseAdapter<PostCommentModel> {
    /**
     * Row position of the comment whose deletion was last requested; the delete branch of the
     * click handler sets it just before sending the delete request.
     */
    public int mPosition;
    private PostBiz postBiz;
    private CommonBiz commonBiz;
    /**
     * Post id given to the constructor and forwarded with reply and praise requests so they refer
     * to the post whose comments are listed.
     */
    private String articleId;
    /**
     * Read once in the constructor and final, so the author checks in getView and setClick use the
     * user who was logged in when this adapter was created.
     */
    private final String userId;


    public CommunityDetailAdapter(Context context, List<PostCommentModel> data, String id) {
        super(context, data);
        userId = SPUtil.getSharedSettingMode(context, "userid", "");
        postBiz = new PostBiz(context);
        commonBiz = new CommonBiz(context);
        this.articleId = id;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only for a new row; a recycled row gets its holder back
        // from the view tag, which is why every view below is set again on each call.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_community_detail_list, parent, false);
            holder.authorIv = (CircleImageView) convertView.findViewById(R.id.item_author_iv);
            holder.authorName = (TextView) convertView.findViewById(R.id.item_author_name);
            holder.authorDetail = (TextView) convertView.findViewById(R.id.item_content_detail);
            holder.authorPictures = (GridView) convertView.findViewById(R.id.item_content_pictures);
            holder.authorTime = (TextView) convertView.findViewById(R.id.item_content_time);
            holder.authorDelete = (TextView) convertView.findViewById(R.id.item_content_delete);
            holder.authorComment = (TextView) convertView.findViewById(R.id.item_content_comment);
            holder.authorZan = (TextView) convertView.findViewById(R.id.item_content_zan);
            holder.commentLl = (LinearLayout) convertView.findViewById(R.id.comment_ll);
            holder.zanIv = (ImageView) convertView.findViewById(R.id.iv_zan);
            holder.ivPlusOne = (ImageView) convertView.findViewById(R.id.iv_plus_one);
            holder.zanLl = (LinearLayout) convertView.findViewById(R.id.zan_ll);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With no data there is no model to bind, so the inflated but unfilled row is returned as
        // is.
        if (mData == null || mData.size() == 0) {
            return convertView;
        }

        final PostCommentModel commentModel = mData.get(position);

        // A query string asking for a 100 by 100 version is appended to the avatar URL, so a small
        // thumbnail is loaded rather than the full picture.
        ImageLoaderUtils.display(commentModel.fromUserAvatar + "?imageView2/0/w/100/h/100", holder.authorIv, true);
        holder.authorName.setText(commentModel.fromUserNickname);
        holder.authorTime.setText(commentModel.operateTime);
        // operateType 0 is a plain comment showing only its content; 1 is a reply prefixed with
        // the target's nickname, e.g. a reply to "abc" saying "ok" shows "  回复@abc:ok".
        if (commentModel.operateType == 0) {
            holder.authorDetail.setText("  " + commentModel.content);
        } else if (commentModel.operateType == 1) {
            holder.authorDetail.setText("  回复@" + commentModel.toUserNickname + ":" + commentModel.content);
        }
        /*判断userId与被评论着id是否相同，如果是，则显示删除按钮*/
        if (userId != null) {
            // One TextView serves both actions: the author sees 删除 with a delete icon, anyone else
            // sees 举报 with a report icon, and setClick repeats this comparison to pick the action
            // to run.
            if (userId.equals(commentModel.fromUserId)) {
                holder.authorDelete.setText("删除");
                setLeftImage(holder.authorDelete, R.drawable.icon_community_delete);
            } else {
                holder.authorDelete.setText("举报");
                setLeftImage(holder.authorDelete, R.drawable.icon_community_report1);
            }
        }
        // 0 未赞 1 点赞
        if (commentModel.isUserPraised == 0){
            holder.zanIv.setImageResource(R.drawable.icon_community_zan);
            // Disabling the praise area once the comment is praised stops further taps, since a
            // disabled view does not deliver clicks.
            holder.zanLl.setEnabled(true);
        }else if (commentModel.isUserPraised == 1){
            holder.zanIv.setImageResource(R.drawable.icon_community_zan_light);
            holder.zanLl.setEnabled(false);
        }

        // The count follows a fixed label, e.g. praiseCount 3 shows "赞 3".
        holder.authorZan.setText("赞 " + commentModel.praiseCount);

        //设置图片
        if (commentModel.images != null) {
            holder.authorPictures.setAdapter(new ContentPicturesAdapter(mContext, commentModel.images));
            setImageCheck(holder, commentModel);
        } else {
            holder.authorPictures.setAdapter(new ContentPicturesAdapter(mContext, null));
        }

        setClick(holder, commentModel, position);
        return convertView;
    }

    /**
     * Each tap builds a fresh ImageItem list from all of this comment's image URLs, hands it over
     * through the static MyApplication.currentDataList, and passes the tapped index as
     * current_img_position with isEditAble false.
     */
    private void setImageCheck(ViewHolder holder, final PostCommentModel commentModel) {
        holder.authorPictures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                List<ImageItem> mAlbumList = new ArrayList<>();
                for (int i = 0; i < commentModel.images.size(); i++) {
                    ImageItem ii = new ImageItem();
                    ii.imageId = Integer.toString(position);
                    ii.sourcePath = commentModel.images.get(i);
                    mAlbumList.add(ii);
                }
                Intent intent = new Intent(mContext, ImageZoomActivity.class);
                MyApplication.currentDataList = mAlbumList;
                intent.putExtra("current_img_position", position);
                intent.putExtra("isEditAble", false);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * One listener serves all five clickable views and branches on the clicked view's id; it
     * captures this row's model, holder and position, so it is rebuilt on every getView call
     * rather than only when a row is inflated.
     */
    private void setClick(final ViewHolder holder, final PostCommentModel commentModel, final int position) {
        View.OnClickListener mClicker = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.item_author_iv:
                    case R.id.item_author_name:
                        Intent intent = new Intent(mContext, CommunityUserDetailActivity.class);
                        intent.putExtra("userId", commentModel.fromUserId);
                        mContext.startActivity(intent);
                        break;
                    // The author's tap records the position and sends a delete request with the
                    // comment id; anyone else's tap opens the report screen with reportType "1"
                    // and the comment id as reportedId.
                    case R.id.item_content_delete:
                        if (userId != null) {
                            if (userId.equals(commentModel.fromUserId)) {
                                mPosition = position;
                                postBiz.reqDeleteComment(commentModel.id);
                            } else {
                                Intent intentReport = new Intent(mContext, ReportPostActivity.class);
                                intentReport.putExtra("reportType", "1");
                                intentReport.putExtra("reportedId", commentModel.id);
                                mContext.startActivity(intentReport);
                            }
                        }
                        break;
                    // Opens the compose screen in reply mode, carrying the post id and this
                    // comment's id.
                    case R.id.comment_ll:
                        Intent postIntent = new Intent(mContext, CommentPostActivity.class);
                        postIntent.putExtra("replay", true);
                        postIntent.putExtra("articleId", articleId);
                        postIntent.putExtra("commentId", commentModel.id);
                        mContext.startActivity(postIntent);
                        break;
                    case R.id.zan_ll:
                        //帖子点赞动画效果
                        AnimUtil.doPraiseAnim(holder.ivPlusOne);

                        // For an unpraised comment the area is disabled right away, before the
                        // request returns, and the request is sent with action 1; otherwise action
                        // 0 is sent. Both pass the current count, current state and the count and
                        // icon views.
                        if (commentModel.isUserPraised == 0){
                            holder.zanLl.setEnabled(false);
                            commonBiz.reqPutPraise(articleId, commentModel.id, 1, holder.authorZan, holder.zanIv,commentModel.praiseCount,commentModel.isUserPraised);
                        }else {
                            commonBiz.reqPutPraise(articleId, commentModel.id, 0, holder.authorZan, holder.zanIv,commentModel.praiseCount,commentModel.isUserPraised);
                        }
                        break;
                }
            }
        };
        holder.authorDelete.setOnClickListener(mClicker);
        holder.commentLl.setOnClickListener(mClicker);
        holder.zanLl.setOnClickListener(mClicker);
        holder.authorIv.setOnClickListener(mClicker);
        holder.authorName.setOnClickListener(mClicker);
    }

    /**
     * setCompoundDrawables draws a drawable at whatever bounds it already has, so the bounds are
     * set to the drawable's minimum size first; otherwise the icon could draw with empty bounds.
     */
    private void setLeftImage(TextView tv, int drawable) {
        Drawable img = mContext.getResources().getDrawable(drawable);
        img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
        tv.setCompoundDrawables(img, null, null, null);
    }


    /**
     * Caches one row's child views in the row's tag so recycled rows skip the findViewById
     * lookups.
     */
    class ViewHolder {
        CircleImageView authorIv;
        TextView authorName;
        TextView authorDetail;
        GridView authorPictures;
        TextView authorTime;
        TextView authorDelete;
        TextView authorComment;
        TextView authorZan;
        LinearLayout commentLl;
        LinearLayout zanLl;
        ImageView zanIv;
        ImageView ivPlusOne;
    }
}
