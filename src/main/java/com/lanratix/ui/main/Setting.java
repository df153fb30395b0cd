/*
 * Builds the settings screen from the settinghead layout and handles its rows: a push toggle saved
 * as "versionupdate" in the "SET" preferences, which also stops or resumes the Ipush service; a
 * cache row that shows and clears the size of three folders; rows that open Feedback, About and
 * SetAppDownload; and an update row driven by UmengUpdateAgent. The constructor finds the views,
 * sets the toggle image from the saved value, runs an update check by clicking the update row, and
 * computes the cache size. The host gets the root from getView and wires the flip button through
 * setOnOpenListener.
 */
package com.lanratix.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tortemex.ipush.client.Ipush;
import com.lanratix.R;
import com.lanratix.http.ImageLoader;
import com.lanratix.newview.FlipperLayout;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.set.About;
import com.lanratix.ui.set.Feedback;
import com.lanratix.ui.set.SetAppDownload;
import com.lanratix.utiltools.CalculatorTools;
import com.lanratix.utiltools.FileTools;
import com.umeng.common.Log;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengDownloadListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.io.IOException;

public class Setting implements View.OnClickListener{
	private FlipperLayout.OnOpenListener mOnOpenListener;
	private ImageView mFlip;
	private View mFriends;
	private Context mContext;
	private BaseApplication mApplication;
	private Activity mActivity;
	public LinearLayout relativeLayout;
	public RelativeLayout headLyout1,headLyout2,headLyout3,headLyout4,headLyout5;
	public Button btntuisong,btnQingchu,btnBanben;
	public TextView txtversion;
	public Setting(BaseApplication application,
			 Context context,
			 Activity activity) {
		this.mApplication = application;
		this.mContext = context;
		this.mActivity = activity;
		mFriends = LayoutInflater.from(context).inflate(R.layout.settinghead,
				null);
		findViewById();
		setListener();
	}
	
	private void findViewById() {
		mFlip = (ImageView) mFriends.findViewById(R.id.setting_imagechange);
		
		
		// Registered with this, but its id has no case in onClick, so a click on it does nothing
		// here.
		relativeLayout = (LinearLayout) mFriends.findViewById(R.id.settingheadlayout);
		relativeLayout.setOnClickListener(this);
		
		headLyout1=(RelativeLayout) mFriends.findViewById(R.id.settinghead_layout1);
		headLyout1.setOnClickListener(this);
		// Shows the cache size; clearing happens through the headLyout1 row, not through this
		// button.
		btnQingchu=(Button) mFriends.findViewById(R.id.setting_button_qingchu);
		btntuisong=(Button) mFriends.findViewById(R.id.setting_tuisong_xiaoxi);
		btntuisong.setOnClickListener(this);
		txtversion=(TextView) mFriends.findViewById(R.id.setting_textview_banbenxiaoxi);
		btnBanben=(Button) mFriends.findViewById(R.id.setting_button_banben);
		headLyout2=(RelativeLayout) mFriends.findViewById(R.id.settinghead_layout2);
		headLyout2.setOnClickListener(this);
		headLyout3=(RelativeLayout) mFriends.findViewById(R.id.settinghead_layout3);
		headLyout3.setOnClickListener(this);
		headLyout4=(RelativeLayout) mFriends.findViewById(R.id.settinghead_layout4);
		// The update row uses the separate listener field instead of this class's onClick.
		headLyout4.setOnClickListener(listener);
		headLyout5=(RelativeLayout) mFriends.findViewById(R.id.settinghead_layout5);
		headLyout5.setOnClickListener(this);
		
//		根据 SET 中的 versionupdate 判断推送是否开启
		SharedPreferences sharedPreferences = mContext.getSharedPreferences("SET", Context.MODE_PRIVATE);
		// A missing key reads as true, so push counts as on until the user turns it off;
		// settingbtn2 is the "on" image.
		boolean versionupdate=sharedPreferences.getBoolean("versionupdate", true);
		if(versionupdate){
			btntuisong.setBackgroundResource(R.drawable.settingbtn2);
		}else{
			btntuisong.setBackgroundResource(R.drawable.settingbtn1);
		}
		
		// Runs the update check at construction. It must come after headLyout4 gets its listener
		// and after btnBanben and txtversion are found, since the callback writes to them.
		headLyout4.performClick();
		getDx();
	}
	
	/**
	 * z is assigned only after all three sizes are read, so any exception leaves it at 0.0 and the
	 * label shows that value with an "M" suffix.
	 */
	public void getDx(){
		Double z=0.0;
		try{
			Double d=FileTools.getFolderSize(new File(ImageLoader.failpath));
			Double d1=FileTools.getFolderSize(new File(BaseApplication.hostpicuri));
			Double d2=FileTools.getFolderSize(new File(BaseApplication.failcacahe));
			z=(d+d1+d2);
		}catch(Exception e){
			e.printStackTrace();
		}	
		btnQingchu.setText(CalculatorTools.getCalculatorResult(z)+"M");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_tuisong_xiaoxi:
			
			// Reads the saved state, flips it, updates the image and Ipush service to match, then
			// writes it back; commit writes synchronously.
			SharedPreferences sharedPreferences = mContext.getSharedPreferences("SET", Context.MODE_PRIVATE);
			boolean versionupdate=sharedPreferences.getBoolean("versionupdate", true);

			if(versionupdate){
				versionupdate=false;
				btntuisong.setBackgroundResource(R.drawable.settingbtn1);
				Ipush.stopService(mContext);
			}else{
				versionupdate=true;
				btntuisong.setBackgroundResource(R.drawable.settingbtn2);
				Ipush.resumeService(mContext);
			}
			SharedPreferences.Editor e=sharedPreferences.edit();
			e.putBoolean("versionupdate", versionupdate);
			e.commit();
			break;
		case R.id.settinghead_layout1:
			// All three deletions share one try, so an IOException skips the remaining folders;
			// the label is set to "0M" either way.
			try {
				FileTools.deleteFolderFile(ImageLoader.failpath,
						false);
				FileTools.deleteFolderFile(BaseApplication.hostpicuri,
						false);
				FileTools.deleteFolderFile(BaseApplication.failcacahe,
						false);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			btnQingchu.setText("0M");
			break;
		case R.id.settinghead_layout2:
			Intent intent=new Intent(mActivity,Feedback.class);
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			break;
		case R.id.settinghead_layout3:
			Intent intent1=new Intent(mActivity,About.class);
			mActivity.startActivity(intent1);
			mActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			break;
		case R.id.settinghead_layout5:
			Intent intent5=new Intent(mActivity,SetAppDownload.class);
			mActivity.startActivity(intent5);
			mActivity.overridePendingTransition(R.anim.push_right_in,R.anim.push_left_out);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Maps statuses 0 to 3 to the update dialog or a toast; other values do nothing.
	 */
	UmengUpdateListener updateListener=new UmengUpdateListener() {

		@Override
		public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
			switch (updateStatus) {
			case 0: // has update
				UmengUpdateAgent.showUpdateDialog(mActivity, updateInfo);
				break;
			case 1: // has no update
				Toast.makeText(mContext, "没有更新", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2: // none wifi
				Toast.makeText(mContext, "没有wifi连接， 只在wifi下更新",
						Toast.LENGTH_SHORT).show();
				break;
			case 3: // time out
				Toast.makeText(mContext, "超时", Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.LOG = true;
			UmengUpdateAgent.setUpdateOnlyWifi(false);
			UmengUpdateAgent.setUpdateAutoPopup(true);
			// The second setUpdateListener call below is the one in effect; it sets the button
			// text and hands every status except 0 to updateListener, so those toasts still
			// appear.
			UmengUpdateAgent.setUpdateListener(updateListener);
			
			UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			    @Override
			    public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) {
			        switch (updateStatus) {
			        case 0: // has update
			        	btnBanben.setText("有新版本!");
						txtversion.setText("发现新版本     "+updateInfo.version);
			            break;
			        case 1: // has no update
			        	btnBanben.setText("已是最新版本!");
			            break;
			       
			        }
			        if (updateStatus != 0) {
			        	updateListener.onUpdateReturned(updateStatus, updateInfo);
			        }
			    }
			});
			
			
			
			
			UmengUpdateAgent.setDownloadListener(new UmengDownloadListener() {
			    @Override
			    public void OnDownloadStart() {
			    }
			    @Override
			    public void OnDownloadUpdate(int arg0) {
			    	
			    }
			    @Override
			    public void OnDownloadEnd(int point, final String filename) {
			    }
			});
			
			
			UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener(){
			    @Override
			    public void onClick(int status) {
			        switch (status) {
			        // Status 5 is the download-start button in the update dialog, labelled as such
			        // in the case comment.
			        case 5: //开始下载
			        	Toast.makeText(mContext, "正在更新", Toast.LENGTH_SHORT).show();
			            break;
			        }
			    }
			});
			// Starts the check; its result arrives in the update listener set above.
			UmengUpdateAgent.forceUpdate(mActivity);
		}
	};

	private void setListener() {
		mFlip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is set only after construction, so the null check covers a tap
				// before setOnOpenListener is called.
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}

			}
		});
	}

	
	public View getView() {
		return mFriends;
	}
	
	
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

}
