/*
 * Shows one expert's photo and name above two tabs, an introduction and a schedule, each a
 * fragment placed in the ExpertContent container. The expert arrives as JSON in key_2. loadData
 * then fetches the full expert and the schedules from one of two endpoints chosen by class_type,
 * stores them in expertJson and schedules, and opens the first tab. When class_type is non-null
 * the button labels swap and every button-to-fragment mapping is reversed, so each button still
 * opens the tab its label names. Fragments are created on first use, given their data only at
 * creation, and afterwards only hidden or shown.
 */
package com.soltebex.tcyys_patient.expert.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.util.GsonUtil;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.google.gson.reflect.TypeToken;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.common.util.ImageLoader;
import com.soltebex.tcyys_patient.expert.fragment.IntroduceFragment;
import com.soltebex.tcyys_patient.expert.fragment.ScheduleFragment;
import com.soltebex.tcyys_patient.expert.model.Expert;
import com.soltebex.tcyys_patient.expert.model.ExpertSchedules;

import java.util.ArrayList;
import java.util.List;

public class ExpertDetialActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * doctorPhoto 专家头像 </>
     * doctorName 专家姓名 </>
     * expertGroup 专家详情 </>
     * leftButton 专家介绍 </>
     * rightButton 专家排班 </>
     * classType 挂号类型，非空时使用挂号接口并调换按钮 </>
     */
    private ImageView doctorPhoto;
    private TextView doctorName;
    private RadioGroup expertGroup;
    private RadioButton leftButton;
    private RadioButton rightButton;
    private String classType;

    /**
     * hospitalBranch 院区 </>
     * expert 专家类 </>
     */
    private String hospitalBranch;
    private Expert expert;

    /**
     * fragmentManager fragment管理类 </>
     * introduceFragment fragment碎片class </>
     * scheduleFragment fragment碎片class </>
     */
    private FragmentManager fragmentManager;
    private IntroduceFragment introduceFragment;
    private ScheduleFragment scheduleFragment;

    /**
     * introduceTag fragment标记 </>
     * scheduleTag fragment标记 </>
     * expertJson 专家信息 </>
     * schedules 专家排班信息 </>
     */
    private final String introduceTag = "introduce";
    private final String scheduleTag = "schedule";
    private String expertJson = "";
    private List<ExpertSchedules> schedules = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This is assigned before the super call because bindViews, reached from inside it, uses
        // this field; moving the line below the call would leave it null there.
        fragmentManager = getSupportFragmentManager();
        // The base onCreate restores the fragments and then reaches bindViews(), which removes them.
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void initViews() {
        // This passed-in expert supplies the title, photo and name, and the id that loadData
        // sends.
        expert = GsonUtil.fromJson(getIntent().getStringExtra("key_2"), Expert.class);
        titleText.setText(expert.getName());
        hospitalBranch = getIntent().getStringExtra("hospital_branch");
        // Only null versus non-null is ever tested. It picks the endpoint, swaps the labels and
        // the mappings, and is passed to the schedule fragment.
        classType = getIntent().getStringExtra("class_type");
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_expert_detail;
    }

    @Override
    public void bindViews() {
        // After a restore the fragments are back by now, but without the data they were given;
        // removing them lets showFragment add filled ones instead of duplicates on top of them.
        FragmentTransaction restored = fragmentManager.beginTransaction();
        for (String tag : new String[]{introduceTag, scheduleTag}) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) restored.remove(fragment);
        }
        // commit only schedules the removals; they are applied afterwards on the main thread.
        restored.commit();
        doctorPhoto = (ImageView) findViewById(R.id.doctor_photo);
        doctorName = (TextView) findViewById(R.id.doctor_name);
        expertGroup = (RadioGroup) findViewById(R.id.gp_expert);
        leftButton = (RadioButton) findViewById(R.id.expert_left);
        rightButton = (RadioButton) findViewById(R.id.expert_right);
        ImageLoader.loadImageWithError(this, doctorPhoto, expert.getAvatar(), R.mipmap.default_avatar, R.mipmap.default_avatar);
        doctorName.setText(expert.getName());
        // Only the labels move and the button ids stay the same, which is why onCheckedChanged and
        // the reply callback reverse the id-to-fragment mapping in this case.
        if (classType != null) {
            leftButton.setText("专家排班");
            rightButton.setText("专家介绍");
        }
        expertGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void loadData() {
        Param param;
        if (classType != null) {
            param = new Param("https://api.medapp.example:18088/v2/register/show.jsp");
        } else {
            param = new Param("https://api.medapp.example:18088/v2/expert/show");
        }

        param.removeToken();
        param.addRequestParams("hospital", hospitalBranch);
        // The id comes from the expert passed in through key_2, not from a separate extra.
        param.addRequestParams("id", expert.getId());
        DebugLog.logError(param.getParamsM().toString());
        HttpHelper.send(this, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                // This local shadows the field. The field keeps the passed-in expert, and the
                // server's version reaches only the introduction tab, through expertJson.
                Expert expert = result.getObject("expert", Expert.class);
                expertJson = GsonUtil.toJson(expert);
                // addAll appends to the list created with the field, and that list is handed to
                // the schedule fragment when it is created.
                schedules.addAll(result.getList("schedules", new TypeToken<List<ExpertSchedules>>() {
                }));
                // With class_type set, the first tab is the schedule (expert_right in
                // showFragment); otherwise it is the introduction. Either way it is the tab named
                // on the left button.
                if (classType != null)
                    showFragment(R.id.expert_right);
                else
                    showFragment(R.id.expert_left);
            }

            @Override
            public void onFailure(JsonResult result) {
                DebugLog.logError(result.getRawJson());
                // On failure only a toast appears, and no fragment is added to the content area.
                ToastUtil.showToast(ExpertDetialActivity.this, result.getErrorMessage());
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Example: with class_type set, checking expert_left, which is labelled as the schedule,
        // calls showFragment(expert_right), and that creates or shows ScheduleFragment.
        switch (checkedId) {
            case R.id.expert_left:
                if (classType == null)
                    showFragment(R.id.expert_left);
                else
                    showFragment(R.id.expert_right);
                break;
            case R.id.expert_right:
                if (classType == null)
                    showFragment(R.id.expert_right);
                else
                    showFragment(R.id.expert_left);
                break;
        }
    }

    /**
     * viewId names a fragment, not the pressed button: expert_left always means IntroduceFragment
     * and expert_right always means ScheduleFragment. Any other id only hides both.
     */
    public void showFragment(int viewId) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Hiding both fragments first keeps at most one of them visible. The chosen one is then
        // either shown or added.
        hideFragments(fragmentTransaction);
        switch (viewId) {
            case R.id.expert_left:
                if (introduceFragment == null) {
                    introduceFragment = new IntroduceFragment();
                    // Data is set only here, at creation. Later calls just show this instance, so
                    // it keeps whatever expertJson held at that moment.
                    introduceFragment.setExpertJson(expertJson);
                    fragmentTransaction.add(R.id.ExpertContent, introduceFragment, introduceTag);
                } else {
                    fragmentTransaction.show(introduceFragment);
                }
                break;
            case R.id.expert_right:
                if (scheduleFragment == null) {
                    scheduleFragment = new ScheduleFragment();
                    // The schedule fragment likewise gets the branch, the schedule list and
                    // classType only once, when it is first created.
                    scheduleFragment.addSchedules(hospitalBranch, schedules, classType);
                    fragmentTransaction.add(R.id.ExpertContent, scheduleFragment, scheduleTag);
                } else {
                    fragmentTransaction.show(scheduleFragment);
                }
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * The null checks skip a tab that has not been opened yet; only fragments created by this
     * instance are hidden.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (introduceFragment != null) {
            transaction.hide(introduceFragment);
        }
        if (scheduleFragment != null) {
            transaction.hide(scheduleFragment);
        }
    }
}
