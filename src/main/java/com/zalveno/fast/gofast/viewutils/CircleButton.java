/*
 * Draws a filled rounded rectangle behind a TextView's text. Each constructor reads the corner
 * radius and fill colour from XML attributes once through init. onDraw then paints the shape
 * across the whole view before letting TextView draw the text on top.
 */
package com.zalveno.fast.gofast.viewutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalveno.fast.gofast.R;

/**
 * TODO 自定义圆角Button（此类只是实现了圆角功能，没有Button的其他功能，使用时注意)
 */
@SuppressWarnings("unused")
public class CircleButton extends TextView {

    /**
     * 默认圆的半径
     */
    private final int defaultRadius = 5;
    /**
     * 默认钮的背景颜色
     */
    private final int defaultColor = Color.rgb(255, 255, 255);
    /**
     * 钮的背景颜色
     */
    private int backColor = defaultColor;
    /**
     * 属性xml文件中，设置的圆的半径
     */
    private int radius = defaultRadius;
    /**
     * 当前对象属于的上下文
     */
    private Context context;

    public CircleButton(Context context) {
        super(context);
        init(context, null);
    }

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 获得该自定义控件的属性，radius和backColor
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleButton);
        // A missing radius attribute falls back to 5 dp in pixels, for example 10 px at density
        // 2.0.
        radius = typedArray.getDimensionPixelSize(R.styleable.CircleButton_radius, dipToPx(context, defaultRadius));
        backColor = typedArray.getColor(R.styleable.CircleButton_back_color, defaultColor);
        // The attribute values are copied into fields first, so the TypedArray can be released
        // here and is not read again.
        typedArray.recycle();
    }

    /**
     * 将dip或dp值转换为px值
     */
    public static int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 5 dp at
        // density 1.5 is 7.5, plus 0.5 gives 8.0, which becomes 8 px.
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(backColor);
        paint.setAntiAlias(true);
        RectF rect = new RectF(0, 0, getWidth(), getHeight());
        // One radius is used for both the x and y corners, so every corner is a circular arc.
        canvas.drawRoundRect(rect, radius, radius, paint);

        // The text is drawn after the rectangle, so it appears on top of it.
        super.onDraw(canvas);
    }
}
