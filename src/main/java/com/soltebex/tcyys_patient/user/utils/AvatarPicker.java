/*
 * Lets the user choose a new avatar from the gallery or the camera and sends it to the server.
 * Constructing an instance shows the choice sheet at once. The gallery, camera and crop steps
 * start with startActivityForResult under request codes 2, 1 and 3, so the hosting Activity
 * receives their results; cropImage and uploadAvatar are public so it can continue the flow.
 * uploadAvatar writes the bitmap to a JPEG file and uploads it. After a successful upload,
 * saveAvatar records the returned image path with the server, then updates preferences, the stored
 * User and the ImageView.
 */
package com.soltebex.tcyys_patient.user.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.zalveno.fast.gofast.core.HttpHelper;
import com.zalveno.fast.gofast.core.http.JsonResult;
import com.zalveno.fast.gofast.core.listener.LifecycleListener;
import com.zalveno.fast.gofast.util.ToastUtil;
import com.soltebex.tcyys_patient.common.model.Constant;
import com.soltebex.tcyys_patient.common.model.Param;
import com.soltebex.tcyys_patient.common.util.DebugLog;
import com.soltebex.tcyys_patient.common.util.ImageLoader;
import com.soltebex.tcyys_patient.user.model.User;
import com.soltebex.tcyys_patient.user.view.ActionSheetDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Tcyys_patient
 * 头像设置
 */
public class AvatarPicker {
    private Activity activity;
    private ImageView avatarView;
    /**
     * Target of the last camera capture, set by takePhoto; the accessors let the host read it
     * after the camera returns.
     */
    private File photoFile;

    public File getPhotoFile() {
        return photoFile;
    }

    public void setPhotoFile(File photoFile) {
        this.photoFile = photoFile;
    }

    /**
     * Fields are assigned before the sheet opens because its actions use activity, and each new
     * instance opens its own sheet.
     */
    public AvatarPicker(Activity activity, ImageView avatarView) {
        this.activity = activity;
        this.avatarView = avatarView;
        showPickDialog();
    }

    /**
     * 显示修改头像的对话框
     */
    private void showPickDialog() {
        new ActionSheetDialog(activity)
                .builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        pickFromGallery();
                    }
                })
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {

                    @Override
                    public void onClick(int which) {
                        takePhoto();
                    }
                }).show();
    }

    /**
     * 从相册中获取照片
     */
    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, 2);
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        if (isSdCardAvailable()) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Every capture reuses temp.jpg in the external storage root; deleting an old copy
            // first means a file present afterwards came from this capture.
            photoFile = new File(Environment.getExternalStorageDirectory(),
                    "temp" + ".jpg");
            if (photoFile.exists()) {
                photoFile.delete();
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            activity.startActivityForResult(intent, 1);
        } else {
            ToastUtil.showToast(activity, "SD卡不可用！");
        }
    }

    /**
     * SD卡是否可读写
     */
    private boolean isSdCardAvailable() {
        // Only MEDIA_MOUNTED counts; read-only or removed storage makes takePhoto toast instead of
        // launching the camera.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 裁剪照片
     */
    public void cropImage(Uri uri) {
        // Requests a 1:1 crop scaled to 250 by 250, with return-data asking for the bitmap inside
        // the result Intent rather than a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, 3);
    }

    /**
     * 通过HTTP请求上传头像
     */
    public void uploadAvatar(Bitmap bitmap) {
        // A random UUID name gives each upload its own file; JPEG at quality 80, and a write
        // failure returns before any request.
        File imageFile = new File(getImageDir(), UUID.randomUUID().toString() + ".jpg");
        try {
            FileOutputStream outStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
            outStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        final RequestParams requestParams = new RequestParams(Constant.UP_IMAGE);
        requestParams.addBodyParameter("name", imageFile.getName());
        requestParams.addBodyParameter("type", "file");
        requestParams.addBodyParameter("file", imageFile);
        x.http().post(requestParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optInt yields 0 when errcode is absent, so such a response counts as
                    // success; a body that is not JSON is only logged.
                    if (jsonObject.optInt("errcode") == 0) {
                        String avatar = jsonObject.optString("img");
                        UserUtils.saveAvatar(activity, avatar);
                        saveAvatar(avatar);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private File getImageDir() {
        // Folder under the public Pictures directory named after the package with "com.zalveno."
        // removed; a name without that prefix is used whole.
        File imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getPackageName().replace("com.zalveno.", ""));
        if (!imageDir.exists()) {
            imageDir.mkdirs();
        }
        return imageDir;
    }

    private void saveAvatar(final String avatar) {
        // Second request registers the uploaded path; only its success updates the ImageView,
        // stored User and toast.
        Param param = new Param(Constant.MYIMAGE);
        param.addRequestParams("avatar", avatar);
        HttpHelper.send(activity, param, new LifecycleListener() {
            @Override
            public void onSuccess(JsonResult jsonResult) {
                DebugLog.logError(jsonResult.getRawJson());

                UserUtils.saveAvatar(activity, avatar);
                ImageLoader.loadImage(activity, avatarView, avatar);
                User user = UserUtils.getUser(activity);
                user.setAvatar(avatar);
                UserUtils.saveUser(activity, user);
                ToastUtil.showToast(activity, "头像修改成功");
            }

            @Override
            public void onFailure(JsonResult jsonResult) {

            }
        });
    }

}
