/*
 * Hosts the app's three tabs on one screen. A RadioGroup picks which of three fragments is shown
 * in R.id.TabContent, and each fragment is kept in the support FragmentManager under a fixed tag.
 * bindViews looks those tags up first, so fragments the manager already holds are reused rather
 * than added twice, and then shows the index tab. Choosing the personal tab with no stored user
 * puts the selection back on index and opens LoginActivity. Activity results for the avatar flow
 * are passed on to the personal fragment's AvatarPicker, and back only finishes the activity on a
 * second press within two seconds.
 */
package com.soltebex.tcyys_patient.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalveno.fast.gofast.util.ToastUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.util.PermissionUtils;
import com.soltebex.tcyys_patient.common.util.AppUpdater;
import com.soltebex.tcyys_patient.main.fragment.HospitalFragment;
import com.soltebex.tcyys_patient.main.fragment.PersonalFragment;
import com.soltebex.tcyys_patient.main.fragment.ToolFragment;
import com.soltebex.tcyys_patient.user.activity.LoginActivity;
import com.soltebex.tcyys_patient.user.utils.AvatarPicker;
import com.soltebex.tcyys_patient.user.utils.UserUtils;

import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Set in bindViews. showTab begins a transaction on it, so showTab cannot run before bindViews
     * has run.
     */
    private FragmentManager fragmentManager;

    /**
     * bindViews looks fragments up by these tags and showTab adds them under the same tags, so
     * both sides change together if a value changes here.
     */
    private final String indexTag = "index";
    private final String toolsTag = "tools";
    private final String personalTag = "personal";

    /**
     * Each stays null until its tab is first shown or found by tag. showTab and hideFragments read
     * null as not yet added.
     */
    private HospitalFragment hospitalFragment;
    private ToolFragment toolFragment;
    private PersonalFragment personalFragment;
    /**
     * Counts back presses inside the current two-second window. The timer task sets it back to 0.
     */
    private int backPressCount = 0;
    private Timer backTimer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppUpdater.checkUpdate(this, 0);
        // The base onCreate restores the tab fragments and then reaches bindViews() and showTab.
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        titleText.setText(R.string.index);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void bindViews() {
        leftText.setVisibility(View.GONE);
        fragmentManager = getSupportFragmentManager();
        // Without these lookups, fragments the manager already holds would be missed, and showTab
        // would add a second copy of each tab.
        hospitalFragment = (HospitalFragment) fragmentManager.findFragmentByTag(indexTag);
        toolFragment = (ToolFragment) fragmentManager.findFragmentByTag(toolsTag);
        personalFragment = (PersonalFragment) fragmentManager.findFragmentByTag(personalTag);
        RadioGroup radioGroup = (RadioGroup) findViewById(R.id.TabGroup);
        radioGroup.setOnCheckedChangeListener(this);
        // showTab hides every fragment that was found before showing index, so only index is
        // visible at start.
        showTab(R.id.index);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.index:
                titleText.setText(R.string.index);
                showTab(R.id.index);
                break;
            case R.id.tool:
                titleText.setText(R.string.tool);
                showTab(R.id.tool);
                break;
            // The personal tab is only shown when UserUtils.hasUser is true. Otherwise the index
            // button is checked in its place and the login screen is opened.
            case R.id.personal:
                if (UserUtils.hasUser(this)) {
                    titleText.setText(R.string.personal);
                    showTab(R.id.personal);
                } else {
                    ((RadioButton)group.findViewById(R.id.personal)).setChecked(false);
                    ((RadioButton)group.findViewById(R.id.index)).setChecked(true);
                    startActivity(new Intent(this, LoginActivity.class));
                }
                break;
        }
    }


    /**
     * Builds one transaction: it hides every tab fragment that exists, then adds the chosen one
     * under its tag on first use or shows it, and commits. For example, the first
     * showTab(R.id.tool) after index hides index and adds a new ToolFragment under "tools". An
     * unknown id only hides them all.
     */
    public void showTab(int id) {
        FragmentTransaction ft = fragmentManager.beginTransaction();
        hideFragments(ft);
        switch (id) {
            case R.id.index:
                if (hospitalFragment == null) {
                    hospitalFragment = new HospitalFragment();
                    ft.add(R.id.TabContent, hospitalFragment, indexTag);
                } else {
                    ft.show(hospitalFragment);
                }

                break;
            case R.id.tool:

                if (toolFragment == null) {
                    toolFragment = new ToolFragment();
                    ft.add(R.id.TabContent, toolFragment, toolsTag);
                } else {
                    ft.show(toolFragment);
                }
                break;
            case R.id.personal:

                if (personalFragment == null) {
                    personalFragment = new PersonalFragment();
                    ft.add(R.id.TabContent, personalFragment, personalTag);
                } else {
                    ft.show(personalFragment);
                }

                break;
            default:
                break;
        }
        ft.commit();
    }

    /**
     * Skips null fields, so only fragments that were already created are hidden. The chosen
     * fragment is shown again later in the same transaction.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (hospitalFragment != null) {
            ft.hide(hospitalFragment);
        }
        if (toolFragment != null) {
            ft.hide(toolFragment);
        }
        if (personalFragment != null) {
            ft.hide(personalFragment);
        }

    }


    /**
     * Every branch works through personalFragment and its avatarPicker, the objects that run the
     * avatar flow started from the personal tab.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A returned Uri goes to the picker for cropping. A null Intent is ignored.
        if (requestCode == 2) {
            if (data != null) {
                // 获取返回的数据
                Uri uri = data.getData();
                // 进入裁剪方法
                personalFragment.avatarPicker.cropImage(uri);
            }
        } else if (requestCode == 3) {
            if (data != null) {
                // A bitmap in the "data" extra is uploaded as the new avatar. If the extra is
                // missing, nothing changes.
                Bitmap bitmap = data.getParcelableExtra("data");
                //显示到界面上
                if (bitmap != null) {
                    personalFragment.avatarPicker.uploadAvatar(bitmap);
                }
            }
        } else if (requestCode == personalFragment.photoRequestCode) {
            // Once the permission screen returns, the picker is built only if storage and camera
            // are both granted. If not, the denial dialog is shown.
            if (personalFragment.permissionHelper.hasAllPermissions(this, personalFragment.permissions)) {
                personalFragment.avatarPicker = new AvatarPicker(this, personalFragment.photoView);
            } else {
                PermissionUtils.showPermissionDeniedDialog(this);
            }
        } else if (requestCode == 1) {
            // The photo file is cropped only if it exists. The picker's file is cleared in both
            // cases.
            if (personalFragment.avatarPicker.getPhotoFile().exists()) {
                personalFragment.avatarPicker.cropImage(Uri.fromFile(personalFragment.avatarPicker.getPhotoFile()));
            }
            personalFragment.avatarPicker.setPhotoFile(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back needs two presses within 2000 ms. The first press shows a toast and starts a timer
        // that resets the count, and the second finishes the activity. For example: press, wait 3
        // s, press. By then the timer has reset the count to 0, so the second press counts as 1
        // again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            backPressCount++;
            if (backPressCount == 1) {
                ToastUtil.showToast(this, "再按一次退出");

                backTimer = new Timer();
                backTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // ends this timer's thread; a new timer is made only after the reset below
                        backTimer.cancel();
                        backPressCount = 0;
                    }
                }, 2000);
            }
            if (backPressCount == 2) {
                finish();
            }
            // Returning true consumes every back key press, so the default back handling never
            // runs.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only request code 15 is handled. It downloads using the app name and URL stored in
        // AppUpdater.latestVersion, and does nothing if no version was recorded.
        switch (requestCode) {
            case 15:
                if (AppUpdater.latestVersion != null) {
                    AppUpdater.downloadApk(this, AppUpdater.latestVersion.getApp_name(), AppUpdater.latestVersion.getUrl());
                }
        }
    }
}
