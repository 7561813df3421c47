/*
 * Chooses the first screen at launch from a stored boolean preference. When it is true, the splash
 * image is shown and MainActivity opens after 1.5 seconds, closing this activity. When it is false
 * or unset, the image is hidden and a ViewPager backed by SplashPagerAdapter is shown instead.
 * This activity only reads the preference and never writes it.
 */
package com.soltebex.tcyys_patient.splash.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.zalveno.fast.gofast.util.PrefsUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.main.activity.MainActivity;
import com.soltebex.tcyys_patient.splash.adapter.SplashPagerAdapter;

/**
 * 描述：闪屏页 <br>
 */

public class SplashActivity extends Activity {
    private ImageView splashImage;
    private ViewPager viewPager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        splashImage = (ImageView) findViewById(R.id.iv_splash);
        viewPager = (ViewPager) findViewById(R.id.splash_viewpager);

        // The default of false means a fresh install takes the pager branch.
        if ((Boolean) PrefsUtil.getPref(this, "com.soltebex.tcyys.common.model.constant.loadonce", false)) {
            splashImage.setImageResource(R.drawable.splash);
            goToMain();
        } else {
            splashImage.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            viewPager.setAdapter(new SplashPagerAdapter(this));
        }
    }

    //1.5秒后进入主界面
    private void goToMain() {
        // Created on the main thread, so the delayed task runs on the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Finishing removes the splash from the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            }
        }, 1500);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning false without calling super skips Activity's own back-key handling, so back
        // does not close the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
