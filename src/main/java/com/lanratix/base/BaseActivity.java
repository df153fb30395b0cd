/*
 * Base class for the app's activities: creation applies the night theme when it is on and notifies
 * the push agent, each start binds the shared toolbar views from the current layout, and resume
 * and pause report the page to PageStatistics under the runtime class name. Pausing also hides the
 * soft keyboard, the ad and any loading indicator, so subclasses that override these lifecycle
 * methods must call super to keep that behaviour.
 */
package com.lanratix.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.MainActivity;
import com.lanratix.R;
import com.lanratix.util.AdManager;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.PageStatHelper;
import com.lanratix.bp.PageStatistics;
import com.lanratix.webview.WebViewActivity;
import com.umeng.message.PushAgent;

public class BaseActivity extends AppCompatActivity {

    public final int requestCode = 100;
    private View statusBarBg,windowBg;
    public RelativeLayout toolbar, toolbarBackRela, toolbarRightRela;
    public ImageView toolbarBackImg, toolbarRightImg;
    public TextView toolbarTitle, toolbarRightText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme changes only when AppUtils reports night mode; otherwise the activity's
        // declared theme stays in effect.
        if(AppUtils.isNightMode(this)){
            setTheme(R.style.NightTheme);
        }
        PushAgent.getInstance(this).onAppStart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, after the subclass has set its content view in onCreate, so the
        // lookups find the layout's views; each restart rebinds the fields and sets a new back
        // listener.
        initToolbar();
    }

    private void initToolbar(){

            statusBarBg = findViewById(R.id.statusbar_bg);
            windowBg = findViewById(R.id.window_bg);

        // MainActivity is excluded, so its toolbar fields stay null; other activities whose layout
        // lacks the toolbar id also skip all binding.
        if (!(this instanceof MainActivity)) {

            toolbar = (RelativeLayout)findViewById(R.id.toolbar);

            if(null != toolbar){

                toolbarBackRela = (RelativeLayout)findViewById(R.id.toolbar_back_rela);
                toolbarRightRela = (RelativeLayout)findViewById(R.id.toolbar_right_rela);

                toolbarBackImg = (ImageView)findViewById(R.id.toolbar_back_imgv);
                toolbarRightImg = (ImageView)findViewById(R.id.toolbar_right_imgv);

                toolbarTitle = (TextView)findViewById(R.id.toolbar_title_tv);
                toolbarRightText = (TextView)findViewById(R.id.toolbar_right_tv);

                // When a toolbar is present, the title and back-container ids must be in the same
                // layout, because both are used without a null check. The title comes from the
                // launching Intent's TITLE string extra.
                toolbarTitle.setText(getIntent().getStringExtra("TITLE"));

                // WebViewActivity gets no back listener here, so its back area does not finish it
                // through this code.
                if(!(this instanceof WebViewActivity)){
                    toolbarBackRela.setOnClickListener(new ToolbarBackClickListener(this));
                }
            }
        }

    }


    protected void showToast(String message) {
        Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        PageStatistics.onPageStart(getClass().getName());
        PageStatistics.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(getClass().getName());
        PageStatistics.onPause(this);
        // Runs on every pause, so leaving any screen drops the keyboard, ad and loading state
        // shown on it.
        hideKeyboard();
        AdManager.hide();
        PageStatHelper.dismissLoading();
    }


    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        // getCurrentFocus() is null when no view has focus; that exception, like any other here,
        // is swallowed, so the call then does nothing.
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // 空实现，供子类重写
    @CallSuper
    @UiThread
    protected void onLayoutReady() {

    }

    /**
     * Static, so it holds only the activity passed in, which it finishes on any click.
     */
    static class ToolbarBackClickListener implements View.OnClickListener {
        private final BaseActivity activity;

        ToolbarBackClickListener(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

}
