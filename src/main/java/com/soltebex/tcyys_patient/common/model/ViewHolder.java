/*
 * Row view cache. The constructor looks up every known child id once per inflated row, and
 * adapters keep the holder in the row's tag so later binds reuse these references instead of
 * searching again. One class serves all row layouts, so most fields of a given holder are null,
 * and a convert method may only touch the fields its own layout defines.
 */
package com.soltebex.tcyys_patient.common.model;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltebex.tcyys_patient.R;

/**
 * 条目中的控件，按与字段同名的id查找；条目布局中没有的控件为null
 */
public class ViewHolder {
    /**
     * The numbered text fields carry no meaning of their own; the label each one shows depends on
     * the row layout and its convert method.
     */
    public TextView mTextView_1;
    public TextView mTextView_2;
    public TextView mTextView_3;
    public TextView mTextView_4;
    public TextView mTextView_5;
    public TextView mTextView_6;
    public TextView mTextView_7;
    public TextView mTextView_8;
    public TextView mTextView_9;
    public TextView mTextView_10;
    public TextView mTextView_11;
    public TextView mTextView_12;
    public TextView mTextView_13;
    public TextView mTextView_14;
    public TextView mTextView_15;
    public TextView mTextView_16;
    public TextView mTextView_18;
    public TextView mTextView_20;
    public TextView textView;
    public ImageView mImageView_1;
    public ImageView imageView;

    /**
     * Each lookup searches the whole row hierarchy. A found view whose type differs from the
     * field's type fails the cast with ClassCastException, so each id must be placed on a widget
     * of the matching type.
     */
    public ViewHolder(View view) {
        mTextView_1 = (TextView) view.findViewById(R.id.mTextView_1);
        mTextView_2 = (TextView) view.findViewById(R.id.mTextView_2);
        mTextView_3 = (TextView) view.findViewById(R.id.mTextView_3);
        mTextView_4 = (TextView) view.findViewById(R.id.mTextView_4);
        mTextView_5 = (TextView) view.findViewById(R.id.mTextView_5);
        mTextView_6 = (TextView) view.findViewById(R.id.mTextView_6);
        mTextView_7 = (TextView) view.findViewById(R.id.mTextView_7);
        mTextView_8 = (TextView) view.findViewById(R.id.mTextView_8);
        mTextView_9 = (TextView) view.findViewById(R.id.mTextView_9);
        mTextView_10 = (TextView) view.findViewById(R.id.mTextView_10);
        mTextView_11 = (TextView) view.findViewById(R.id.mTextView_11);
        mTextView_12 = (TextView) view.findViewById(R.id.mTextView_12);
        mTextView_13 = (TextView) view.findViewById(R.id.mTextView_13);
        mTextView_14 = (TextView) view.findViewById(R.id.mTextView_14);
        mTextView_15 = (TextView) view.findViewById(R.id.mTextView_15);
        mTextView_16 = (TextView) view.findViewById(R.id.mTextView_16);
        mTextView_18 = (TextView) view.findViewById(R.id.mTextView_18);
        mTextView_20 = (TextView) view.findViewById(R.id.mTextView_20);
        textView = (TextView) view.findViewById(R.id.textView);
        mImageView_1 = (ImageView) view.findViewById(R.id.mImageView_1);
        imageView = (ImageView) view.findViewById(R.id.imageView);
    }
}
