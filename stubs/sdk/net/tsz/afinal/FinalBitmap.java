package net.tsz.afinal;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Stand-in for afinal's FinalBitmap image loader, handing the work to Glide (on the class path):
 * display loads a URL into a view, showing the loading image meanwhile and the fail image when
 * the load fails. Thread count, cache path and sizes are recorded; Glide keeps its own caches.
 */
public class FinalBitmap {

    private final Context context;
    private int loadingImage, loadfailImage;
    private int threadSize, memoryCacheSize;
    private String diskCachePath;
    private boolean recycleImmediately;

    private FinalBitmap(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FinalBitmap create(Context context) {
        return new FinalBitmap(context);
    }

    public FinalBitmap configBitmapLoadThreadSize(int size) {
        threadSize = size;
        return this;
    }

    public FinalBitmap configDiskCachePath(String path) {
        diskCachePath = path;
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
        recycleImmediately = recycle;
        return this;
    }

    public FinalBitmap configMemoryCacheSize(int size) {
        memoryCacheSize = size;
        return this;
    }

    public void display(ImageView view, String url) {
        Glide.with(context).load(url).placeholder(loadingImage).error(loadfailImage).into(view);
    }
}
