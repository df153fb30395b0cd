/*
 * Diagnostic screen for sending requests by hand. On start it gathers the push device token, the
 * guid and, when logged in, the uid; it copies them to the clipboard, shows them, and prefills the
 * API base url. Pressing the button parses the parameter field, posts it through HttpClient, and
 * shows the reply together with the time it took.
 */
package com.lanratix;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanratix.http.HttpClient;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.UserSession;

import java.util.HashMap;
import java.util.Map;

public class TestActivity extends AppCompatActivity {

    private EditText inputView;
    EditText urlView;
    EditText paramsView;
    private Button sendButton;
    private TextView resultView;
    /**
     * Set in initDefaults; held in a field so the static listener can post replies to it.
     */
    ResultHandler resultHandler;
    /**
     * Set on each press and read when the reply is shown, so a second press before a reply
     * restarts the timer.
     */
    long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test2);
        bindViews();
        bindListeners();
        initDefaults();
    }

    private void bindViews() {
        inputView = (EditText) findViewById(R.id.test_et);
        urlView = (EditText) findViewById(R.id.test_url_et);
        paramsView = (EditText) findViewById(R.id.test_parameters_et);
        sendButton = (Button) findViewById(R.id.test_btn);
        resultView = (TextView) findViewById(R.id.test_tv);
    }

    private void bindListeners() {
        sendButton.setOnClickListener(new SendClickListener(this));
    }

    private void initDefaults() {
        resultHandler = new ResultHandler();

        // Placed on the clipboard as well as shown, so it can be pasted outside the app.
        String content = "UmengPush:" + AppUtils.deviceToken + "\nguid:" + AppUtils.getGuid(this);
        if (UserSession.isLogin(this)) {
            content = content + "\nuid:" + UserSession.getUserInfo(this).getUid();
        }

        /***获取剪贴板管理器：***/
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setText(content);

        inputView.setText(content);

        urlView.setText("https://apps.auto.tortemex.com/we/api/");

    }

    /**
     * An inner class so it can write resultView; each reply shows as elapsed milliseconds, a
     * newline, then the text of msg.obj.
     */
    class ResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            resultView.setText(System.currentTimeMillis() - startTime
                    + "ms\n" + msg.obj.toString());
        }
    }

    /**
     * Sends the url with the parameters written as k=v pairs joined by '&' and times the reply.
     */
    static class SendClickListener implements View.OnClickListener, HttpClient.Callback {
        private final TestActivity activity;

        SendClickListener(TestActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startTime = System.currentTimeMillis();
            Map<String, String> params = new HashMap<String, String>();
            // Splits on '&' and then at the first '=', so values may contain '='. Example:
            // "a=1&b=x=y" gives a→"1" and b→"x=y". A pair with no '=' or with an empty key is
            // dropped, and a repeated key keeps its last value.
            for (String pair : activity.paramsView.getText().toString().split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
            // Request code 0; this same listener acts as the callback.
            HttpClient.request(activity, activity.urlView.getText().toString().trim(), params, activity.resultHandler, false, 0, this);
        }

        @Override
        public void onSuccess(String result) {
            // obtainMessage(0, result) puts the response body in obj, where ResultHandler reads
            // it.
            activity.resultHandler.obtainMessage(0, result).sendToTarget();
        }
    }
}
