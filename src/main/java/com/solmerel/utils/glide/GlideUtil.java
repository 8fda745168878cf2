/*
 * Wraps Glide request chains that load images into ImageViews, each with a placeholder that is
 * also shown on error. Every method catches any Exception raised while building the request,
 * prints it and returns, leaving the view as it was. The variants differ in their source (a URL
 * string or a resource id), in their disk caching (ALL or NONE), and in their transformation:
 * GlideCircleTransform gives a circle, and GlideRoundTransform gives rounded corners with a given
 * radius.
 */
package com.solmerel.utils.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.solmerel.MainApp;
import com.solmerel.R;

/**
 * Glide加载图片工具类
 *
 */
public class GlideUtil {


    public static final int ROUND_LARGE = 1;//圆角
    public static final int ROUND_MIDDLE = 2;//圆角
    public static final int ROUND_SMALL = 3;//圆角
    /**
     * glide加载图片
     */
    public static void loadNodiskCache(Context context, String path, ImageView iv) {
        // DiskCacheStrategy.NONE keeps nothing on disk for this request. Exceptions such as
        // a destroyed context are printed and swallowed, leaving iv as it was.
        try {
            Glide
                    .with(context)
                    .load(path)
                    .placeholder(R.drawable.ic_cache)
                    .error(R.drawable.ic_cache)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * glide加载图片
     */
    public static void load(Context context, String path, ImageView iv) {
        // DiskCacheStrategy.ALL lets Glide keep both the source image and the transformed result
        // on disk.
        try {
            Glide
                    .with(context)
                    .load(path)
                    .placeholder(R.drawable.ic_cache)
                    .error(R.drawable.ic_cache)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The request is bound to the application instance rather than to context, so it is not tied
     * to an Activity lifecycle. No disk strategy is set, so Glide's default applies.
     */
    public static void load(Context context, int res, ImageView iv) {
        try {
            Glide
                    .with(MainApp.getInstance())
                    .load(res)
                    .placeholder(R.drawable.ic_cache)
                    .error(R.drawable.ic_cache)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The caller's drawable serves as both the placeholder and the error image.
     */
    public static void load(Context context, String path,int placeholder, ImageView iv) {
        try {
            Glide
                    .with(context)
                    .load(path)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 加载圆形和圆角图片
     *
     * @param context
     * @param url
     * @param iv
     * @param tag 0:圆形 1:圆角
     */
    public static void loadCircle(Context context, String url, ImageView iv, int tag) {
        try {
            // A tag of 0 crops to a circle, and 1 rounds the corners with a fixed radius of 10.
            // Any other tag starts no request and leaves the view unchanged.
            if (0 == tag) {
                Glide
                        .with(context)
                        .load(url)
                        .placeholder(R.drawable.ic_cache)
                        .error(R.drawable.ic_cache)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(context))
                        .into(iv);
            } else if (1 == tag) {
                Glide
                        .with(context)
                        .load(url)
                        .placeholder(R.drawable.ic_cache)
                        .error(R.drawable.ic_cache)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideRoundTransform(context, 10))
                        .into(iv);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载圆角图片
     *
     * @param context
     * @param url
     * @param iv
     * @param degree  圆角大小
     */
    public static void loadFillet(Context context, String url, ImageView iv, int degree) {
        // degree is passed straight through as the corner radius for GlideRoundTransform.
        try {
            Glide
                    .with(context)
                    .load(url)
                    .placeholder(R.drawable.ic_cache)
                    .error(R.drawable.ic_cache)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new GlideRoundTransform(context, degree))
                    .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Avatars use head_icon as the placeholder and error image, together with a circle crop.
     */
    public static void loadAvatar(Context context, String url, ImageView iv) {
        try {
                Glide
                        .with(context)
                        .load(url)
                        .placeholder(R.drawable.head_icon)
                        .error(R.drawable.head_icon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleTransform(context))
                        .into(iv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
