/*
 * Keeps bitmaps in a static LruCache keyed by URL, and in files named by the URL's MD5 under
 * failpath. setView must come before loadImage, since hits are wrapped with the container's
 * resources and downloads post back to it. A miss returns null and starts at most one thread per
 * URL, tracked in the static loading set. When a download ends, imageLoaded goes through the whole
 * cache and puts each bitmap into the container's ImageView tagged with that URL.
 */
package com.lanratix.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import com.lanratix.utiltools.MD5;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Image loader of the old version. loadImage answers at once from memory or the disk folder
 * failpath; otherwise it downloads the picture in the background and then, on the UI thread, puts
 * it into every ImageView under the container whose tag is its URL. Memory keeps the pictures used
 * last, up to an eighth of the heap.
 */
public class ImageLoader {

    public static String failpath = Environment.getExternalStorageDirectory() + "/lanratix/imagecache";

    /**
     * The budget is in bytes: maxMemory/8, with each entry measured by getByteCount. For example,
     * a 256 MB heap gives 32 MB, room for eight 1000×1000 ARGB_8888 bitmaps of 4 MB each.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Bitmap bitmap) {
            return bitmap.getByteCount();
        }
    };
    /**
     * URLs whose download is running; shared by all instances and guarded by its own lock.
     */
    private static final Set<String> loading = new HashSet<String>();

    private View container;

    public ImageLoader setView(View container) {
        this.container = container;
        return this;
    }

    public Drawable loadImage(final String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Bitmap bitmap;
        synchronized (cache) {
            bitmap = cache.get(url);
        }
        if (bitmap == null) {
            // decodeFile returns null when the file is missing or is not a picture, and that null
            // leads on to a download.
            bitmap = BitmapFactory.decodeFile(file(url).getPath());
            if (bitmap != null) {
                synchronized (cache) {
                    cache.put(url, bitmap);
                }
            }
        }
        if (bitmap != null) {
            return new BitmapDrawable(container.getResources(), bitmap);
        }
        // add returns false when the URL is already downloading, so a second caller gets null and
        // relies on the first thread's refresh.
        synchronized (loading) {
            if (!loading.add(url)) {
                return null;
            }
        }
        // Captures the current container, so a later setView on another view does not redirect
        // this result.
        final View target = container;
        new Thread(new Runnable() {
            public void run() {
                Bitmap loaded = download(url);
                // The URL is removed even when the download failed, so the next loadImage can try
                // it again.
                synchronized (loading) {
                    loading.remove(url);
                }
                if (loaded != null) {
                    synchronized (cache) {
                        cache.put(url, loaded);
                    }
                    target.post(new Runnable() {
                        public void run() {
                            // setView resets this instance's container to the captured one before
                            // the refresh.
                            setView(target).imageLoaded();
                        }
                    });
                }
            }
        }).start();
        return null;
    }

    /** Shows each loaded picture in the container's ImageView tagged with its URL. */
    public void imageLoaded() {
        if (container == null) {
            return;
        }
        synchronized (cache) {
            // Each refresh tries every cached URL, not just the new one; views that do not match a
            // tag are skipped.
            for (Map.Entry<String, Bitmap> entry : cache.snapshot().entrySet()) {
                View view = container.findViewWithTag(entry.getKey());
                if (view instanceof ImageView) {
                    ((ImageView) view).setImageDrawable(new BitmapDrawable(container.getResources(), entry.getValue()));
                }
            }
        }
    }

    private static File file(String url) {
        // The same URL always maps to the same file name, since the MD5 is taken of its bytes.
        return new File(failpath, MD5.getMD5(url.getBytes()));
    }

    private static Bitmap download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            byte[] data = bytes.toByteArray();
            // A failed disk write is only logged; the bytes are still decoded and returned.
            try {
                File file = file(url);
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // decodeByteArray returns null for data that is not an image, and that null makes
            // loadImage's thread skip caching and the refresh.
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
