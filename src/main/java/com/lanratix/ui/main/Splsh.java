/*
 * Splash screen that waits briefly and then opens either the welcome screen or the desk screen.
 * onCreate starts a thread on this activity; after 1.5 s it posts 220 to the handler, which asks
 * the HTTP manager for the app list and starts GetSplImage, whose thread posts 221 two seconds
 * later. Message 221 reads the "welcome" flag and starts the next activity, so the splash lasts
 * about 3.5 s.
 */
package com.lanratix.ui.main;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanratix.R;
import com.lanratix.http.ImageLoader;
import com.lanratix.httpmanager.SplHTTPManger;

public class Splsh extends Activity implements Runnable{

	public ImageView image1,image2;
	public GetSplImage getSplImage;
	public ImageLoader imageLoader;	
	public SplHTTPManger httpManger;
	public RelativeLayout layout;
	public boolean destroyed;
	 /**
	  * Runs on the main thread, so the worker threads only post codes and all view and activity
	  * work happens here; the same handler is handed to SplHTTPManger.
	  */
	 public Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==220){
				httpManger.getAppList();
				 new Thread(getSplImage).start();
			}
			if(msg.what==0){
				imageLoader.imageLoaded();
			}
			if(msg.what==7301){
				// equals is called on isdisplay, so it must be non-null whenever 7301 arrives; the
				// tag records which URL image2 is meant to show.
				if(httpManger.isdisplay.equals("true")){
					image2.setTag(httpManger.imgurl);
					
					Drawable drawables = imageLoader.setView(layout).loadImage(httpManger.imgurl);
					if(drawables!=null){
						image2.setImageDrawable(drawables);
					}
				}
			}
			// A 221 that comes in after onDestroy, e.g. from before a rotation, opens nothing.
			if(msg.what==221&&!destroyed){
				SharedPreferences settings = getSharedPreferences("SET",
						MODE_PRIVATE);
				// Show the welcome screen until it has been seen once
				boolean first = settings.getBoolean("welcome",
						true);
				// The flag defaults to true when the key is absent, and nothing in this class
				// writes it.
				if(first){
					startActivity(new Intent(Splsh.this,Welcome.class));
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
	
				}else{
					startActivity(new Intent(Splsh.this,DeskActivity.class));
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
				}
			}
		}
	 };
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		getSplImage= new GetSplImage();
		imageLoader=new ImageLoader();
		httpManger = new SplHTTPManger(getApplicationContext(), handler);

		layout=(RelativeLayout)findViewById(R.id.spl_layout);
		image1=(ImageView)findViewById(R.id.splsh_image1);
		image2=(ImageView)findViewById(R.id.splsh_image2);
		new Thread(this).start();
	}

	@Override
	protected void onDestroy() {
		destroyed=true;
		super.onDestroy();
	}

	@Override
	public void run() {
		try{
			Thread.sleep(1500);
			handler.sendEmptyMessage(220);
		}catch(InterruptedException e)
		{}
	} 
	
    class GetSplImage implements Runnable {

		@Override
		public void run() {
			try{
				Thread.sleep(2000);
				handler.sendEmptyMessage(221);
			}catch(InterruptedException e)
			{}
		}
		 
	 }
}
