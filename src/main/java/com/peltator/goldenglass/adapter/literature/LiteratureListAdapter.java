/*
 * Lists literature entries, filling each recycled row with a LiteratureListItemModel's title,
 * author, journal and publish date. MyBaseAdapter owns the list, so the caller's setData or
 * addData refresh it. getView only binds the four text fields through a tag-cached ViewHolder.
 */
package com.peltator.goldenglass.adapter.literature;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.model.literature.LiteratureListItemModel;

import java.util.List;

/**
 * 文献列表：标题、作者、期刊、发表时间。
 */
public class LiteratureListAdapter extends MyBaseAdapter<LiteratureListItemModel> {

    public LiteratureListAdapter(Context context, List<LiteratureListItemModel> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_literature_list, parent, false);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvAuthor = (TextView) convertView.findViewById(R.id.tv_author);
            holder.tvJournal = (TextView) convertView.findViewById(R.id.tv_journal);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LiteratureListItemModel item = getItem(position);
        // getItem gives null only for an out-of-range position; the row is then returned without
        // rebinding.
        if (item == null) {
            return convertView;
        }
        // Every field is set on each bind so a recycled row never keeps text from another entry.
        // Values are shown as given, with no date formatting here.
        holder.tvTitle.setText(item.title);
        holder.tvAuthor.setText(item.author);
        holder.tvJournal.setText(item.publishJournal);
        holder.tvDate.setText(item.publishDate);
        return convertView;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvAuthor;
        TextView tvJournal;
        TextView tvDate;
    }
}
