package com.lanratix.image;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.lanratix.R;
import com.lanratix.util.AppUtils;

/**
 * Image loading of the current version, on Glide. The host of a load is the screen that shows it:
 * an Activity, a support Fragment or a Context. Pictures that obey the no-photo setting show only
 * their placeholder when the setting forbids them.
 */
public class ImageLoader {

    /** Builds Glide (its memory and disk caches) at the app's start. */
    public static void init(Context context) {
        Glide.get(context.getApplicationContext());
    }

    public static RequestManager with(Activity activity) {
        return Glide.with(activity);
    }

    /** 0 day, 1 night. */
    public static int getMode(Context context) {
        return AppUtils.isNightMode(context) ? 1 : 0;
    }

    /** No-photo setting: 0 pictures always, 1 never, 2 only on Wi-Fi. */
    public static int getNoPhotoMode(Context context) {
        return context.getSharedPreferences("ImageLoader", Context.MODE_PRIVATE).getInt("noPhoto", 0);
    }

    public static void setNoPhotoMode(Context context, int mode) {
        context.getSharedPreferences("ImageLoader", Context.MODE_PRIVATE).edit().putInt("noPhoto", mode).commit();
    }

    static boolean showsPhotos(Context context) {
        switch (getNoPhotoMode(context)) {
            case 1:
                return false;
            case 2:
                NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
            default:
                return true;
        }
    }

    public static void loadImage(Object host, String url, ImageView view, boolean obeyNoPhoto) {
        load(host, url, view, obeyNoPhoto, R.drawable.zhanweitu_05_tuijian);
    }

    /** Night mode: the same with a dark placeholder. */
    public static void loadImageDark(Object host, String url, ImageView view, boolean obeyNoPhoto) {
        load(host, url, view, obeyNoPhoto, R.drawable.zhanweitu_night);
    }

    /** A head picture: the signed-in user's placeholder head, or the logged-out one. */
    public static void loadAvatar(Object host, String url, ImageView view, boolean userAvatar, boolean obeyNoPhoto) {
        load(host, url, view, obeyNoPhoto, userAvatar ? R.drawable.head_default : R.drawable.head_logout);
    }

    private static void load(Object host, String url, ImageView view, boolean obeyNoPhoto, int placeholder) {
        boolean fragment = host instanceof Fragment;
        Context context = fragment ? ((Fragment) host).getActivity() : (Context) host;
        if (TextUtils.isEmpty(url) || obeyNoPhoto && !showsPhotos(context)) {
            Glide.clear(view);
            view.setImageResource(placeholder);
            return;
        }
        RequestManager manager = fragment ? Glide.with((Fragment) host) : Glide.with(context);
        manager.load(url).placeholder(placeholder).error(placeholder).into(view);
    }
}
