/*
 * Lists eight choices and opens PreIdentifyActivity with the picked one's title and a PREID code.
 * shenfenClick is public and takes a View, and nothing in this class attaches it to the eight
 * option layouts. A tap on the outer layout finishes the screen without animation. Start and stop
 * of the screen are reported to PageStatistics under the class name.
 */
package com.lanratix.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanratix.R;
import com.lanratix.bp.PageStatistics;
import com.lanratix.news.PreIdentifyActivity;

public class ShenfenActivity extends AppCompatActivity {
	private LinearLayout xiaokangLayout;
	private LinearLayout fuerdaiLayout;
	private LinearLayout qingnianLayout;
	private LinearLayout shiyongnanLayout;
	private LinearLayout xiaolaobanLayout;
	private LinearLayout baigujingLayout;
	private LinearLayout xiaozhiyuanLayout;
	private LinearLayout gaoguanLayout;
	
	private RelativeLayout relaLayout;
	private LinearLayout topLayout;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_shenfen);
		
		// Views must be found before setListeners attaches listeners to them.
		initViews();
		
		setListeners();
		
		initData();
	}

	private void initViews() {
		xiaokangLayout = (LinearLayout) findViewById(R.id.shenfen_linear1);
		fuerdaiLayout = (LinearLayout) findViewById(R.id.shenfen_linear2);
		qingnianLayout = (LinearLayout) findViewById(R.id.shenfen_linear3);
		shiyongnanLayout = (LinearLayout) findViewById(R.id.shenfen_linear4);
		xiaolaobanLayout = (LinearLayout) findViewById(R.id.shenfen_linear5);
		baigujingLayout = (LinearLayout) findViewById(R.id.shenfen_linear6);
		xiaozhiyuanLayout = (LinearLayout) findViewById(R.id.shenfen_linear7);
		gaoguanLayout = (LinearLayout) findViewById(R.id.shenfen_linear8);
		
		relaLayout = (RelativeLayout) findViewById(R.id.shenfen_rela);
		topLayout = (LinearLayout) findViewById(R.id.shenfen_linear);
	}

	private void setListeners() {
		// Tapping the outer layout closes the screen without a result.
		relaLayout.setOnClickListener(new ShenfenRootClickListener(this));
		
		topLayout.setOnClickListener(new ShenfenTopClickListener(this));
	}
	
	private void initData() {
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Zero animations make the back press close at once, matching the outer-layout tap.
		overridePendingTransition(0, 0);
	}
	
	/**
	 * 身份的点击
	 */
	public void shenfenClick(View v) {
		// These defaults are sent when the view id matches no case: the first option's title with
		// "8".
		String title = getString(R.string.shenfen_xiaokang);
		String preId = "8";
		
		// Ids map to codes out of order: shenfen_linear4 sends PREID "1" with the shiyongnan
		// title, while shenfen_linear1 sends "8". Keep each title and its code in the same case
		// when editing.
		switch (v.getId()) {
		case R.id.shenfen_linear1:
			title = getString(R.string.shenfen_xiaokang);
			preId = "8";
			break;
		case R.id.shenfen_linear2:
			title = getString(R.string.shenfen_fuerdai);
			preId = "7";
			break;
		case R.id.shenfen_linear3:
			title = getString(R.string.shenfen_qingnian);
			preId = "6";
			break;
		case R.id.shenfen_linear4:
			title = getString(R.string.shenfen_shiyongnan);
			preId = "1";
			break;
		case R.id.shenfen_linear5:
			title = getString(R.string.shenfen_xiaolaoban);
			preId = "4";
			break;
		case R.id.shenfen_linear6:
			title = getString(R.string.shenfen_baigujing);
			preId = "3";
			break;
		case R.id.shenfen_linear7:
			title = getString(R.string.shenfen_xiaozhiyuan);
			preId = "2";
			break;
		case R.id.shenfen_linear8:
			title = getString(R.string.shenfen_gaoguan);
			preId = "5";
			break;

		default:
			break;
		}
		
		// This screen is not finished, so going back from PreIdentifyActivity returns here.
		Intent dIntent = new Intent(this, PreIdentifyActivity.class);
		dIntent.putExtra("PREID", preId);
		dIntent.putExtra("TITLE", title);
		startActivity(dIntent);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		// Opened here and closed in onPause with the same class-name key, so the two calls must
		// stay paired.
		PageStatistics.onPageStart(this.getClass().getName());
		PageStatistics.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		PageStatistics.onPageEnd(this.getClass().getName());
		PageStatistics.onPause(this);
	}

	static class ShenfenRootClickListener implements View.OnClickListener {
		private final ShenfenActivity activity;

		ShenfenRootClickListener(ShenfenActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Same zero-animation exit as onBackPressed.
			activity.finish();
			activity.overridePendingTransition(0, 0);
		}
	}

	/** Takes the taps on the panel, so that they do not close the screen. */
	static class ShenfenTopClickListener implements View.OnClickListener {
		ShenfenTopClickListener(ShenfenActivity activity) {
		}

		@Override
		public void onClick(View v) {
		}
	}
}
