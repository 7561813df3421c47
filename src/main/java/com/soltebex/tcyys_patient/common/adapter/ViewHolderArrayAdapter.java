/*
 * Adapter base that binds list rows through a cached ViewHolder. A row view is inflated and its
 * holder built only when no recycled view is offered, and every bind calls convert with the row
 * position. The list passed in is kept by reference, so callers change the shown data by editing
 * that list and then notifying the adapter.
 */
package com.soltebex.tcyys_patient.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.soltebex.tcyys_patient.common.model.ViewHolder;

import java.util.List;

/**
 * 列表适配器基类：子类给出条目布局，并把第position条数据填入ViewHolder
 */
public abstract class ViewHolderArrayAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> data;

    public ViewHolderArrayAdapter(Context context, List<T> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    /**
     * The position doubles as the id, so ids do not stay stable when the list is edited.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        convert(holder, position);
        return convertView;
    }

    protected abstract int getLayoutId();

    protected abstract void convert(ViewHolder holder, int position);
}
