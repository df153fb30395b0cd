package com.lanratix.ui.main;

import android.os.Bundle;
import android.util.DisplayMetrics;

import com.lanratix.newview.FlipperLayout;
import com.lanratix.ui.base.BaseActivity;
import com.lanratix.ui.base.BaseApplication;
import com.lanratix.ui.main.desk.Desktop;

/**
 * 桌面: a FlipperLayout holding the Desktop menu and the DeskChange pages. Sub-screens come back
 * here (singleTask) after setting BaseApplication.ViewFLG to the page to refresh.
 */
public class DeskActivity extends BaseActivity {

	private BaseApplication mApplication;
	private FlipperLayout mRoot;
	private Desktop mDesktop;
	private DeskChange mDeskChange;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApplication = (BaseApplication) getApplication();
		// 屏幕尺寸: every page sizes itself from these
		DisplayMetrics dm = getResources().getDisplayMetrics();
		mApplication.mCenterX = dm.widthPixels / 2;
		mApplication.mCenterY = dm.heightPixels / 2;
		mApplication.den = dm.density;
		BaseApplication.den1 = dm.density;
		BaseApplication.mCenterXs = mApplication.mCenterX;
		BaseApplication.mCenterYs = mApplication.mCenterY;

		mRoot = new FlipperLayout(this);
		mDesktop = new Desktop(mApplication, this);
		mDeskChange = new DeskChange(mApplication, this, this, new OpenListener(), mDesktop);
		mRoot.addView(mDesktop.getView());
		mRoot.addView(mDeskChange.getView());
		mDesktop.setOnChangeViewListener(new ChangeViewListener());
		setContentView(mRoot);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getData(5) itself reads ViewFLG, so it is reset only afterwards
		if (mApplication.ViewFLG != -1) {
			mDeskChange.getData(mApplication.ViewFLG);
			mApplication.ViewFLG = -1;
		}
	}

	class OpenListener implements FlipperLayout.OnOpenListener {
		@Override
		public void open() {
			mRoot.open();
		}
	}

	class ChangeViewListener implements Desktop.onChangeViewListener {
		@Override
		public void onChangeView(int id) {
			mDeskChange.changView(id);
			mRoot.close();
		}
	}
}
