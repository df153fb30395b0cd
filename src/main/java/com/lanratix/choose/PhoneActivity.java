/*
 * Shows a phone number passed in the "phone" intent extra and, when the number is tapped, places a
 * call once the CALL_PHONE permission is held. If the permission is missing, it is requested and
 * the call is placed from onRequestPermissionsResult when it is granted; a refusal shows a toast.
 * Both the cancel button and the surrounding area close the screen. Page start and end are
 * reported to PageStatistics in onResume and onPause.
 */
package com.lanratix.choose;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lanratix.R;
import com.lanratix.bp.PageStatistics;

public class PhoneActivity extends Activity {

    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CALL_PHONE = 99;

    private TextView phoneText;

    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone);
        initViews();
        bindListeners();
        loadPhoneNumber();
    }

    private void bindListeners() {
        phoneText.setOnClickListener(new CallButtonListener(this));
        findViewById(R.id.activity_phone_phone_cancel).setOnClickListener(
                new CancelClickListener(this));
        findViewById(R.id.activity_phone_phone_view)
                .setOnClickListener(new ViewPhoneClickListener(this));
    }

    private void initViews() {
        phoneText = (TextView) findViewById(R.id.activity_phone_phone_text);
    }

    private void loadPhoneNumber() {
        // Kept in a field because dialPhone reads it later, after the permission check.
        phone = getIntent().getStringExtra("phone");
        phoneText.setText(phone);
    }

    /**
     * Dials at once if the permission is already granted; otherwise the call waits for the
     * permission result.
     */
    final void checkCallPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        } else {
            dialPhone();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                // grantResults can be empty when the request is interrupted, so the length is
                // checked before reading its first element.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    dialPhone();
                } else {
                    Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    private void dialPhone() {
        if (!phone.equals("")) {
            // ACTION_CALL places the call directly rather than opening the dialer, which is why
            // CALL_PHONE must be granted first.
            Intent phoneIntent = new Intent("android.intent.action.CALL",
                    Uri.parse("tel:" + phone));
            startActivity(phoneIntent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The class name serves as the page name, so the start here and the end in onPause share
        // the same key.
        PageStatistics.onPageStart(this.getClass().getName());
        PageStatistics.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        PageStatistics.onPageEnd(this.getClass().getName());
        PageStatistics.onPause(this);
    }

    static class CallButtonListener implements View.OnClickListener {
        private final PhoneActivity activity;

        CallButtonListener(PhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.checkCallPermission();
        }
    }

    static class CancelClickListener implements View.OnClickListener {
        private final PhoneActivity activity;

        CancelClickListener(PhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }

    /**
     * A tap on the dim area around the dialog closes it.
     */
    static class ViewPhoneClickListener implements View.OnClickListener {
        private final PhoneActivity activity;

        ViewPhoneClickListener(PhoneActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.finish();
        }
    }
}
