/*
 * Shows a static screen with a back image and two tappable rows, and routes every click through
 * one onClick. The back image closes the screen with a left-sliding transition. Each row starts
 * another settings screen, SetWap or SetGN, with the opposite right-sliding transition.
 */
package com.lanratix.ui.set;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanratix.R;
import com.lanratix.httpmanager.BrandCarHTTPManger;
import com.lanratix.ui.base.BaseActivity;

public class About extends BaseActivity implements View.OnClickListener{
	public ImageView imageView;
	public Dialog dialog;
	public RelativeLayout headLyout1 , headLyout2;
	public BrandCarHTTPManger brandCarHTTPManger;
	public Button button;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);	
		init();
	}
	/**
	 * Registers this activity as the click listener for all three views, so onClick must handle
	 * each of their ids; a clicked view whose id is missing from the switch does nothing.
	 */
	public void init() {	
		imageView = (ImageView) findViewById(R.id.about_imagechange);
		imageView.setOnClickListener(this);
		headLyout1 = (RelativeLayout) findViewById(R.id.guanyu_rela1);
		headLyout1.setOnClickListener(this);
		headLyout2 = (RelativeLayout) findViewById(R.id.guanyu_rela2);
		headLyout2.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about_imagechange:
			finish();
			overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
			break;
		
		case R.id.guanyu_rela2:
			Intent intent2 = new Intent(this, SetWap.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;	
		case R.id.guanyu_rela1:				
			Intent intent = new Intent(this, SetGN.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
			break;
		}
	}
}
