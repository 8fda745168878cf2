/*
 * Wraps the ShareSDK library for the app's share and third-party login flows. showShare fills a
 * OnekeyShare for one platform and reports the outcome as toasts posted to the UI thread.
 * initShareUI and initShareUIFr inflate share popups whose buttons call showShare, copy a link or
 * open the poster screen, then dismiss the popup. authorizeLogin asks a platform for the user's
 * token and IDs and returns them on the UI thread. showInviteShare maps a menu label to a share or
 * a clipboard copy. Callers must show the returned PopupWindow themselves.
 */
package com.solmerel.utils;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.blankj.utilcode.util.AppUtils;
import com.solmerel.MainApp;
import com.solmerel.R;
import com.solmerel.base.BaseActivity;
import com.solmerel.beans.GoodsDetailBean;
import com.solmerel.beans.ShareBean;
import com.solmerel.helper.SessionBean;
import com.solmerel.router.MyRouter;
import com.solmerel.ui.goods.HbShareActivityty;
import com.solmerel.views.CustomPicDialogFragment;
import com.galvero.baseproject.utils.StringUtil;

import java.util.HashMap;

public class ShareUtil {

    /**
     * 分享quickShare
     */
    public static void showShare(final Context context, String platform, String title, String textContent, String imagePath, String url) {

        // Every setter below only records data on this object; nothing is shared until oks.show at
        // the end of the method.
        final OnekeyShare oks = new OnekeyShare();
        // 关闭sso授权
        oks.disableSSOWhenAuthorize();

        /*
         * title标题，titleUrl是标题的网络链接
         */
        oks.setTitle(title);
        // titleUrl, url and siteUrl all receive the same link argument.
        oks.setTitleUrl(url);

        /*
         * text是分享文本，新浪微博在文本后拼接链接
         */
        if (SinaWeibo.NAME.equals(platform)) {
            // The link is appended with no separator, so callers wanting a space must end
            // textContent with one.
            oks.setText(textContent+url);
        } else {
            oks.setText(textContent);
        }

        // 网络图片用图片地址，其余按本地路径处理
        if (!TextUtils.isEmpty(imagePath)) {
            // Any path starting with "http", which includes https, is treated as a remote image.
            // Everything else is treated as a local file path, and an empty or null path adds no
            // image.
            if (imagePath.startsWith("http")) {
                oks.setImageUrl(imagePath);
            } else {
                oks.setImagePath(imagePath);
            }
        }

        oks.setUrl(url);

        /*
         * site是分享此内容的网站名称
         */
        oks.setSite(AppUtils.getAppName());

        /*
         * siteUrl是分享此内容的网站地址
         */
        oks.setSiteUrl(url);

        // With an empty platform no platform is preset, and OnekeyShare is left to its own choice.
        if (!StringUtil.isEmpty(platform)) oks.setPlatform(platform);

        // Each outcome is toasted through runOnUiThread. When context is not an Activity, no toast
        // appears at all, and errors reach only the log.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(final Platform platform, int i, final Throwable throwable) {
                // A null exception message prints as "null" in the log line.
                Log.e("shareTime",i+" "+throwable.getMessage());
                if(context instanceof  Activity){
                    Activity activity = (Activity) context;

                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception from the platform name lookup is printed, and no toast
                            // is shown.
                            try {
                                // 特殊处理
                                if (platform.getName().equals(Wechat.NAME)) {
                                    ToastUtil.show(
                                            "没有安装微信或版本不兼容");
                                } else if (platform.getName().equals(QQ.NAME)) {
                                    ToastUtil.show(
                                            "没有安装QQ或版本不兼容");
                                } else
                                    ToastUtil.show("分享失败");
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if(context instanceof  Activity){
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("分享成功");
                        }
                    });
                }
            }

            @Override
            public void onCancel(Platform platform, int i) {
                if(context instanceof  Activity){
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show("分享取消");
                        }
                    });
                }
            }
        });
        oks.show(context);
    }

    /**
     * Receives authorizeLogin results on the UI thread. onSuccess must be implemented, while
     * onError defaults to doing nothing.
     */
    public static abstract class ShareSDKAuthorizeCallback {
        public abstract void onSuccess(Platform platform, String token, String openId, String nickname, String unionid);
        public void onError(Platform platform, int status, Throwable t){}
    }

    /**
     * 获取第三方用户授权信息
     *
     * @param platformName QQ.NAME SinaWeibo.NAME Wechat.NAME WechatMoments.NAME
     */
    public static void authorizeLogin(final Activity activity, final String platformName, final ShareSDKAuthorizeCallback callback) {
        // The listener has to be attached before showUser so that the request's result reaches it.
        final Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // Token, user ID and nickname are read from the platform's local store after
                // authorization has completed.
                String token = platform.getDb().getToken();           // 获取授权token
                String openId = platform.getDb().getUserId();         // 获取用户在此平台的ID
                String nickname = platform.getDb().getUserName();    // 获取用户昵称

                // unionid is read only when platformName equals Wechat.NAME. Every other name,
                // WechatMoments included, passes null, so onSuccess must accept a null unionid.
                if (Wechat.NAME.equals(platformName)) {
                    String unionid = platform.getDb().get("unionid");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(platform, token, openId, nickname, unionid);
                        }
                    });
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(platform, token, openId, nickname,null);
                        }
                    });
                }
            }

            @Override
            public void onError(Platform platform, int i, final Throwable throwable) {
                // The toast comes before the callback, and the stack trace is printed on the
                // listener's own thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("授权失败");
                        callback.onError(platform, i, throwable);
                    }
                });
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                // Cancelling only shows a toast; the callback is not notified, so callers hear
                // from neither onSuccess nor onError.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.show("授权已取消");
                    }
                });
            }
        });
        // showUser starts the authorization and user-info request, whose result arrives in the
        // listener set above.
        platform.showUser(null);
        // 移除本地保存的授权账号
        platform.removeAccount(true);
    }

    /**
     * 初始化商品分享弹窗
     * @param context 上下文
     * @param shareBean 分享数据
     * @param earnPrice 可赚金额
     * @return 分享弹窗，shareBean为空时返回null
     */
    public static PopupWindow initShareUI(final BaseActivity context, final ShareBean shareBean, final String qrcode, String earnPrice) {
        // A null shareBean returns null, so callers must check before showing.
        if(shareBean==null) return null;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);// 获得屏幕宽高
        View contentView = LayoutInflater.from(context).inflate(R.layout.puowindow_share_goods_detail, null);
        // The popup spans the full width, and its height wraps the inflated content.
        final PopupWindow mSharePw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, together with the non-null background set next, lets a
        // tap outside or the back key close the popup.
        mSharePw.setFocusable(true);
        mSharePw.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        mSharePw.setBackgroundDrawable(new BitmapDrawable());
        contentView.findViewById(R.id.tv_finish).setOnClickListener(v -> {
            if (mSharePw != null && mSharePw.isShowing()) mSharePw.dismiss();
        });
        View vEmpty = contentView.findViewById(R.id.v_empty);
        LinearLayout ll_showMony= contentView.findViewById(R.id.ll_showMony);
        TextView tv_moneyBig = contentView.findViewById(R.id.tv_moneyBig);
        TextView tv_moneySmall = contentView.findViewById(R.id.tv_moneySmall);
        TextView tv_QQ = contentView.findViewById(R.id.tv_QQ);
        TextView tv_weixin = contentView.findViewById(R.id.tv_weixin);
        TextView tv_wxFriends = contentView.findViewById(R.id.tv_wxFriends);
        TextView tv_link = contentView.findViewById(R.id.tv_link);
        TextView tv_erweima =  contentView.findViewById(R.id.tv_erweima);
        // A null or non-numeric earnPrice leaves earn at 0 and hides the money row. For example,
        // "3.5" shows the row, and "0" or null hides it.
        double earn = 0;
        try{
            earn = Double.parseDouble(earnPrice);
        }catch (Exception e){

        }
        if(earn<=0){
            ll_showMony.setVisibility(View.GONE);
        }else{
            ll_showMony.setVisibility(View.VISIBLE);
        }
        // Both labels are filled even when the row is hidden.
        tv_moneyBig.setText("赚"+earnPrice);
        tv_moneySmall.setText(earnPrice);

        vEmpty.setOnClickListener(v -> {
            if (mSharePw != null && mSharePw.isShowing()) mSharePw.dismiss();
        });
        // One listener serves all five buttons. Every branch falls through to the dismiss at the
        // end, except a missing link, which returns early and leaves the popup open.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.tv_erweima:
                    // The poster screen opens only for a GoodsDetailBean. For any other ShareBean
                    // this button just closes the popup.
                    if (shareBean instanceof GoodsDetailBean) {
                        GoodsDetailBean goodsBean = (GoodsDetailBean) shareBean;
                        clickImgGet(context, goodsBean.id, goodsBean.commission_price);
                    }
                    break;
                case R.id.tv_weixin:
                    ShareUtil.showShare(context, Wechat.NAME, shareBean.share_title, shareBean.share_desc, shareBean.share_pic, shareBean.share_link);
                    break;
                case R.id.tv_wxFriends:
                    ShareUtil.showShare(context, WechatMoments.NAME, shareBean.share_title, shareBean.share_desc, shareBean.share_pic, shareBean.share_link);
                    break;
                case R.id.tv_QQ:
                    ShareUtil.showShare(context, QQ.NAME, shareBean.share_title, shareBean.share_desc, shareBean.share_pic, shareBean.share_link);
                    break;
                case R.id.tv_link:
                    if(StringUtil.isEmpty(shareBean.share_link)){
                        ToastUtil.show("链接不存在！");
                        return;
                    }
                    // The link is placed on the system clipboard before the custom confirmation
                    // toast is built.
                    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setText(shareBean.share_link);
                    // The toast is created with empty text so its default view can be restyled
                    // first. Its first child TextView is enlarged to 20sp and centered, and then
                    // the real text is set.
                    Toast mToast = Toast.makeText(MainApp.getInstance(), "", Toast.LENGTH_LONG);
                    LinearLayout mLinearLayout = (LinearLayout) mToast.getView();
                    TextView mTextView = (TextView) mLinearLayout.getChildAt(0);
                    mTextView.setTextSize(20);
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.setText("已成功复制到剪切板");
                    mToast.show();
                    break;
                default:
                    break;
            }
            if (mSharePw != null && mSharePw.isShowing()) mSharePw.dismiss();
        };
        tv_QQ.setOnClickListener(listener);
        tv_weixin.setOnClickListener(listener);
        tv_wxFriends.setOnClickListener(listener);
        tv_link.setOnClickListener(listener);
        tv_erweima.setOnClickListener(listener);
        return mSharePw;
    }

    /**
     * A user who is not logged in is routed to login and no screen opens. Otherwise
     * HbShareActivityty gets the extras "goodsId" and "commission_price", the latter carrying
     * direct_payoff_money.
     */
    public static void clickImgGet(BaseActivity activity, String id, String direct_payoff_money) {
        if (!SessionBean.isUserLogin()) {
            MyRouter.LOGIN();
            return;
        }
        Intent intent = new Intent(activity, HbShareActivityty.class);
        intent.putExtra("goodsId",id);
        intent.putExtra("commission_price",direct_payoff_money);
        activity.startActivity(intent);
    }

    /**
     * Builds an image-only share popup with WeChat friend and Moments buttons. Title, text and
     * link are passed as "", so only share_pic is shared. Unlike initShareUI it always returns a
     * popup.
     */
    public static PopupWindow initShareUIFr(final FragmentActivity context, final String share_pic) {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);// 获得屏幕宽高
        View contentView = LayoutInflater.from(context).inflate(R.layout.puowindow_share_goods_detai2l, null);
        final PopupWindow mSharePw = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSharePw.setFocusable(true);
        mSharePw.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        mSharePw.setBackgroundDrawable(new BitmapDrawable());
        contentView.findViewById(R.id.tv_finish).setOnClickListener(v -> {
            if (mSharePw != null && mSharePw.isShowing()) mSharePw.dismiss();
        });
        View vEmpty = contentView.findViewById(R.id.v_empty);
        TextView tv_weixin = contentView.findViewById(R.id.tv_weixin);
        TextView tv_wxFriends = contentView.findViewById(R.id.tv_wxFriends);

        vEmpty.setOnClickListener(v -> {
            if (mSharePw != null && mSharePw.isShowing()) mSharePw.dismiss();
        });
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
                case R.id.tv_weixin:
                    ShareUtil.showShare(context, Wechat.NAME, "", "", share_pic, "");
                    break;
                case R.id.tv_wxFriends:
                    ShareUtil.showShare(context, WechatMoments.NAME, "", "", share_pic, "");
                    break;
                default:
                    break;
            }
            if (mSharePw != null && mSharePw.isShowing()) mSharePw.dismiss();
        };
        tv_weixin.setOnClickListener(listener);
        tv_wxFriends.setOnClickListener(listener);
        return mSharePw;
    }

    /**
     * Passing null for earnPrice makes the parse fail, so earn stays 0 and the money row is
     * hidden.
     */
    public static PopupWindow initShareUI(final BaseActivity context, final ShareBean shareBean) {
        return initShareUI(context, shareBean, null, null);
    }


    private static void showQrDialog(final FragmentActivity context, String qrcode) {
        if (TextUtils.isEmpty(qrcode)) return;
        final CustomPicDialogFragment customDialogFragment = CustomPicDialogFragment.getIns(qrcode);
        customDialogFragment.setListener(new CustomPicDialogFragment.DialogListener() {
            @Override
            public void callback(int type, String msg) {
                customDialogFragment.dismiss();
            }
        });
        customDialogFragment.show(context.getSupportFragmentManager(), "tag");
    }

    /**
     * Dispatches on the visible label text. The five share labels go to showShare with platform,
     * and "复制链接" copies share_url through Tools.copy. Any other label does nothing.
     */
    public static void showInviteShare(Context context, String title,String platform,String share_title,String share_desc,String share_pic,String share_url,String share_qrcode) {
        if (title.equals("QQ好友") || title.equals("微信好友") || title.equals("朋友圈")||title.equals("新浪微博") || title.equals("QQ空间")) {
            ShareUtil.showShare(context, platform, share_title, share_desc, share_pic, share_url);
        } else if (title.equals("复制链接")) {
            Tools.copy(context,share_url);
        }
    }
}
