/*
 * Supplies a ViewPager with three full-screen guide images. The constructor builds every ImageView
 * once, and the same views are reused whenever a page is requested. instantiateItem adds the
 * prebuilt view for a position and returns it as the page key, destroyItem removes it, and
 * isViewFromObject matches by identity. Only the last image reacts to touch: a release near its
 * bottom stores a loaded-once preference, opens MainActivity and finishes the host activity.
 */
package com.soltebex.tcyys_patient.splash.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalveno.fast.gofast.util.PrefsUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.main.activity.MainActivity;

/**
 * 引导页图片适配器
 */
public class SplashPagerAdapter extends PagerAdapter {
    /**
     * The order of this array sets the page order, and imageViews has the same length so that each
     * index pairs a drawable with its view.
     */
    private int[] images = {R.drawable.splash_1, R.drawable.splash_2, R.drawable.splash_3};
    private ImageView[] imageViews = new ImageView[images.length];

    public SplashPagerAdapter(final Activity activity) {
        for (int i = 0; i < images.length; i++) {
            imageViews[i] = new ImageView(activity);
            imageViews[i].setScaleType(ImageView.ScaleType.FIT_XY);
            imageViews[i].setImageResource(images[i]);
            // Only the last page gets a touch listener; the earlier pages can only be swiped.
            if (i == images.length - 1)
                imageViews[i].setOnTouchListener(new View.OnTouchListener() {
                    @SuppressLint("ClickableViewAccessibility")
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // With a view height of 1000 px, the threshold is 1000 * 3 / 5 = 600,
                            // so only y values from 601 to 999 open the main screen.
                            final int y = (int) event.getY();
                            // 只有点击最后一页下方五分之二的区域才进入主页
                            if (y > (imageViews[images.length - 1].getHeight() * 3 / 5)
                                    && y < imageViews[images.length - 1].getHeight()) {
                                // The flag is written before navigating, and finish() takes the
                                // guide screen off the back stack so Back from MainActivity does
                                // not return to it.
                                PrefsUtil.putPref(activity, "com.soltebex.tcyys.common.model.constant.loadonce", true);
                                Intent intent = new Intent(activity, MainActivity.class);
                                activity.startActivity(intent);
                                activity.finish();
                            }
                        }
                        // Returning true for every event, including ACTION_DOWN, makes the view
                        // keep receiving the gesture, so the later ACTION_UP actually arrives.
                        return true;
                    }
                });
        }
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The view is only detached from the container and stays in the array, so a later
        // instantiateItem for this position reuses it.
        container.removeView(imageViews[position]);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(imageViews[position], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return imageViews[position];
    }
}
