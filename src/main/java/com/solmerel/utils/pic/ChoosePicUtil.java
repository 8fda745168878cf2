/*
 * Lets a logged-in user take or pick photos through ImageGridActivity, then compresses the first
 * chosen image and uploads it, passing the returned string to an OnUploadResult. choosePic opens a
 * PickPhotoDialog whose buttons start the picker for a result with the caller's request code. The
 * activity's result must then go to chooseHeadPicResult, which acts only on REQUEST_CODE_PICK.
 * Compression reports back through a callback, and the upload is then posted to the UI thread.
 */
package com.solmerel.utils.pic;

import android.app.Activity;
import android.content.Intent;

import com.solmerel.MainApp;
import com.solmerel.helper.SessionBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.FileUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.views.PickPhotoDialog;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.galvero.baseproject.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class ChoosePicUtil {
    /**
     * The request code chooseHeadPic uses and the only one chooseHeadPicResult handles; a caller
     * of choosePic with another code must process its own result.
     */
    public static final int REQUEST_CODE_PICK = 1001;


    public static void chooseHeadPic(Activity activity) {
        choosePic(activity, REQUEST_CODE_PICK, 1);
    }

    /**
     * limit:图片选择数量
     */
    public static void choosePic(Activity activity, int requestCode, int limit) {
        // A user who is not logged in gets the login route instead of the dialog, so no picker
        // result comes back.
        if (SessionBean.isUserLogin()) {
            PickPhotoDialog pickPhotoDialog = new PickPhotoDialog(activity);
            pickPhotoDialog.show();
            pickPhotoDialog.setCanceledOnTouchOutside(true);
            pickPhotoDialog.setClicklistener(new PickPhotoDialog.ClickListenerInterface() {
                @Override
                public void doTakePhoto() {//拍照
                    Intent takePhoto = new Intent(activity, ImageGridActivity.class);
                    // Unlike the pick path, this one does not set the select limit, so the camera
                    // path keeps whatever limit the shared picker last had.
                    takePhoto.putExtra("TAKE", true);
                    activity.startActivityForResult(takePhoto, requestCode);
                }

                @Override
                public void doPickPhoto() {//选择照片

                    // The limit is set on the app-wide picker instance, so it stays in force for
                    // later launches until it is changed.
                    MainApp.imagePicker.setSelectLimit(limit);
                    Intent pickPhoto = new Intent(activity, ImageGridActivity.class);
                    activity.startActivityForResult(pickPhoto, requestCode);
                }

                @Override
                public void doCancel() {

                }
            });
        } else {
            MyRouter.LOGIN();
        }
    }

    public static void chooseHeadPicResult(int requestCode, int resultCode, Intent data,
                                           Activity activity,
                                           OnUploadResult onUploadResult) {
        // 1004: 图片选择器返回选中图片的结果码
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                switch (requestCode) {
                    case REQUEST_CODE_PICK:
                        ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                        // Only the first selected image is uploaded, even when the limit allowed
                        // more.
                        if (images == null || images.size() <= 0) {
                            return;
                        }
                        ImageItem imageItem = images.get(0);
                        String path = imageItem.path;
                        if (!StringUtil.isEmpty(path)) {
                            uploadFile(path, activity, onUploadResult);
                        }
                        break;
                    default:
                        break;
                }
            } else {
                // Null data under the items result code only shows a toast, while any other result
                // code, such as a cancelled picker, is ignored.
                ToastUtil.show("没有数据");
            }
        }
    }

    public static void uploadFile(String path, Activity activity, OnUploadResult onUploadResult) {
        FileUtil.compressImgFile(path, new FileUtil.CompressImgFileCallback() {
            @Override
            public void onCallback(File file) {
                // The upload is posted to the activity's UI thread rather than run on whatever
                // thread delivers the compressed file.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        uploadingFile(file, activity, onUploadResult);
                    }
                });
            }
        });
    }

    /**
     * 上传
     *
     * @param file
     * @param activity
     * @param onUploadResult
     */
    private static void uploadingFile(File file, Activity activity, OnUploadResult onUploadResult) {
        SysInterfaceUtils.requestUploadingPic(activity, file, new SysInterfaceUtils.CallBack<String>() {
            @Override
            public void success(String data) {
                // A null success payload is dropped, so onUploadResult then receives neither
                // onSuccess nor onError.
                if (data != null) {
                    onUploadResult.onSuccess(data);
                }
            }

            @Override
            public void error(int code, String msg) {
                onUploadResult.onError(code, msg);
            }
        });
    }

    public interface OnUploadResult {
        void onSuccess(String url);

        void onError(int code, String msg);
    }
}
