/*
 * Shows a full-screen image gallery for one car series, split into four tabs (外观, 内饰, 图解, 官网), as
 * a ViewPager of image fragments. The activity and its static nested adapter and fragment share
 * state through static fields: the current list, the page index, the orientation flag heng, the
 * pager and the image loader. On start the list arrives through BaseApplication.list and the
 * intent; other tabs are fetched on demand through BrandCarPicHTTPManager, and their results come
 * back to the handler. The download button saves the current page's image to the system gallery
 * from a background thread, then posts a message back to show a toast.
 */
package com.lanratix.ui.brandcar;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.http.ImageLoader;
import com.lanratix.httpmanager.BrandCarPicHTTPManager;
import com.lanratix.model.BrandCarPicBean;
import com.lanratix.model.SeriesCarBean;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.utiltools.MD5;
import com.lanratix.utiltools.TooksUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 图库
 */

public class BrandCarPic extends FragmentActivity implements View.OnClickListener {
    /**
     * Static so that the static ImageFragment can pass the pager to the image loader.
     */
    static ViewPager mPager;

    MyAdapter mAdapter;
    /**
     * Static so that MyAdapter.setPrimaryItem can write the "n/total" page counter.
     */
    public static TextView txtTitle;
    /**
     * Set to 1 in portrait and 2 in landscape. ImageFragment reads it to size its image.
     */
    public static int heng = 1;
    /**
     * Zero-based position of the page on screen. The intent sets it first, then
     * MyAdapter.setPrimaryItem updates it. The download and rotation code read it.
     */
    public static int index = 1;

    public ImageView imageReturn; //返回
    public ImageView imageDownload; //下载

    private BaseApplication mApplication;
    /**
     * The selected tab, 1 to 4, in the same order as the four radio buttons and view2List1..4.
     */
    public static int type = 1;

    /**
     * 品系信息对象,数据的来源
     */
    public SeriesCarBean seriesCarBean;
    // 异步加载器
    public static ImageLoader imageLoader;
    BrandCarPicHTTPManager brandCarPicHTTPManager;

    /**
     * The list the pager is showing now. It points at one of the view2List caches or at
     * BaseApplication.list, not at a copy. The adapter's count and the fragments' images are read
     * from it on each call.
     */
    public static ArrayList<BrandCarPicBean> list = new ArrayList<BrandCarPicBean>();
    public RadioButton radioWaiguan; // 外观
    public RadioButton radioNeishi; // 内饰
    public RadioButton radioTujie; // 图解
    public RadioButton radioGuanwang; // 官网
    /**
     * UI控件，加载的进度条
     */
    public Dialog dialog;
    /**
     * 外观列表
     */
    public ArrayList<BrandCarPicBean> view2List1 = new ArrayList<BrandCarPicBean>();
    /**
     * 内饰列表
     */
    public ArrayList<BrandCarPicBean> view2List2 = new ArrayList<BrandCarPicBean>();
    /**
     * 图解列表
     */
    public ArrayList<BrandCarPicBean> view2List3 = new ArrayList<BrandCarPicBean>();
    /**
     * 官方列表
     */
    public ArrayList<BrandCarPicBean> view2List4 = new ArrayList<BrandCarPicBean>();
    /**
     * Holds index while the adapter is replaced on rotation, so the pager goes back to the same
     * page.
     */
    public int baoliu = 0;
    /**
     * The tab a pending request was sent for. The response handler compares it with type, so a
     * reply that arrives after the user has switched tabs only fills the cache.
     */
    private int requestType = 1;

    public static String failpath = Environment.getExternalStorageDirectory() + "/Cameras";
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A new adapter is set on both orientations so that every fragment inflates again and
        // takes the size for the new heng. The page is then restored, for example page 5 before
        // and after turning the screen.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            heng = 1;
            baoliu = index;
            mPager.setAdapter(mAdapter);
            mPager.setCurrentItem(baoliu);
        }
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            heng = 2;
            baoliu = index;
            mPager.setAdapter(mAdapter);
            mPager.setCurrentItem(baoliu);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化布局文件状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be set before findViewById below can find the pager, title and buttons.
        setContentView(R.layout.fragment_pager);
        mApplication = (BaseApplication) getApplication();

        // The manager is given this activity's handler, and the handler reads
        // manager.informationList when message 5102 arrives.
        brandCarPicHTTPManager = new BrandCarPicHTTPManager(getApplicationContext(), handler);
        // 外观
        radioWaiguan = (RadioButton) findViewById(R.id.brandcarpic_radio_waiguan);
        radioWaiguan.setOnClickListener(this);
        // 内饰
        radioNeishi = (RadioButton) findViewById(R.id.brandcarpic_radio_neishi);
        radioNeishi.setOnClickListener(this);
        // 图解
        radioTujie = (RadioButton) findViewById(R.id.brandcarpic_radio_tujie);
        radioTujie.setOnClickListener(this);
        // 官方
        radioGuanwang = (RadioButton) findViewById(R.id.brandcarpic_radio_guanwang);
        radioGuanwang.setOnClickListener(this);
        // Defaults when extras are missing: page 1 and tab 1. seriesCarBean stays null without
        // "chexibean", and the checks at the end of onCreate call it without a null check.
        Intent intent = getIntent();
        if (intent != null) {
            seriesCarBean = (SeriesCarBean) intent.getSerializableExtra("chexibean");
            index = intent.getIntExtra("index", 1);
            type = intent.getIntExtra("type", 1);
        }
        // The list the caller passed is put into the cache for the starting tab, so tapping that
        // tab again needs no request. A type outside 1 to 4 leaves every cache empty, but the
        // pager still shows the list.
        switch (type) {
            case 1:
                view2List1 = mApplication.list;
                radioWaiguan.setChecked(true);
                break;
            case 2:
                view2List2 = mApplication.list;
                radioNeishi.setChecked(true);
                break;
            case 3:
                view2List3 = mApplication.list;
                radioTujie.setChecked(true);
                break;
            case 4:
                view2List4 = mApplication.list;
                radioGuanwang.setChecked(true);
                break;
        }
        list = mApplication.list;

        dialog = TooksUtils.initDialog(getApplicationContext(), BrandCarPic.this, true, null);

        // 实例化图片加载器
        imageLoader = new ImageLoader();

        // The adapter reads the static list, so list must be assigned before the pager is
        // attached.
        mAdapter = new MyAdapter(getSupportFragmentManager());

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        mPager.setCurrentItem(index);

        // 标题
        txtTitle = (TextView) findViewById(R.id.brandcarpic_title);
        // 返回
        imageReturn = (ImageView) findViewById(R.id.brandcarpic_imagechange);
        imageReturn.setOnClickListener(this);
        imageDownload = (ImageView) findViewById(R.id.brandcarpic_download);
        imageDownload.setOnClickListener(this);
        // 外观
        radioWaiguan = (RadioButton) findViewById(R.id.brandcarpic_radio_waiguan);
        radioWaiguan.setOnClickListener(this);
        // 内饰
        radioNeishi = (RadioButton) findViewById(R.id.brandcarpic_radio_neishi);
        radioNeishi.setOnClickListener(this);
        // 图解
        radioTujie = (RadioButton) findViewById(R.id.brandcarpic_radio_tujie);
        radioTujie.setOnClickListener(this);
        // 官方
        radioGuanwang = (RadioButton) findViewById(R.id.brandcarpic_radio_guanwang);
        radioGuanwang.setOnClickListener(this);

        // A tab whose flag in seriesCarBean is "0" is hidden. These getters are called with equals
        // on their result, so each one must return non-null.
        if (seriesCarBean.getWAIGUAN().equals("0")) {
            radioWaiguan.setVisibility(View.GONE);
        }
        if (seriesCarBean.getNEISHI().equals("0")) {
            radioNeishi.setVisibility(View.GONE);
        }
        if (seriesCarBean.getTUJIE().equals("0")) {
            radioTujie.setVisibility(View.GONE);
        }
        if (seriesCarBean.getGUANTU().equals("0")) {
            radioGuanwang.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Closes the gallery with a slide-out animation.
            case R.id.brandcarpic_imagechange:
                finish();
                overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
                break;
            case R.id.brandcarpic_download:
                // The download runs off the main thread because loadImageFromUrl1 may do network
                // I/O. The result comes back to the main thread through message 130.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Uses the image the loader already has for the current page if it returns
                        // one. Otherwise the same URL is fetched directly. If both give null, the
                        // thread ends with no toast.
                        Drawable bitmap = imageLoader.setView(mPager).loadImage(list.get(index).getURL_dag());
                        Bitmap bit = null;
                        if (bitmap != null) {
                            bit = drawableToBitmap(bitmap);
                        } else {
                            bit = loadImageFromUrl1(list.get(index).getURL_dag());
                        }
                        if (bit == null) {
                            return;
                        }

                        // Inserts the bitmap into the system image store under the title
                        // "myPhoto".
                        MediaStore.Images.Media.insertImage(getContentResolver(), bit, "myPhoto", "");
                        try {
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
                                    .parse("file://" + Environment.getExternalStorageDirectory())));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        handler.sendEmptyMessage(130);

                    }
                }).start();

                break;
            // All four tab cases follow the same pattern. A non-empty cache is shown at once with
            // a fresh adapter, so every page is rebuilt from the new list. An empty cache starts a
            // request, and the pager keeps the old list until the reply arrives.
            case R.id.brandcarpic_radio_waiguan:
                type = 1;
                if (view2List1.size() > 0) {
                    list = view2List1;
                    mAdapter = new MyAdapter(getSupportFragmentManager());
                    mPager.setAdapter(mAdapter);
                } else {
                    view2Getdata();
                }
                break;
            case R.id.brandcarpic_radio_neishi:
                type = 2;
                if (view2List2.size() > 0) {
                    list = view2List2;
                    mAdapter = new MyAdapter(getSupportFragmentManager());
                    mPager.setAdapter(mAdapter);
                } else {
                    view2Getdata();
                }
                break;
            case R.id.brandcarpic_radio_tujie:
                type = 3;
                if (view2List3.size() > 0) {
                    list = view2List3;
                    mAdapter = new MyAdapter(getSupportFragmentManager());
                    mPager.setAdapter(mAdapter);
                } else {
                    view2Getdata();
                }
                break;
            case R.id.brandcarpic_radio_guanwang:
                type = 4;
                if (view2List4.size() > 0) {
                    list = view2List4;
                    mAdapter = new MyAdapter(getSupportFragmentManager());
                    mPager.setAdapter(mAdapter);
                } else {
                    view2Getdata();
                }
                break;
        }
    }

    /**
     * Static, so it reads list, index and txtTitle from the outer class instead of holding a
     * reference to the activity.
     */
    public static class MyAdapter extends FragmentStatePagerAdapter {
        int pNum = 0;

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Read on each call, so the count follows whatever list currently points to.
            return list.size();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Builds the counter from the zero-based position. For example, position 0 of 12 shows
            // "1/12". index is kept in step so the download saves the page on screen.
            txtTitle.setText(String.valueOf(position + 1) + "/" + String.valueOf(list.size()));
            index = position;

            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Only the position is stored. The fragment looks up its image in list when its view
            // is created.
            return ImageFragment.newInstance(position);
        }
    }

    /**
     * One pager page. It keeps its position in the arguments Bundle, so the value survives when
     * FragmentStatePagerAdapter saves and restores the fragment.
     */
    public static class ImageFragment extends Fragment {
        int mNum = 0;

        /**
         * Create a new instance of ImageFragment, providing "num" as an
         * argument.
         */
        static ImageFragment newInstance(int num) {
            ImageFragment f = new ImageFragment();
            // Supply num input as an argument.
            Bundle args = new Bundle();
            args.putInt("num", num);
            f.setArguments(args);
            return f;
        }

        /**
         * When creating, retrieve this instance's number from its arguments.
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Falls back to position 0 when no arguments are set.
            mNum = getArguments() != null ? getArguments().getInt("num") : 0;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View v = inflater.inflate(R.layout.fragment_pager_list, container, false);
            ImageView mImageView = (ImageView) v.findViewById(R.id.frig_imageview);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImageView.getLayoutParams();
            // Sizes the image from BaseApplication.mCenterXs. With mCenterXs of 360, portrait
            // gives 720 by 480 (width times 2/3) and landscape gives 1080 by 720, both a 3:2
            // ratio.
            if (heng == 1) {
                layoutParams.width = BaseApplication.mCenterXs * 2;
                layoutParams.height = BaseApplication.mCenterXs * 2 * 2 / 3;
            } else {
                layoutParams.width = BaseApplication.mCenterXs * 3;
                layoutParams.height = BaseApplication.mCenterXs * 2;
            }
            mImageView.setLayoutParams(layoutParams);
            // mNum indexes the shared list, so the list must still hold at least mNum + 1 entries
            // when this view is built.
            mImageView.setTag(list.get(mNum).getURL_dag());
            Drawable bmp = imageLoader.setView(mPager).loadImage(list.get(mNum).getURL_dag());
            // A placeholder image is shown whenever the loader has no drawable for the URL yet.
            if (bmp == null) {
                // 没加载成功图片
                mImageView.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.defaultbg2));
            } else {
                mImageView.setImageDrawable(bmp);
            }
            return v;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
        }
    }

    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 0 is passed to the image loader's imageLoaded method.
                case 0:
                    imageLoader.imageLoaded();
                    break;
                case 5102:
                    // The loading dialog closes on every 5102 reply, even when it brings no data.
                    if (dialog.isShowing()) {
                        dialog.cancel();
                    }
                    // A null or empty result leaves every cache and the pager unchanged.
                    if (brandCarPicHTTPManager.informationList != null) {
                        if (brandCarPicHTTPManager.informationList.size() > 0) {
                            // The result is cached under the tab the request was sent for, and
                            // shown only if that tab is still selected.
                            switch (requestType) {
                                case 1:
                                    view2List1 = brandCarPicHTTPManager.informationList;
                                    break;
                                case 2:
                                    view2List2 = brandCarPicHTTPManager.informationList;
                                    break;
                                case 3:
                                    view2List3 = brandCarPicHTTPManager.informationList;
                                    break;
                                case 4:
                                    view2List4 = brandCarPicHTTPManager.informationList;
                                    break;
                                default:
                                    break;
                            }
                            if (requestType == type) {
                                list = brandCarPicHTTPManager.informationList;
                                mAdapter = new MyAdapter(getSupportFragmentManager());
                                mPager.setAdapter(mAdapter);
                            }
                        }
                    }

                    break;
                // Sent by the download thread after the image is stored.
                case 130:
                    Toast.makeText(getApplicationContext(), "已保存到相册！", 100).show();
                    break;
            }
        }
    };

    /**
     * 页面获取列表数据
     */
    public void view2Getdata() {
        // The request sends the series ID and the current tab as "serialId" and "type".
        Map<String, Object> postMap = new HashMap<String, Object>();
        postMap.put("serialId", seriesCarBean.getID());
        postMap.put("type", type);
        // Recorded before the request goes out, so the reply can be filed under the tab it was
        // sent for, even if type has changed since.
        requestType = type;
        // The same dialog is shown only once, even if a request is already in flight.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        brandCarPicHTTPManager.getBrandCarList(postMap);
    }

    /**
     * Fetches and decodes an image straight from a URL. It returns null for a malformed URL, an
     * I/O failure or a stream BitmapFactory cannot decode. The stream is closed in the finally
     * block whether decoding works or not.
     */
    public static Bitmap loadImageFromUrl1(String url) {

        InputStream is = null;
        Bitmap bitmap = null;
        try {
            URL url1 = new URL(url);
            is = (InputStream) url1.getContent();

            bitmap = BitmapFactory.decodeStream(is);

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bitmap;
    }

    /**
     * Draws the drawable onto a new bitmap of its intrinsic size. The drawable must report a
     * positive intrinsic width and height, because createBitmap rejects zero or negative sizes.
     */
    public Bitmap drawableToBitmap(Drawable drawable) // drawable 转换成 bitmap
    {
        int width = drawable.getIntrinsicWidth(); // 取 drawable 的长宽
        int height = drawable.getIntrinsicHeight();
        // An opaque drawable needs no alpha, so it gets RGB_565. Any other opacity keeps its alpha
        // in ARGB_8888.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565; // 取 drawable 的颜色格式
        Bitmap bitmap = Bitmap.createBitmap(width, height, config); // 建立对应 bitmap
        Canvas canvas = new Canvas(bitmap); // 建立对应 bitmap 的画布
        // Without explicit bounds a drawable may draw into an empty rectangle, so the bounds are
        // set to cover the whole bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas); // 把 drawable 内容画到画布中
        
        return bitmap;
    }

    /**
     * Writes a bitmap as a PNG into failpath, named by the MD5 of the path string. The same path
     * always maps to the same file name.
     */
    public void putbitmap(String path, Bitmap bitmap) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fileUrl = getFilePath(failpath, MD5.getMD5(path.getBytes()) + ".png");
            try {
                // An existing file is left as it is, so a bitmap is written only the first time a
                // given path is used.
                if (!fileUrl.exists()) {
                    if (fileUrl.createNewFile()) {
                        if (bitmap != null) {
                            FileOutputStream fos;
                            try {
                                fos = new FileOutputStream(fileUrl);
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Shown when external storage is not mounted; nothing is written.
            Toast.makeText(getApplicationContext(), "请插入存储卡", 100).show();
        }

    }

    /**
     * Makes sure the directory exists, then builds the File object. The file itself is created by
     * the caller.
     */
    public File getFilePath(String filePath, String filename) {
        File file = null;
        makeRootDirectory(filePath);
        try {
            file = new File(filePath + File.separator + filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    // 创建根缓存目录
    public void makeRootDirectory(String filePath) {
        File file = null;
        try {
            file = new File(filePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {
        }
    }
}
