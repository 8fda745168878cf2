/*
 * Shows an image, given as a path or URL, in a dialog and saves it as a PNG on external storage
 * when the user long-presses it. getIns puts the source into the arguments, and onCreate reads it
 * back and sets up the dialog style and the permission helper. initView then starts two Glide
 * loads: one draws the image and the other keeps a Bitmap in mBitmap. A long press gets
 * write-storage permission if needed and calls saveBitmap, which encodes and writes the bitmap on
 * an IO thread and shows the result on the main thread. The delete button tells the listener and
 * dismisses the dialog.
 */
package com.solmerel.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.solmerel.R;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.glide.GlideUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class CustomPicDialogFragment extends DialogFragment implements View.OnClickListener {

    public static String CONTENT = "content";
    public static String CALLBACK = "callback";
    private DialogListener callback;
    /**
     * Set only through setListener and not kept in the arguments, so a fragment recreated by the
     * system has no listener until it is set again.
     */
    DialogListener dialogListener;
    private String mContent;
    /**
     * Filled asynchronously by the second Glide load in initView, and null until that load
     * finishes, which saveBitmap treats as a failure.
     */
    private Bitmap mBitmap;
    RxPermissions mPermissions;

    /**
     * 可定制内容的对话框
     */
    public static CustomPicDialogFragment getIns(String msg) {
        CustomPicDialogFragment customDialogFragment = new CustomPicDialogFragment();
        customDialogFragment.mContent = msg;
        Bundle args = new Bundle();
        // The source also goes into the arguments because onCreate reads it from there; the field
        // assignment alone would be lost when the fragment is recreated.
        args.putString(CONTENT, msg);
        customDialogFragment.setArguments(args);
        return customDialogFragment;
    }

    public void setListener(DialogListener callback) {
        this.dialogListener = callback;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mContent = getArguments().getString(CONTENT);
        }
        // setStyle has to run here, before the dialog is created, for the style to take effect.
        setStyle(STYLE_NORMAL, R.style.AlertViewDialogStyle);
        mPermissions = new RxPermissions(getActivity());
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dailog_qrcode, container, false);
        getDialog().setCanceledOnTouchOutside(true);
        initView(view);
        return view;
    }

    private void initView(View inflate) {
        ImageView ivQrcode = (ImageView) inflate.findViewById(R.id.iv_qrcode);
        ImageView ivDelete = (ImageView) inflate.findViewById(R.id.iv_delete);
        // This load only displays the image and gives no access to the bitmap, so a separate load
        // below keeps the decoded Bitmap for saving.
        GlideUtil.loadCircle(getActivity(), mContent, ivQrcode, 1);
        Glide.with(this)
                .load(mContent)
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        mBitmap = resource;
                    }
                });
        ivDelete.setOnClickListener(this);
        ivQrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // If the permission is already granted the save runs at once; otherwise the
                // request result chooses between saving and a toast asking the user to enable it
                // by hand.
                if (mPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    saveBitmap();
                } else {
                    mPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(isGrated -> {
                                if (isGrated) {
                                    saveBitmap();
                                } else {
                                    ToastUtil.show("手机读取权限已被禁止，请手动开启");
                                }
                            });
                }
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_delete) {
            if (dialogListener != null) {
                // Type 0 with "cancel" is the only callback this dialog sends; dismiss runs
                // whether or not a listener is set.
                dialogListener.callback(0, "cancel");
            }
            dismiss();
        }
    }

    /**
     * 保存当前二维码图片到本地
     */
    public void saveBitmap() {
        // A long press that comes before Glide has delivered the bitmap ends here and only shows a
        // retry toast.
        if (mBitmap == null) {
            ToastUtil.show("二维码保存失败，请重试");
            return;
        }
        Flowable.just(mBitmap)
                .subscribeOn(Schedulers.io())
                .map(bitmap -> {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value 100 does not change the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                    byte[] bytes = baos.toByteArray();
                    File file_path = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/cloudMall");
                    if (!file_path.exists()) {
                        // mkdir creates only the last folder; the storage root it sits in already
                        // exists.
                        file_path.mkdir();
                    }
                    // Each file is named by the current time in milliseconds, so repeated saves
                    // produce separate files.
                    File file = new File(file_path, System.currentTimeMillis() + ".png");
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        fos.write(bytes, 0, bytes.length);
                        fos.flush();
                    } finally {
                        // Closing in finally frees the stream even when write or flush throws; the
                        // exception still reaches the error handler below.
                        fos.close();
                    }
                    // 通知图库更新
                    Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri_path = Uri.fromFile(file);
                    scannerIntent.setData(uri_path);
                    getActivity().sendBroadcast(scannerIntent);
                    // This message is passed to the main thread and shown by ToastUtil::show.
                    return "二维码图片已保存到" + file_path.getAbsolutePath();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        ToastUtil::show,
                        throwable -> {
                            // Any exception thrown in the map step, including from creating or
                            // writing the file, arrives here and is shown with its message.
                            ToastUtil.show("保存图片失败~\n" + throwable.getMessage());
                        }
                );
    }



    /**
     * Reports the dialog's outcome as a numeric type plus a short message, as in the (0, "cancel")
     * sent by onClick.
     */
    public interface DialogListener {
        void callback(int type, String message);
    }

}
