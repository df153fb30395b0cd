/*
 * Shows the image URLs passed in the launching Intent as a swipeable full-screen pager and saves
 * the visible image to storage. onCreate looks up the views, attaches the listeners, then reads
 * the Intent extras. The page-change listener keeps mIndex and the index label in step with the
 * pager, and the download button reads mIndex to choose which URL to save. On Marshmallow and
 * later, saving first checks the storage-write permission; when it is missing, the save waits for
 * onRequestPermissionsResult.
 */
package com.lanratix.news;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.image.ImageLoader;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.lanratix.bj.PathUtil;
import com.lanratix.bj.ToastUtil;
import com.lanratix.common.ShowImgvActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity{
    private ViewPager mViewPager;
    private TextView mIndexTv,mCountTv;
    private ArrayList<String> mList;
    private MyAdapter mAdapter;
    /**
     * Zero-based position of the visible page. It starts from the "POSITION" extra, onPageSelected
     * updates it, and downLoadPic uses it as the index into mList.
     */
    int mIndex;
    private RelativeLayout mBackRela,mDownRela;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        // setListener dereferences the views that findView looks up, so findView has to run first.
        findView();
        setListener();
        init();
    }

    private void findView() {
        mBackRela = (RelativeLayout) findViewById(R.id.activity_gallery_back_rela);
        mDownRela = (RelativeLayout) findViewById(R.id.activity_gallery_down_rela);
        mIndexTv = (TextView) findViewById(R.id.activity_gallery_index_tv);
        mCountTv = (TextView) findViewById(R.id.activity_gallery_count_tv);
        mViewPager = (ViewPager) findViewById(R.id.activity_gallery_viewpager);

    }

    private void setListener() {
        mBackRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mIndex = position;
                // The label is one-based: page 0 shows "1". init shows the total separately as "/"
                // plus the list size, so the two read like "1/5".
                mIndexTv.setText((position + 1) + "");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mDownRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The runtime check only applies on API 23 and later. Older versions grant storage
                // writes at install time, so the save starts directly.
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Marshmallow+
                    List<String> permissions = new ArrayList<>();
                    if(ContextCompat.checkSelfPermission(GalleryActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                    if(permissions.size() > 0) {
                        // Request permissions
                        ActivityCompat.requestPermissions(GalleryActivity.this, permissions.toArray(new String[permissions.size()]), TOTAL_PERMISSION_REQUEST);
                    } else {
                        // We already have permission, so handle as normal
                        downLoadPic();
                    }
                } else {
                    // Pre-Marshmallow
                    downLoadPic();
                }
            }
        });
    }

    private void init() {
        Intent intent = getIntent();
        // A missing "POSITION" extra falls back to the first page. A missing "LIST" extra leaves
        // the pager without an adapter and the labels unset.
        mIndex = intent.getIntExtra("POSITION", 0);
        mList = intent.getStringArrayListExtra("LIST");
        if(mList != null){
            mAdapter = new MyAdapter();
            mViewPager.setAdapter(mAdapter);
            mViewPager.setCurrentItem(mIndex);
            mIndexTv.setText((mIndex + 1) + "");
            mCountTv.setText("/" + mList.size());
        }
    }

    /**
     * This request code is passed to requestPermissions. onRequestPermissionsResult does not
     * compare it and instead rechecks the permission itself.
     */
    private static final int TOTAL_PERMISSION_REQUEST = 110;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The current grant state is read instead of grantResults, so the outcome follows whatever
        // the permission is now.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            downLoadPic();
        } else {
            ToastUtil.getInstance().show(this,"\u6388\u6743\u5931\u8d25");
        }
    }

    /**
     * Builds one page per URL in mList. Each page is a freshly inflated item_gallery view, and
     * views are not reused.
     */
    class MyAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own root view, because instantiateItem returns the
            // view it added.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            try {
                finalize();
            } catch (Throwable throwable) {
                throw new RuntimeException(throwable);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(GalleryActivity.this).inflate(R.layout.item_gallery, null);
            ImageView imgv = (ImageView) view.findViewById(R.id.item_gallery_img);
            ImageLoader.loadImage(GalleryActivity.this,mList.get(position),imgv,false);
            // Tapping an image closes the gallery, the same as the back button.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view has to be added to the container and returned, because the returned object
            // is what isViewFromObject and destroyItem receive.
            container.addView(view);
            return view;
        }
    }

    final void downLoadPic(){
        // Requests the current page's image as a Bitmap, which onResourceReady receives. The URL
        // is fixed from mIndex at the time of the tap.
        ImageLoader.with(this)
                .load(mList.get(mIndex))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                        try {
                            if (resource != null) {
                                // The file name comes from the current milliseconds. For example,
                                // 123456 gives "IMG123456.jpg" appended to the save directory.
                                String path = PathUtil.getSavePath() + "IMG" + System.currentTimeMillis()+ ".jpg";
                                ShowImgvActivity.saveBitmap(resource, path);
                                Uri localUri = Uri.parse("file://" + path);
                                Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", localUri);
                                sendBroadcast(localIntent);
                                ToastUtil.getInstance().show(GalleryActivity.this, "\u4fdd\u5b58\u6210\u529f");
                            } else {
                                ToastUtil.getInstance().show(GalleryActivity.this, "\u4fdd\u5b58\u5931\u8d25");
                            }
                        } catch (IOException e) {
                            // A failure from saveBitmap ends here with the same toast as the
                            // null-bitmap branch.
                            e.printStackTrace();
                            ToastUtil.getInstance().show(GalleryActivity.this, "\u4fdd\u5b58\u5931\u8d25");
                        }
                    }
                });
    }
}
