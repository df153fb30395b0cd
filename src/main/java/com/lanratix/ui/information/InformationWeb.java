/*
 * Displays one news article in a WebView and offers sharing through the Umeng social service. The
 * article data comes either from plain intent extras or, when "isflg" is true, from the "extra"
 * object of a JSON string in the "Msg" extra. Both paths fill title, url, share_wap_url and
 * picUrl, which then feed the share text, the share image and the WeChat setup before the page
 * loads. Loading shows a dialog in loadurl, and progress 100 posts 4301 so the handler hides it. A
 * full-screen hint dialog appears on the first visit, tracked in the "SET" preferences.
 */
package com.lanratix.ui.information;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.main.DeskActivity;
import com.lanratix.utiltools.TooksUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import org.json.JSONObject;

public class InformationWeb extends BaseActivity implements View.OnClickListener{
	public Button btnreButton;
    public TextView textTitle;
	public ImageView imageView;
	public ImageView imageViewshare;
	/**
	 * Every share setting below is applied to this one controller, which the factory returns for a
	 * fixed descriptor string.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share.coo", RequestType.SOCIAL);
	public BaseApplication mApplication;
    public WebView webView;
	public String url;
	private WebSettings ws = null;
	public Dialog dialog;
	public Dialog dialogds;
	/**
	 * Heading shown in the title bar; on the non-"isflg" path it is replaced by the "name" extra.
	 */
	public String name = "推荐资讯";
	public String picUrl = "";
	public String share_wap_url = "";
	public String title = "";
	public boolean isflg = false;
	/**
	 * When false, exit starts DeskActivity before finishing this screen.
	 */
	public boolean isopen =true;
	
	public Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) 
		{
			switch (msg.what) {
			case 4301:
				if(dialog.isShowing()){
					dialog.cancel();
				}
				break;
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.informationweb);
		mApplication = (BaseApplication) getApplication();
		// Sina and Tencent Weibo SSO handlers are registered before openShare can be called.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		dialog = TooksUtils.initDialog(getApplicationContext(),this, true, null);
		imageView = (ImageView) findViewById(R.id.informationweb_imagechange);
		imageView.setOnClickListener(this);
		btnreButton = (Button) findViewById(R.id.informationweb_button);
		btnreButton.setOnClickListener(this);
		imageViewshare = (ImageView) findViewById(R.id.informationweb_imageshare);
		imageViewshare.setOnClickListener(this);
		
		SharedPreferences sharedPreferencesFirst = getSharedPreferences("SET", 0);
		// The flag defaults to true, so the hint shows on the first visit; initImageDialog stores
		// false before showing it, so later visits skip it.
		boolean names = sharedPreferencesFirst.getBoolean("InformationWeb", true);
		if(names){
			initImageDialog(getApplicationContext(), this, true);
		}

		textTitle = (TextView) findViewById(R.id.informationweb_title);
		Intent intent = getIntent();
		if (intent != null) {
			isflg = intent.getBooleanExtra("isflg", false);
			isopen = intent.getBooleanExtra("isopen", true);
			// Keys that are missing or null in the JSON leave their fields at their defaults. Any
			// parse failure, such as a missing "Msg" or no "extra" object, is swallowed, and url
			// then stays null so no page loads.
			if (isflg == true) {
				Bundle bundle = intent.getExtras();
				if (bundle != null) {
					String msg = bundle.getString("Msg");
					try {
						JSONObject json = new JSONObject(msg).getJSONObject("extra");
						if(!json.isNull("title")){
							title = json.getString("title");
						}
						if(!json.isNull("url")){
						    url = json.getString("url");
						}
						if(!json.isNull("share_wap_url")){
							share_wap_url = json.getString("share_wap_url");
						}
						if(!json.isNull("image")){
							picUrl = json.getString("image");
						}
					} catch (Exception e) {
					}
				}
			} else {
				url = intent.getStringExtra("url");
				name = intent.getStringExtra("name");
				picUrl = intent.getStringExtra("picurl");
				share_wap_url = intent.getStringExtra("share_wap_url");
				title = intent.getStringExtra("title");
			}
		}
		// This must run after the fields above are filled, because it passes share_wap_url to the
		// WeChat platforms; the setShareContent call below then replaces the text it set.
		addWXPlatform();
		mController.getConfig().setPlatformOrder(SHARE_MEDIA.WEIXIN_CIRCLE,
				SHARE_MEDIA.SINA, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.TENCENT);
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
				SHARE_MEDIA.SMS, SHARE_MEDIA.GOOGLEPLUS, SHARE_MEDIA.EMAIL);
		// The share text is the title joined directly to the share link, with no separator.
		mController.setShareContent(title + share_wap_url);
		UMImage mUMImgBitmap = null;
		// The article image is used when picUrl is non-empty; otherwise the app logo is used.
		if (picUrl != null && picUrl.length() > 0) {
			mUMImgBitmap = new UMImage(getApplicationContext(),picUrl);
			mController.setShareImage(mUMImgBitmap);
		}else{
			mUMImgBitmap = new UMImage(getApplicationContext(),R.drawable.logo);
			mController.setShareImage(mUMImgBitmap);
		}
		if (mUMImgBitmap != null) {
			mController.setShareImage(mUMImgBitmap);
		}
		
		textTitle.setText(name);
		webView = (WebView) findViewById(R.id.webView);
		ws = webView.getSettings();
		ws.setAllowFileAccess(false);
		ws.setJavaScriptEnabled(true);
		ws.setBuiltInZoomControls(true);
		ws.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	
		// 页面加载过程等
		webView.setWebViewClient(new WebViewClient() {

			// Returning true sends in-page links through loadurl, so the dialog covers each
			// navigation.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				return true;
			}

		});

		// JS
		webView.setWebChromeClient(new WebChromeClient() {

			/**
			 * 加载进度条
			 */
			public void onProgressChanged(WebView view, int newProgress) {
				// Only progress 100 closes the dialog.
				if (newProgress == 100) {
					sendMag(4301);
				}
			}

		});
		if (url != null) {
			loadurl(webView, url);
		}
	}
	
	 /**
	  * The preference is written before the dialog is built, so the hint is not shown again even
	  * if this visit ends early. Tapping the image dismisses it, and isCancle decides whether the
	  * back key can cancel it.
	  */
	 public  void initImageDialog(final Context context, final  Activity act, boolean isCancle){
			SharedPreferences settings=getSharedPreferences("SET", 0);
			SharedPreferences.Editor editor= settings.edit();
			editor.putBoolean("InformationWeb", false);
		 	editor.commit();
		 	dialogds = new Dialog(act, R.style.selectorDialog);
			LayoutInflater inflater = LayoutInflater.from(context);
			 View view = inflater.inflate(R.layout.dialog_view1, null);
			 ImageView imageView = (ImageView)view.findViewById(R.id.pro_del_viewPager_image);
			 imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialogds.cancel();
					
				}
			});
			 
			 // The size is twice the application's centre coordinates; for example, a centre of
			 // 540 by 960 gives a 1080 by 1920 dialog.
			 dialogds.setContentView(view, new RelativeLayout.LayoutParams(mApplication.mCenterX * 2, mApplication.mCenterY * 2));
			 dialogds.setCancelable(isCancle);
			 dialogds.show();
	}
	 
	 public  void sendMag(int what){
		 Message msg = mHandler.obtainMessage(what);
		 mHandler.sendMessage(msg);
	 }

	 public void loadurl(final WebView view, final String url) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		view.loadUrl(url);
	 }
	 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.informationweb_imagechange:
			exit();
			break;
		case R.id.informationweb_imageshare:
			mController.openShare(this, false);
			break;
		case R.id.informationweb_button:
			 // This button scrolls the page back to the top.
			 webView.scrollTo(0, 0);
			break;
		}

	}
	
	private void addWXPlatform() {
		// 微信appID
		String appId = "YOUR_WEIXIN_APP_ID";
		// The share text and image are set here with name and picUrl. WeChat and WeChat Moments
		// are then registered with share_wap_url as the target link.
		mController.setShareContent(name);
		if (picUrl != null && picUrl.length() > 0) {
			mController.setShareImage(new UMImage(getApplicationContext(),picUrl));
		}else{
			mController.setShareImage(new UMImage(getApplicationContext(),R.drawable.logo));
		}
		// 添加微信平台
		mController.getConfig().supportWXPlatform(mApplication, appId,share_wap_url);
		// 支持微信朋友圈
		mController.getConfig().supportWXCirclePlatform(mApplication, appId,share_wap_url);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is routed through exit so it behaves like the back image; returning true consumes
		// the key.
		case KeyEvent.KEYCODE_BACK:
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void exit(){
		if(!isopen){
			// The flag is set true before DeskActivity is started, so a second exit call only
			// finishes.
			isopen = true;
			Intent intent = new Intent(this, DeskActivity.class);
			startActivity(intent);
		}
		this.finish();
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_right_out);
	}
	
	/**
	 * Reads the same "extra" JSON shape as the "isflg" branch of onCreate; any parse error is
	 * swallowed.
	 */
	public void jiexi(String content){
		try {
			JSONObject json = new JSONObject(content).getJSONObject("extra");
			if(!json.isNull("title")){
				json.getString("title");
			}
			if(!json.isNull("url")){
			    json.getString("url");
			}
		} catch (Exception e) {
		}
	}
	
}
