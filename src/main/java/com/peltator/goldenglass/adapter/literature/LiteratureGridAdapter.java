/*
 * Fills a grid with journal entries, each cell showing the journal image, loaded through
 * ImageLoaderUtils.displayNews, and the journal name. getCount is based on a field that keeps the
 * list passed in at construction. Cells reuse their child views through a holder stored in the
 * view's tag.
 */
package com.peltator.goldenglass.adapter.literature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltator.goldenglass.activities.R;
import com.peltator.goldenglass.base.MyBaseAdapter;
import com.peltator.goldenglass.imageloader.ImageLoaderUtils;
import com.peltator.goldenglass.model.literature.LiteratureJournalModel;

import java.util.List;

public class LiteratureGridAdapter extends MyBaseAdapter<LiteratureJournalModel>
{
    /**
     * Same list reference handed to the base class; getCount reads it here, so a null list gives
     * an empty grid.
     */
    private List<LiteratureJournalModel> serviceList;

    public LiteratureGridAdapter(Context context, List<LiteratureJournalModel> data)
    {
        super(context, data);
        serviceList = data;
    }
    @Override
    public int getCount() {
        return serviceList == null ? 0 : serviceList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        IndexViewHolder indexHolder = null;
        // Child views are looked up only for newly inflated cells; reused cells get their holder
        // from the tag.
        if (convertView == null)
        {
            indexHolder = new IndexViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_literature_gridview, parent, false);
            indexHolder.ivImg = (ImageView) convertView.findViewById(R.id.iv_img);
            indexHolder.tvSummary = (TextView) convertView.findViewById(R.id.tv_summary);
            convertView.setTag(indexHolder);
        }else{
            indexHolder = (IndexViewHolder) convertView.getTag();
        }
        // getItem comes from MyBaseAdapter; cells are filled only for non-null entries.
        LiteratureJournalModel item = getItem(position);
        if(item != null){
            ImageLoaderUtils.displayNews(item.journalImg, indexHolder.ivImg, true);
            indexHolder.tvSummary.setText(item.journalName);
        }
        return convertView;
    }

    /**
     * Holds the image and name views of one cell.
     */
    class IndexViewHolder
    {
        ImageView ivImg;
        TextView tvSummary;
    }
}
