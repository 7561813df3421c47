/*
 * Binds each News item to an item_news row. The image view gets the item's url through the shared
 * ImageLoader, and the two text views get the title and the time. The constructor keeps the
 * context because convert passes it to the image loader.
 */
package com.soltebex.tcyys_patient.news.adapter;

import android.content.Context;

import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.adapter.ViewHolderArrayAdapter;
import com.soltebex.tcyys_patient.common.model.ViewHolder;
import com.soltebex.tcyys_patient.common.util.ImageLoader;
import com.soltebex.tcyys_patient.news.model.News;

import java.util.List;

public class NewsAdapter extends ViewHolderArrayAdapter<News> {

    private Context context;

    public NewsAdapter(Context context, List<News> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_news;
    }

    @Override
    protected void convert(ViewHolder holder, int position) {
        ImageLoader.getInstance().loadImage(context, holder.mImageView_1, data.get(position).getUrl());
        holder.mTextView_1.setText(data.get(position).getTitle());
        holder.mTextView_2.setText(data.get(position).getTime());

    }
}
