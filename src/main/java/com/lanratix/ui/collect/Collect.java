/*
 * Activity that shows the collect layout, keeps the application object and a dialog built by
 * TooksUtils, then has init register this activity as the click listener for the return image.
 */
package com.lanratix.ui.collect;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.lanratix.R;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.utiltools.TooksUtils;

public class Collect extends BaseActivity implements View.OnClickListener {

	public Dialog dialog;
	
	public ImageView imageReturn;
	
	public ViewFlipper viewFlipper;
	
	public Button btnDelete;
	
	private BaseApplication mApplication;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect);
		mApplication = (BaseApplication) getApplication();
		dialog = TooksUtils.initDialog(getApplicationContext(),
				this, true, null);

		// init has to run after setContentView, because findViewById only searches the layout set
		// above and would find no return image before it.
		init();
		
	}
	
	
	public void init() {
		imageReturn = (ImageView) findViewById(R.id.collect_imagechange);
		imageReturn.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
	}

}
