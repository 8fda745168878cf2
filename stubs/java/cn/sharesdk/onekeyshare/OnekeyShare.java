// Stand-in for ShareSDK's one-key share (cn.sharesdk.onekeyshare.OnekeyShare): there is no share
// service or platform chooser here. show() logs what was to be shared and reports it to the callback
// as completed on the chosen platform (the shared fields are the result map); with no platform
// chosen it reports a cancel.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

public class OnekeyShare {
    private final HashMap<String, Object> params = new HashMap<>();
    private String platform;
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
        params.put("disableSSO", true);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        Log.i("OnekeyShare(stand-in)", "share to " + platform + ": " + params);
        if (platform == null || platform.isEmpty()) {
            if (callback != null) {
                callback.onCancel(null, Platform.ACTION_SHARE);
            }
            return;
        }
        Platform target = ShareSDK.getPlatform(platform);
        if (callback != null) {
            callback.onComplete(target, Platform.ACTION_SHARE, new HashMap<>(params));
        }
    }
}
