/*
 * Displays map search results, one row per PoiItem with its title and address, inflating
 * poi_result_list only when the ListView passes no view to reuse.
 */
package com.soltebex.tcyys_patient.guide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.soltebex.tcyys_patient.R;

import java.util.List;

/**
 * 搜索到的兴趣点POI数据显示到ListView上的适配器
 */
public class PoiAdapter extends BaseAdapter {
    private List<PoiItem> poiItems = null;

    private LayoutInflater inflater;

    public PoiAdapter(Context context, List<PoiItem> poiItems) {
        // The list is stored as given and read on every call, so it must be non-null.
        this.poiItems = poiItems;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return poiItems.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the PoiItem; callers needing the item must index the
        // list they passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.poi_result_list, parent, false);
        }
        TextView poiName = ((TextView) convertView.findViewById(R.id.poiName));
        TextView poiAddress = ((TextView) convertView.findViewById(R.id.poiAddress));
        poiName.setText(poiItems.get(position).getTitle());
        // A null snippet shows 中国 (China) after the 地址: (address) prefix.
        poiAddress
                .setText("地址:"
                        + (poiItems.get(position).getSnippet() == null ? "中国"
                        : poiItems.get(position).getSnippet()));

        return convertView;
    }
}
