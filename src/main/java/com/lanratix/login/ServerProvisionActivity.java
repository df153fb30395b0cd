/*
 * Shows the terms text: onCreate finds the text view, then loadAgreement reads the fwtk.txt asset
 * in full, decodes it as UTF-8 and puts it into the view.
 */
package com.lanratix.login;

import android.os.Bundle;
import android.widget.TextView;

import com.lanratix.R;
import com.lanratix.base.BaseActivity;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class ServerProvisionActivity extends BaseActivity {

    private TextView            provisionTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_provision);
        initToolbar();
        loadAgreement();
    }


    /**
     * 初始化布局
     */
    private void initToolbar() {
        provisionTv = (TextView) findViewById(R.id.service_provision_tv);
    }


    /**
     * 获取协议
     */
    private void loadAgreement() {
        String protocol = "";
        InputStream inputStream = null;
        try {
            inputStream = getResources().getAssets().open("fwtk.txt");
            // The buffer is sized by available() and filled by a single read, then decoded as
            // UTF-8.
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            protocol = EncodingUtils.getString(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the stream is released whether or not the read succeeded. A
            // failing close is only printed.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        provisionTv.setText(protocol);
    }
}
