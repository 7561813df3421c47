/*
 * EditText with a clear icon on its right that empties the field when touched. The icon shows only
 * while the field has focus and holds text. init sizes the icon and installs a focus listener and
 * a text watcher, which share the hasFocus flag. Both recompute visibility through
 * setClearDrawableVisible, which swaps only the right compound drawable.
 */
package com.zalveno.fast.gofast.viewutils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.zalveno.fast.gofast.R;

@SuppressWarnings("unused")
public class CleanableEditText extends EditText {

    private final int defaultClearSize = 15;
    private int clearSize;
    private Drawable clearDrawable;
    private boolean hasFocus;

    public CleanableEditText(Context context) {
        super(context);
        init(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CleanableEditText);
        // clear_size defaults to 15 dp in pixels, for example 30 px at density 2.0, and is used as
        // both sides of a square icon.
        clearSize = typedArray.getDimensionPixelSize(R.styleable.CleanableEditText_clear_size, dipToPx(context, defaultClearSize));
        typedArray.recycle();

        // Index 2 is the right compound drawable, so a drawableRight set in XML replaces the
        // default icon.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = context.getResources().getDrawable(R.drawable.gofast_clear);
        }
        clearDrawable.setBounds(0, 0, clearSize, clearSize);
        setOnFocusChangeListener(new FocusListener());
        addTextChangedListener(new ClearTextWatcher());
        // The icon starts hidden and first appears when the field gains focus while holding text.
        setClearDrawableVisible(false);
    }

    public int dipToPx(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // The hit zone spans the right compound area, where getTotalPaddingRight includes
                // padding, icon and gap. With width 400, padding 10, icon 30 and gap 10, an x
                // between 350 and 390 clears the text. The y position is not checked. While the
                // icon is hidden both bounds equal width minus padding, so no x matches.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    this.setText("");
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so clearing does not consume the touch.
        return super.onTouchEvent(event);
    }

    public void setClearDrawableVisible(boolean vis) {
        Drawable rightDrawable = vis ? clearDrawable : null;
        // Indices 0, 1 and 3 are left, top and bottom, which are reread and passed back unchanged.
        // setCompoundDrawables relies on each drawable's existing bounds, which is why init set
        // the clear icon's bounds.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], rightDrawable, getCompoundDrawables()[3]);
    }

    private class ClearTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Non-empty text shows the icon only while the field has focus.
            boolean vis = hasFocus && CleanableEditText.this.getText().toString().length() >= 1;
            setClearDrawableVisible(vis);
        }
    }

    private class FocusListener implements OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // afterTextChanged reads this stored flag rather than asking for focus, so it must be
            // updated here.
            CleanableEditText.this.hasFocus = hasFocus;
            if (CleanableEditText.this.hasFocus) {
                boolean vis = CleanableEditText.this.getText().toString().length() >= 1;
                setClearDrawableVisible(vis);
            } else {
                setClearDrawableVisible(false);
            }
        }
    }
}
