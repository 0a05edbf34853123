/*
 * Shows the comments on one information item and handles the two per-row actions, reply and like.
 * getView recycles rows through a ViewHolder, and initData fills avatar, name, content, date and
 * like count before attaching fresh click listeners. A reply click posts a CommentEvent on the
 * default EventBus for subscribers to handle. A like click either sends a guest to LoginActivity
 * or passes the like to the shared InformationBiz and updates the local item at once. The infoId
 * given to the constructor is the article every like request names.
 */
package com.peltator.goldenglass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.LoginActivity;
import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.biz.InformationBiz;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.CommentEvent;
import com.peltator.goldenglass.model.InfoCommentListModel;
import com.peltator.goldenglass.utils.SPUtil;
import com.peltator.goldenglass.utils.UIUtils;
import com.peltator.goldenglass.view.CircleImageView;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class InformationCommentAdapter extends MyBaseAdapter<InfoCommentListModel> {
    private LayoutInflater inflater;
    /**
     * Identifies the article the comments belong to, and is sent with each like request.
     */
    private String infoId;
    /**
     * Supplied by the caller, so like requests go through the same business object the owning
     * screen uses.
     */
    private InformationBiz infoBiz;
    /**
     * Kept so the like listener can read the saved user id and start LoginActivity.
     */
    private Context mContext;

    public InformationCommentAdapter(Context context, List<InfoCommentListModel> data, String infoId, InformationBiz infoBiz) {
        super(context, data);
        inflater = LayoutInflater.from(context);
        this.infoBiz = infoBiz;
        this.infoId = infoId;
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_information_comment, parent, false);
            holder.iv_avatar = (CircleImageView) convertView.findViewById(R.id.comment_item_avatar);
            holder.iv_parise = (ImageView) convertView.findViewById(R.id.comment_item_praise);
            holder.tv_name = (TextView) convertView.findViewById(R.id.comment_item_name);
            holder.tv_reply = (TextView) convertView.findViewById(R.id.comment_item_reply);
            holder.tv_content = (TextView) convertView.findViewById(R.id.comment_item_content);
            holder.tv_time = (TextView) convertView.findViewById(R.id.comment_item_time);
            holder.tv_count = (TextView) convertView.findViewById(R.id.comment_item_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // With a null or empty list nothing is bound, and the row keeps its previous content.
        if (mData != null && mData.size() != 0) {
            initData(holder, position);
        }
        return convertView;
    }

    class ViewHolder {
        public CircleImageView iv_avatar;
        public ImageView iv_parise;
        public TextView tv_name;
        public TextView tv_reply;
        public TextView tv_time;
        public TextView tv_content;
        public TextView tv_count;
    }

    @SuppressLint("SimpleDateFormat")
    private void initData(ViewHolder holder, final int position) {
        String imageUrl = mData.get(position).authorAvatar;
        ImageLoaderUtils.displayNews(imageUrl, holder.iv_avatar, true);
        Date time = new Date(mData.get(position).commentAt);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date = sdf.format(time);
        holder.tv_time.setText(date);
        holder.tv_name.setText(mData.get(position).authorName);
        holder.tv_content.setText(mData.get(position).content);
        // Prefixing an empty string turns the numeric count into text. An int passed straight to
        // setText would be taken as a string resource id.
        holder.tv_count.setText("" + mData.get(position).favoriteCount);
        // An isFavorite of 1 disables the button and shows the pressed icon, so a comment can be
        // liked only once from this screen. Any other value re-enables it, which matters because a
        // recycled row still carries the previous item's state.
        if (mData.get(position).isFavorite == 1) {
            holder.iv_parise.setEnabled(false);
            holder.iv_parise.setImageResource(R.drawable.icon_praise_pressed);
        } else {
            holder.iv_parise.setEnabled(true);
            holder.iv_parise.setImageResource(R.drawable.icon_praise_normal);
        }
        // Listeners are replaced on every bind, and the captured final position ties each click to
        // the item the row currently shows.
        holder.tv_reply.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Carries commentId, authorId and authorName so a subscriber can address the
                // reply. The adapter itself sends no reply request.
                EventBus.getDefault().post(new CommentEvent(mData.get(position).commentId, mData.get(position).authorId, mData.get(position).authorName));
            }
        });
        holder.iv_parise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String userId = SPUtil.getSharedSettingMode(mContext, "userid", "");
                // A missing user id (default "" when none was saved) counts as not logged in.
                if (TextUtils.isEmpty(userId)) {
                    UIUtils.showToast("请登录后点赞~");
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    //点赞请求
                    infoBiz.reqPostCommentFavorite(infoId, mData.get(position).commentId);
                    // The local item is updated right after reqPostCommentFavorite is called, with
                    // no check of its outcome here. For example a count of 4 becomes 5, and
                    // notifyDataSetChanged redraws the row with the pressed, disabled icon.
                    mData.get(position).isFavorite = 1;
                    mData.get(position).favoriteCount++;
                    notifyDataSetChanged();
                }
            }
        });
    }

}
