/*
 * Builds the personal tab. It is a list whose own header shows the stored user's name, avatar and
 * gender icon, plus a second header with register and ask actions, above rows taken from
 * R.array.personal_operate. Tapping the avatar either creates an AvatarPicker at once or asks
 * PermissionsActivity for storage and camera access. The picker, avatar view, permission list,
 * helper and request code are public because MainActivity reads them when results arrive and may
 * replace avatarPicker. Returning from the profile editor with matching request and result codes
 * reloads the header.
 */
package com.soltebex.tcyys_patient.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalveno.fast.gofast.util.ServiceUtil;
import com.soltebex.tcyys_patient.R;
import com.soltebex.tcyys_patient.common.activity.PermissionsActivity;
import com.soltebex.tcyys_patient.common.util.ImageLoader;
import com.soltebex.tcyys_patient.common.util.PermissionUtils;
import com.soltebex.tcyys_patient.contact.activity.MyContactsActivity;
import com.soltebex.tcyys_patient.hospital.model.Hospital;
import com.soltebex.tcyys_patient.question.activity.AskQuestionActivity;
import com.soltebex.tcyys_patient.question.activity.MyQuestionActivity;
import com.soltebex.tcyys_patient.register.activity.DepartmentChooseActivity;
import com.soltebex.tcyys_patient.register.activity.MyRegisterActivity;
import com.soltebex.tcyys_patient.user.activity.ModifyPersonInfoActivity;
import com.soltebex.tcyys_patient.user.adapter.HospitalAdapter;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.utils.AvatarPicker;
import com.soltebex.tcyys_patient.user.utils.UserUtils;
import com.soltebex.tcyys_patient.user.view.ActionSheetDialog;
import com.soltebex.tcyys_patient.user.view.ImgListView;

import java.util.ArrayList;
import java.util.List;

public class PersonalFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView infoView;
    public ImageView photoView, sexView;
    private ImgListView listView;
    private TextView nameView;

    private TextView registerView, askView;

    /**
     * Null until the avatar is tapped with permissions held. MainActivity also assigns it after
     * the permission screen returns.
     */
    public AvatarPicker avatarPicker;

    /**
     * hasAllPermissions checks both entries together, and the same array is sent with the
     * permission request.
     */
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};
    public PermissionUtils permissionHelper = new PermissionUtils();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, null);
        initHeader(view);
        // initHeader must run first, because initList and bindListeners use the views it finds.
        initList();
        bindListeners();
        return view;
    }


    /**
     * There are two header areas. The list's own header view holds the profile fields.
     * personal_head is inflated against the list without attaching, then added as a further
     * header, which shifts the item positions that onItemClick sees.
     */
    public void initHeader(View view) {
        listView = (ImgListView) view.findViewById(R.id.xListView);
        View headerView = listView.getHeaderView();
        infoView = (TextView) headerView.findViewById(R.id.personal_info);
        photoView = (ImageView) headerView.findViewById(R.id.personal_photo);
        sexView = (ImageView) headerView.findViewById(R.id.personal_sex);
        nameView = (TextView) headerView.findViewById(R.id.personal_name);
        View headView = ServiceUtil.getLayoutInflater(getActivity()).inflate(R.layout.personal_head,listView,false);
        registerView = (TextView) headView.findViewById(R.id.personal_register);
        askView = (TextView) headView.findViewById(R.id.personal_ask);
        listView.addHeaderView(headView);
    }

    public void initList() {
        // 加载数据
        loadUserInfo();

        // 填充列表
        String[] operators = getResources().getStringArray(R.array.personal_operate);
        List<Hospital> hospitalList = new ArrayList<>();
        // Icons pair with operation titles by index, so R.array.personal_operate must not have
        // more than these three titles.
        int[] icon = new int[]{R.mipmap.me_contact,R.mipmap.personal_a, R.mipmap.personal_c};
        for (int i = 0; i < operators.length; i++) {
            Hospital hospital = new Hospital("", icon[i], operators[i]);
            hospitalList.add(hospital);
        }
        HospitalAdapter adapter = new HospitalAdapter(getActivity(), hospitalList);
        listView.setAdapter(adapter);
    }

    /**
     * With no stored user, the header keeps its layout defaults. With a user, R.mipmap.user_m is
     * passed for both fallback images of the avatar load.
     */
    private void loadUserInfo() {
        User user = UserUtils.getUser(getActivity());
        if (user != null) {
            nameView.setText(user.getName());
            ImageLoader.loadImageWithError(getActivity(),photoView,user.getAvatar(),R.mipmap.user_m,R.mipmap.user_m);
            // Gender "0" selects the woman icon. Any other value selects the man icon.
            if (user.getGender().equals("0")) {
                sexView.setImageResource(R.mipmap.sex_woman);
            } else {
                sexView.setImageResource(R.mipmap.sex_man);
            }
        }
    }

    public void bindListeners() {

        registerView.setOnClickListener(this);
        askView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        photoView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // List positions count the header rows, so these indices depend on how many headers there
        // are. 2, 3 and 4 open contacts, registrations and questions. Other positions do nothing.
        if (position == 2) {
            startActivity(new Intent(getActivity(), MyContactsActivity.class));
        } else if (position == 3) {
            startActivity(new Intent(getActivity(), MyRegisterActivity.class));
        } else if (position == 4) {
            startActivity(new Intent(getActivity(), MyQuestionActivity.class));
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.personal_register: //选择科室挂号
                showDepartmentSheet();
                break;
            case R.id.personal_ask:
                startActivity(new Intent(getActivity(), AskQuestionActivity.class));
                break;
            case R.id.personal_photo://头像
                // Below Android M, or when both permissions are held, the picker is built at once.
                // Otherwise PermissionsActivity is started with photoRequestCode, and
                // MainActivity's onActivityResult builds the picker.
                if (hasPhotoPermission())
                    avatarPicker = new AvatarPicker(getActivity(), photoView);
                else
                    PermissionsActivity.requestPermissions(getActivity(), photoRequestCode, permissions);
                break;
            case R.id.personal_info://修改个人信息
                // onActivityResult checks request code 22 to reload the header.
                startActivityForResult(new Intent(getActivity(), ModifyPersonInfoActivity.class), 22);
                break;
        }
    }


    /**
     * 选择科室
     */
    public void showDepartmentSheet() {
        ActionSheetDialog dialog;
        dialog = new ActionSheetDialog(getActivity());
        dialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
        String titles[] = getResources().getStringArray(R.array.index_grid);
        // Skips the first and last titles. With eight titles, items 1 to 6 become six sheet
        // entries.
        for (int i = 1; i < titles.length - 1; i++) {
            String text = titles[i];
            dialog.addSheetItem(text, ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    Intent intent = new Intent(getActivity(), DepartmentChooseActivity.class);
                    // The key is read from R.array.indexnum using the which value that the dialog
                    // passes to the listener.
                    intent.putExtra("hospital_branch", getResources().getStringArray(R.array.indexnum)[which]);
                    startActivity(intent);
                }
            });
        }
        dialog.show();
    }

    /**
     * Request code for the permission screen. MainActivity compares incoming results against it.
     */
    public final int photoRequestCode = 49;

    public boolean hasPhotoPermission() {
        // Runtime permissions only exist from API 23 (M). Below that, grants are made at install
        // time, so true is returned without checking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || permissionHelper.hasAllPermissions(getActivity(), permissions);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code set in onClick and the result code must both be 22.
        if (requestCode == 22 && resultCode == 22) {
            loadUserInfo();
        }
    }

    static class NoActionSheetItemListener implements ActionSheetDialog.OnSheetItemClickListener {

        @Override
        public void onClick(int which) {
        }
    }
}
