package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for afinal's FinalBitmap image loader, handing the work to Glide (on the class path):
 * display loads a URL into a view, showing the loading image meanwhile and the fail image when
 * the load fails. Thread count, cache path and sizes are taken and dropped: Glide keeps its own
 * threads and caches.
 */
public class FinalBitmap {

    private final Context context;
    private int loadingImage, loadfailImage;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configBitmapLoadThreadSize(int size) {
        return this;
    }

    public FinalBitmap configDiskCachePath(String path) {
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        loadfailImage = resId;
        return this;
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configRecycleImmediately(boolean recycle) {
        return this;
    }

    public FinalBitmap configMemoryCacheSize(int size) {
        return this;
    }

    public void display(ImageView view, String url) {
        Glide.with(context).load(url).placeholder(loadingImage).error(loadfailImage).into(view);
    }
}
