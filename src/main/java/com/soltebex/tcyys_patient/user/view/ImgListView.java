/*
 * ListView that inflates its header layout once, in the constructor, and adds it before any
 * adapter is set. The header takes position 0, so click positions are one higher than adapter
 * indexes.
 */
package com.soltebex.tcyys_patient.user.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.soltebex.tcyys_patient.R;

/**
 * 带个人信息头部（头像、性别、姓名、个人信息入口）的列表
 */
public class ImgListView extends ListView {
    private View headerView;

    public ImgListView(Context context) {
        this(context, null);
    }

    public ImgListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerView = LayoutInflater.from(context).inflate(R.layout.view_imglist_header, this, false);
        addHeaderView(headerView);
    }

    public View getHeaderView() {
        return headerView;
    }
}
