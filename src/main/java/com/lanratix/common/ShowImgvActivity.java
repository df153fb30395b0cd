/*
 * Shows one picture from the IMGURL extra in a zoomable PhotoView and closes when the picture is
 * tapped. The image is loaded through ImageLoader with a placeholder and full disk caching.
 * saveBitmap is a standalone helper that writes a bitmap to a JPEG file.
 */
package com.lanratix.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.lanratix.R;
import com.lanratix.image.ImageLoader;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lanratix.http.HttpClient;
import com.lanratix.bp.PageStatistics;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowImgvActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_show_imgv);
		
		PhotoView imgv = (PhotoView) findViewById(R.id.activity_show_imgv_photoview);
		
		String imgUrl = getIntent().getStringExtra("IMGURL");
		
		// DiskCacheStrategy.ALL keeps the fetched picture on disk, so reopening the same URL need
		// not download it again.
		ImageLoader.with(this)
		.load(imgUrl)
		.placeholder(R.drawable.zhanweitu_05_tuijian)
		.diskCacheStrategy(DiskCacheStrategy.ALL)
		.into(imgv);

		imgv.setOnPhotoTapListener(new PhotoTapListener(this));
		
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("p", "1");
		params.put("city", "110000");
		String url = "https://api.carnews.example/ecar/api/index/?sign=4875dcc2a0dbf7e0c7f430a4a9fb9f34&timestamp=1456479137684&city=110000&p=1&";
		
		HttpClient.request(this, url, null, null, false, 1, new ImageRequestCallback(this));
	}
	
	/**
	 * Creates any missing parent folders, then writes the bitmap as JPEG at quality 100. The path
	 * must contain File.separator, since the parent is cut at the last one: "/a/b/c.jpg" yields
	 * the folder "/a/b".
	 */
	public static void saveBitmap(Bitmap bitmap, String path) throws IOException {
		BufferedOutputStream localBufferedOutputStream = null;
		try {
			File localFile = new File(path);
			
			path = path.substring(0, path.lastIndexOf(File.separator));
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// createNewFile does nothing if the file exists; FileOutputStream then truncates it,
			// so an old file is overwritten.
			localFile.createNewFile();
			localBufferedOutputStream = new BufferedOutputStream(new FileOutputStream(localFile));
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, localBufferedOutputStream);
			localBufferedOutputStream.flush();
		} finally {
			if (localBufferedOutputStream != null) {
				try {
					localBufferedOutputStream.close();
				} catch (IOException localIOException) {
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();

		PageStatistics.onPageStart(this.getClass().getName());
		PageStatistics.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageStatistics.onPageEnd(this.getClass().getName());
		PageStatistics.onPause(this);
	}

	/** A tap on the picture closes the screen. */
	static class PhotoTapListener implements PhotoViewAttacher.OnPhotoTapListener {
		private final ShowImgvActivity activity;

		PhotoTapListener(ShowImgvActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPhotoTap(View view, float x, float y) {
			activity.finish();
		}
	}

	/** Nothing on this screen reads the reply. */
	static class ImageRequestCallback implements HttpClient.Callback {
		ImageRequestCallback(ShowImgvActivity activity) {
		}

		@Override
		public void onSuccess(String result) {
		}
	}
}
