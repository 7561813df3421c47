/*
 * Builds a hospital guide screen for the branch code received in the hospital_branch extra: a
 * header with an optional floor image and two buttons leading to the map and surroundings screens,
 * followed by a list of bus route, website, phone and introduction entries. The branch code is
 * mapped to an index from 0 to 6 that selects asset files, array entries and the extras forwarded
 * to the next screen. Both header buttons check location permission first and, if it is missing,
 * go through PermissionsActivity, whose result comes back to onActivityResult with request code 29
 * or 30.
 */
package com.soltebex.tcyys_patient.guide.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalveno.fast.gofast.util.ServiceUtil;
import com.zalveno.fast.gofast.util.StreamUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.BaseActivity;
import com.soltebex.tcyys_patient.common.activity.PermissionsActivity;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.common.util.PermissionUtils;
import com.soltebex.tcyys_patient.guide.adapter.HospitalGuideAdapter;
import com.soltebex.tcyys_patient.hospital.model.Hospital;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    private List<Hospital> hospitals = new ArrayList<>();

    /**
     * Raw branch code from the intent, read in bindViews and used by showHospitalImage and
     * getBranchIndex.
     */
    private String hospitalBranch;

    private ListView listView;

    public String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    public PermissionUtils permissionUtil = new PermissionUtils();

    @Override
    protected void initViews() {
        titleText.setText(R.string.hospital_guide);
    }

    @Override
    public int getLayoutId() {
        return R.layout.public_listview;
    }

    @Override
    public void bindViews() {

        listView = (ListView) findViewById(R.id.listview);
        listView.setDivider(null);
        listView.setScrollBarSize(0);
        hospitalBranch = getIntent().getStringExtra("hospital_branch");

        DebugLog.logError(hospitalBranch);
    }

    @Override
    public void loadData() {
        addHeaderViews();
        loadHospitalInfo();
    }


    /**
     * 为列表添加头View
     */
    private void addHeaderViews() {
        View v = ServiceUtil.getLayoutInflater(this).inflate(R.layout.guide_head_one, listView, false);

        ImageView guide_image = (ImageView) v.findViewById(R.id.guide_image);

        showHospitalImage(guide_image);    //显示不同的医院的地图导览


        TextView guide_map = (TextView) v.findViewById(R.id.guide_map);
        guide_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hasLocationPermission()) {
                    launchActivity(MapActivity.class);
                } else {
                    // Request code 29 marks the map button so onActivityResult can open
                    // MapActivity once permission is granted; the floor button uses 30 for
                    // SuroundActivity.
                    PermissionsActivity.requestPermissions(GuideActivity.this, 29, locationPermissions);
                }
            }
        });

        TextView floor_map = (TextView) v.findViewById(R.id.floor_map);
        floor_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (hasLocationPermission()) {
                    launchActivity(SuroundActivity.class);
                } else {
                    PermissionsActivity.requestPermissions(GuideActivity.this, 30, locationPermissions);
                }

            }
        });

        // As a header it sits above the adapter rows, while HospitalGuideAdapter positions still
        // count from the first data row.
        listView.addHeaderView(v);
    }


    //加载不同医院的信息
    private void loadHospitalInfo() {
        // Both arrays are indexed by getBranchIndex, so each needs seven entries in branch order;
        // indexes 2 to 6 show 暂无 (none) as their website.
        final String[] url = {"http://hospital-one.example"
                , "http://hospital-two.example"
                , "暂无"
                , "暂无"
                , "暂无"
                , "暂无"
                , "暂无"};
        final String[] tel = {"0000-0000001"
                , "0000-0000002"
                , "0000-0000003"
                , "0000-0000004"
                , "0000-0000005"
                , "0000-0000006"
                , "0000-0000007"};


        InputStream in = null;
        // Asset names come from the branch index, e.g. branch 1028 gives index 1 and reads
        // bus1.txt and then js1.txt, alongside url[1] and tel[1]. An IOException, including a
        // missing asset, skips the remaining steps and leaves the list without an adapter.
        try {
            in = getResources().getAssets().open("bus" + getBranchIndex() + ".txt");


            String busline = toHalfWidth(StreamUtil.readStream(in, "utf-8"));
            // The order of these four entries matters: HospitalGuideAdapter makes row 1 (website)
            // link URLs and row 2 (phone) link phone numbers.
            hospitals.add(new Hospital("乘车路线", 0, busline));
            hospitals.add(new Hospital("官方网址", 0, url[getBranchIndex()]));
            hospitals.add(new Hospital("联系电话", 0, tel[getBranchIndex()]));


            in = getResources().getAssets().open("js" + getBranchIndex() + ".txt");

            String js = StreamUtil.readStream(in, "utf-8");
            hospitals.add(new Hospital("医院简介", 0, js));

            listView.setAdapter(new HospitalGuideAdapter(this, hospitals));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }





    /**
     * 依据branch的范围设置不同医院的楼层导览图
     */
    private void showHospitalImage(ImageView imageView) {

        // Only branches 1027 and 1029 have a floor image and every other code hides the view;
        // unlike getBranchIndex, this needs hospitalBranch to be non-null.
        if(hospitalBranch.equals("1027")){
            imageView.setImageResource(R.mipmap.hospital1027);
        }else if(hospitalBranch.equals("1029")){
            imageView.setImageResource(R.mipmap.hospital1029);
        }else{
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * 将String中的全角转换为半角，用于展示导览内容文字时的排版问题
     */
    public String toHalfWidth(String source) {
        char[] c = source.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The full-width space 12288 becomes an ASCII space; full-width forms from 65281 to
            // 65374 are shifted down by 65248, e.g. 65281 (full-width exclamation mark) becomes 33
            // ('!'). All other characters stay unchanged.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    private int getBranchIndex() {
        // Maps codes 1027 to 1033 onto indexes 0 to 6; null or any other code falls back to 0, the
        // same index as 1027.
        int index = 0;
        if(hospitalBranch == null){
            return index;
        }else {
            if (hospitalBranch.equals("1027")) {
                index = 0;
            } else if (hospitalBranch.equals("1028")) {
                index = 1;
            } else if (hospitalBranch.equals("1029")) {
                index = 2;
            } else if (hospitalBranch.equals("1030")) {
                index = 3;
            } else if (hospitalBranch.equals("1031")) {
                index = 4;
            } else if (hospitalBranch.equals("1032")) {
                index = 5;
            } else if (hospitalBranch.equals("1033")) {
                index = 6;
            }
            return index;
        }
    }


    /**
     * 判断动态权限是否可用，即是否授权
     * android6.0以下直接视为已授权
     */
    public boolean hasLocationPermission() {
        // Before Android 6.0 (API 23) permissions are granted at install time, so there is nothing
        // to check at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }

        if (permissionUtil.hasAllPermissions(this, locationPermissions)) {

            return true;
        }
        return false;
    }


    /**
     * 权限申请返回后，已授权则打开对应页面，否则提示权限被拒绝
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permissions are checked again instead of reading resultCode, so the screen opens
        // only when hasAllPermissions now reports them granted; otherwise a denial dialog is
        // shown.
        if (requestCode == 29) {
            if (permissionUtil.hasAllPermissions(this, locationPermissions)) {
                launchActivity(MapActivity.class);
            } else {
                PermissionUtils.showPermissionDeniedDialog(this);
            }
        }

        if (requestCode == 30) {
            if (permissionUtil.hasAllPermissions(this, locationPermissions)) {
                launchActivity(SuroundActivity.class);
            } else {
                PermissionUtils.showPermissionDeniedDialog(this);
            }
        }
    }


    /**
     * 从引导页跳转到地图或周边页面
     */
    private void launchActivity(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        // The target screen gets the numeric branch index, not the code string; key_2 takes the
        // index_grid entry one past the index, e.g. index 0 gives entry 1.
        intent.putExtra("hospital_branch", getBranchIndex());
        intent.putExtra("key_2", getResources().getStringArray(R.array.index_grid)[getBranchIndex() + 1]);
        startActivity(intent);
    }

}
