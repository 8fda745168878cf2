/*
 * Shows the current user's invite screen: reward amount, invite code and a four-item share grid
 * whose clicks pass the user's share fields to ShareUtil.showInviteShare. The QR item also checks
 * storage permissions, directly or through onRequestPermissionsResult, and then opens a dialog
 * with the QR image; a long press on that image saves it as a PNG under external storage. initView
 * reads UserInfoBean once into mUser, which the click handlers, initShow and the dialog all share;
 * without a user it asks for user info, shows a toast and finishes.
 */
package com.solmerel.ui.friends;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.popup.ShareMenuBean;
import com.solmerel.helper.UserInfoBean;
import com.solmerel.http.SysInterfaceUtils;
import com.solmerel.router.MyRouter;
import com.solmerel.utils.ShareUtil;
import com.solmerel.utils.ToastUtil;
import com.solmerel.utils.Tools;
import com.solmerel.utils.WareUtils;
import com.solmerel.utils.dialog.DialogUtil;
import com.galvero.baseproject.utils.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/mine/invitefriend")
public class InviteFriendActivity extends BaseActivity {
    /**
     * Sent with the permission request and matched in onRequestPermissionsResult to reopen the QR
     * dialog.
     */
    private static final int STORAGE_PERMISSIONS_REQUEST_CODE = 0x123;
    @BindView(R.id.rcv_invitation)
    RecyclerView rcvInvitation;
    @BindView(R.id.tv_head_wards)
    TextView tvHeadWards;
    @BindView(R.id.rl_wards_statistics)
    RelativeLayout rlWardsStatistics;
    @BindView(R.id.rl_wards_wallet)
    RelativeLayout rlWardsWallet;
    @BindView(R.id.rl_copy_code)
    RelativeLayout rlCopyCode;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.v_show)
    View vShow;
    @BindView(R.id.rl_invite_friend)
    RelativeLayout rlInviteFriend;

    /**
     * Indexed by the clicked item's layout position, so it must hold as many entries, in the same
     * order, as getShareMenuData; a fifth menu item would index past the end.
     */
    String[] platforms = {Wechat.NAME, WechatMoments.NAME, "", ""};
    UserInfoBean mUser;
    private LayoutInflater mInfalater;
    private ImageView ivQrcode;
    private BaseQuickAdapter<ShareMenuBean, BaseViewHolder> baseQuickAdapter;
    private AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initContentView() {
        Tools.transparencyBar(this);
        Tools.StatusBarLightMode(this);
        setContentView(R.layout.activity_invite_friend);
        initTitlebar();
    }

    @Override
    protected void initView() {

        Tools.setTitleModeShow(this, vShow);


        tv_title.setText("邀请好友有奖");
        ViewGroup.LayoutParams layoutParams = rlInviteFriend.getLayoutParams();
        int screenWidth = ScreenUtils.getScreenWidth();
        // Keeps a 750:322 aspect ratio; with a 1080 px screen, 1080 * 322 / 750 = 463 after
        // integer division, and multiplying first avoids losing precision.
        layoutParams.height = screenWidth * 322 / 750;
        rlInviteFriend.setLayoutParams(layoutParams);
        mInfalater = LayoutInflater.from(this);
        title_line.setVisibility(View.GONE);
        tv_title.setTextColor(Color.WHITE);
        activity_toolbar.setBackgroundColor(Color.TRANSPARENT);
        ic_back.setImageResource(R.drawable.ic_white_back);
        mUser = UserInfoBean.getCurrentUserInfo();
        // The early return keeps initShow and the listeners from dereferencing a null user.
        if (mUser == null) {
            SysInterfaceUtils.requestUserInfo(null, null);
            ToastUtil.show("用户信息获取失败，请重试");
            finish();
            return;
        }

        initShow();

        rcvInvitation.setLayoutManager(new GridLayoutManager(this, 4));
        baseQuickAdapter = new BaseQuickAdapter<ShareMenuBean, BaseViewHolder>(R.layout.item_share_menue) {
            @Override
            protected void convert(BaseViewHolder helper, ShareMenuBean item) {
                LinearLayout ll_btn = helper.getView(R.id.ll_share);
                ImageView iv_item = helper.getView(R.id.iv_icon);
                TextView tv_item = helper.getView(R.id.tv_title);
                iv_item.setImageResource(item.res);
                tv_item.setText(item.title);
                ll_btn.setOnClickListener(v -> {
                    // Read at click time so the platform matches the item's current position.
                    int layoutPosition = helper.getLayoutPosition();
                    // Null share fields are replaced by empty strings and written back into mUser,
                    // so later clicks reuse the defaults.
                    if (mUser.share_title == null)
                        mUser.share_title = "";
                    if (mUser.share_desc == null)
                        mUser.share_desc = "";
                    if (mUser.share_pic == null)
                        mUser.share_pic = "";
                    if (mUser.share_link == null)
                        mUser.share_link = "";
                    if (mUser.share_qrcode == null)
                        mUser.share_qrcode = "";
                    ShareUtil.showInviteShare(InviteFriendActivity.this,
                            item.title,
                            platforms[layoutPosition],
                            mUser.share_title,
                            mUser.share_desc,
                            mUser.share_pic,
                            mUser.share_link,
                            mUser.share_qrcode);

                    // Only the 二维码 item goes on to the permission check and QR dialog, after the
                    // share call above.
                    if (item.title.equals("二维码") && mUser.share_qrcode != null) {
                        autoObtainStoragePermission();
                    }

                });
            }
        };
        List<ShareMenuBean> shareMenuData = getShareMenuData();
        rcvInvitation.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setNewData(shareMenuData);

        rlCopyCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Defaults a null code to an empty string so Tools.copy always receives a string.
                if (mUser.share_code == null)
                    mUser.share_code = "";
                Tools.copy(InviteFriendActivity.this, mUser.share_code);
                // Returning true consumes the long press so no normal click follows it.
                return true;
            }
        });

        rlWardsStatistics.setOnClickListener( v -> {
            MyRouter.REBACK_LIST(null);
        });

        rlWardsWallet.setOnClickListener( v -> {
            MyRouter.USER_PURSE();
        });


    }

    private void initShow() {
        // A reward amount that StringUtil.isEmpty reports as empty shows as "¥0"; an amount of
        // "12.5" shows as "¥12.5".
        String money = mUser.share_money;
        if (StringUtil.isEmpty(money)) {
            money = "0";
        }
        WareUtils.showInviateWards(tvHeadWards, "¥" + money);

        // A null invite code is shown as blank text.
        String share_code = mUser.share_code;
        if (share_code == null)
            share_code = "";
        tvInviteCode.setText(share_code);

    }

    private List<ShareMenuBean> getShareMenuData() {

        List<ShareMenuBean> menueList = new ArrayList<>();
        menueList.add(new ShareMenuBean(R.drawable.ic_share_wechat, "微信好友"));
        menueList.add(new ShareMenuBean(R.drawable.ic_share_wechat_circle, "朋友圈"));
        menueList.add(new ShareMenuBean(R.drawable.ic_share_link, "复制链接"));
        menueList.add(new ShareMenuBean(R.drawable.ic_share_code, "二维码"));
        return menueList;
    }

    /**
     * Builds a new dialog on every call and replaces ivQrcode, which saveImage reads when the
     * image is long-pressed.
     */
    private void showShareQrcode() {
        View dialogView = mInfalater.inflate(R.layout.activity_share_qrcode, null);
        ivQrcode = dialogView.findViewById(R.id.iv_share_qrcode);
        ivQrcode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                saveImage();
                return true;
            }
        });
        // Glide loads the QR image from share_qrcode into the dialog's view asynchronously.
        Glide.with(this)
                .load(mUser.share_qrcode)
                .into(ivQrcode);

        alertDialog = DialogUtil.showDialog(this, "邀请二维码", dialogView);
        DialogUtil.setDialogStyle(this, alertDialog, 3, 5);
    }


    /**
     * 检查权限并自动获取权限
     *
     */
    final void autoObtainStoragePermission() {
        // Both read and write storage must already be granted to show the dialog at once;
        // otherwise the request result drives it.
        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            showShareQrcode();
        } else {

            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Handles the result of the storage permission request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case STORAGE_PERMISSIONS_REQUEST_CODE: {
                // Only the first result, the read permission, decides; an empty result array
                // counts as a denial and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showShareQrcode();
                } else {
                    ToastUtils.showShort("请允许打开操作SDCard权限！！");
                }
            }
            break;
            default:
                break;
        }
    }

    private void saveImage() {
        // The bitmap is the view's drawing cache, so it holds whatever the view shows at the time
        // of the long press.
        ivQrcode.buildDrawingCache();
        Bitmap bitmap = ivQrcode.getDrawingCache();
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
        byte[] result = output.toByteArray();

        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/qrcode";
        File dir = new File(path);
        // mkdir creates only the last directory and its result is not checked; a failure surfaces
        // as an exception from FileOutputStream below.
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The millisecond timestamp in the name keeps repeated saves from overwriting each other.
        File pictureFile = new File(dir, File.separator + "qr_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream fos = new FileOutputStream(pictureFile)) {
            fos.write(result, 0, result.length);
            fos.flush();
            // The media-scanner broadcast asks the system to index the new file so it appears in
            // the gallery.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(pictureFile);
            intent.setData(uri);
            sendBroadcast(intent);
            ToastUtil.show("保存相册成功~");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
