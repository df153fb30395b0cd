/*
 * Runs the launch screen: it plays a frame animation, asks for the runtime permissions it still
 * lacks, gathers device data, starts a location lookup and, once a city is reported, uploads the
 * locally stored tag before moving on. Every exit path ends in jumpAfterDelay, which posts a
 * DelayedJumpTask on LaunchHandler, so the server replies and the final jump both run through that
 * one handler. The destroyed flag and the callback removal in onDestroy keep a late reply or a
 * pending task from opening the next screen once this one is gone.
 */
package com.lanratix;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.lanratix.base.BaseActivity;
import com.lanratix.http.HttpClient;
import com.lanratix.util.AppLogger;
import com.lanratix.util.AppSetup;
import com.lanratix.util.AppUtils;
import com.lanratix.util.CityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash/Launch Activity with animation
 */
public class LaunchActivity extends BaseActivity {

    /**
     * Passed to requestPermissions; onRequestPermissionsResult does not compare it, since
     * proceedAfterPermissions checks each permission again itself.
     */
    private static final int REQUEST_PERMISSIONS_CODE = 110;
    ImageView launchImageView;
    LaunchHandler handler;
    /**
     * Set only in onDestroy, before the handler's queue is cleared.
     */
    boolean destroyed;
    private AnimationDrawable launchAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);

        initToolbar();
        startAnimationAndPermissions();
    }

    /**
     * Finds the launch views
     */
    private void initToolbar() {
        launchImageView = (ImageView) findViewById(R.id.launch_anim);
    }

    /**
     * Starts the launch animation and requests permissions
     */
    private void startAnimationAndPermissions() {
        // The layout's launch_anim image must carry an AnimationDrawable, or this cast throws.
        launchAnimation = (AnimationDrawable) launchImageView.getDrawable();
        launchAnimation.start();

        // The handler is created before proceedAfterPermissions can reach saveTags or
        // jumpAfterDelay, both of which use it.
        handler = new LaunchHandler();
        AppSetup.init(this);

        // Runtime permissions exist only from API 23; below that they are granted at install and
        // the flow goes straight on.
        if (Build.VERSION.SDK_INT >= 23) {
            List<String> permissionsNeeded = new ArrayList<>();

            // A result of 0 is PackageManager.PERMISSION_GRANTED, so each permission not yet
            // granted is collected for a single request dialog.
            if (ContextCompat.checkSelfPermission(LaunchActivity.this, Manifest.permission.READ_PHONE_STATE) != 0)
                permissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);

            if (ContextCompat.checkSelfPermission(LaunchActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) != 0)
                permissionsNeeded.add(Manifest.permission.ACCESS_FINE_LOCATION);

            if (ContextCompat.checkSelfPermission(LaunchActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0)
                permissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionsNeeded.size() > 0) {
                // The answer comes back in onRequestPermissionsResult, which resumes the flow
                // whether or not anything was granted.
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), REQUEST_PERMISSIONS_CODE);
            } else {
                proceedAfterPermissions();
            }
        } else {
            proceedAfterPermissions();
        }
    }

    /**
     * Proceeds with app flow after permissions are handled
     */
    private void proceedAfterPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Phone details are gathered only when READ_PHONE_STATE is granted; a refusal skips
            // them without stopping the launch.
            if (ContextCompat.checkSelfPermission(LaunchActivity.this, Manifest.permission.READ_PHONE_STATE) == 0) {
                AppSetup.collectDeviceId(this);
                AppSetup.collectPhoneInfo(this);
            }

            // Either branch ends in a location listener whose onLocated calls saveTags, so the
            // launch continues once a city is reported.
            if (ContextCompat.checkSelfPermission(LaunchActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == 0) {
                CityManager.getInstance().startLocation(new LocationReadyListener(this));
            } else {
                checkLocationPermission();
            }
        } else {
            AppSetup.collectDeviceId(this);
            AppSetup.collectPhoneInfo(this);
            CityManager.getInstance().startLocation(new PushInitListener(this));
        }
    }

    /**
     * Requests the location through AppSetup when the location permission is missing
     */
    final void checkLocationPermission() {
        AppSetup.requestLocation(LaunchActivity.this, new LocationCheckListener(this));
    }

    /**
     * Saves selected tags to the server
     */
    final void saveTags() {
        // Reads the stored tag string from the "Tag" preferences; case 0 of LaunchHandler empties
        // it after the server accepts it.
        SharedPreferences shared = getSharedPreferences("Tag", MODE_PRIVATE);
        String tag = shared.getString("tag", "");

        // With no guid or no stored tag there is nothing to send, so the jump is scheduled at once
        // with the 2000 ms delay.
        if (TextUtils.isEmpty(AppUtils.getGuid(LaunchActivity.this)) || TextUtils.isEmpty(tag)) {
            jumpAfterDelay(2000);
            return;
        }

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("tags", tag);
        paramMap.put("guid", AppUtils.getGuid(LaunchActivity.this));
        paramMap.put("guide", "1");
        // 123 is the value LaunchHandler compares with msg.arg1 to pick out replies to this
        // request; a successful reply goes through TagSaveCallback.
        HttpClient.request(this, "https://api.carnews.example/we/api/savetags", paramMap, handler, false, 123, new TagSaveCallback(this));
    }

    /**
     * Schedules the delayed jump task
     *
     * @param time delay in milliseconds, 0 for the default delay
     */
    private void jumpAfterDelay(long time) {
        // A reply that comes in after onDestroy schedules nothing.
        if (destroyed) {
            return;
        }
        // 0 means the default, so jumpAfterDelay(0) and jumpAfterDelay(2000) wait the same 2000
        // ms.
        if (time == 0) {
            time = 2000;
        }

        // If still pending, the task is dropped by removeCallbacksAndMessages in onDestroy.
        handler.postDelayed(new DelayedJumpTask(this), time);
    }

    @Override
    public void onBackPressed() {
        // Disabled
    }

    @Override
    public void onRequestPermissionsResult(int requesetCode, String[] permissions, int[] grantResutlts) {
        super.onRequestPermissionsResult(requesetCode, permissions, grantResutlts);
        // proceedAfterPermissions reads the permission state directly, so the request code and
        // grant array are not inspected here.
        proceedAfterPermissions();
    }

    @Override
    protected void onDestroy() {
        if (launchAnimation != null && launchAnimation.isRunning()) {
            launchAnimation.stop();
            launchAnimation = null;
        }
        // Marked before the queue is cleared, so a callback still in flight cannot add a new jump
        // afterwards.
        destroyed = true;
        if (handler != null) {
            // A null token removes every queued message and Runnable, including a pending
            // DelayedJumpTask.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    /**
     * Handler for launch activity
     */
    class LaunchHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case -102:
                case -100:
                    // For the save-tags response, status "10011" asks to wait the server's
                    // delaytime; any other failure jumps after the default delay.
                    if (msg.arg1 == 123) {
                        // Left at 0 unless the server supplies a delay, so jumpAfterDelay falls
                        // back to 2000 ms. Example: {"status":"10011","delaytime":"5000"} waits
                        // 5000 ms; the same status with an empty delaytime, or any other status,
                        // waits 2000 ms.
                        long delayTime = 0;
                        try {
                            // A body that is not JSON is caught below and leaves the delay at 0.
                            JSONObject o = new JSONObject(msg.obj.toString());
                            if (o.optString("status").equals("10011")) {
                                if (!TextUtils.isEmpty(o.optString("delaytime"))) {
                                    delayTime = Long.parseLong(o.optString("delaytime"));
                                }
                                AppLogger.log("=============delaytime========" + delayTime, true);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        jumpAfterDelay(delayTime);
                        break;
                    }
                    // responses to other requests fall through to the default delay

                case -103:
                    jumpAfterDelay(2000);
                    break;

                // Sent by TagSaveCallback after a successful upload: the stored tag is cleared, so
                // the next launch's saveTags finds it empty and sends nothing, then the jump
                // follows.
                case 0:
                    SharedPreferences shared = getSharedPreferences("Tag", MODE_PRIVATE);
                    // commit writes synchronously, so the tag is cleared before the jump is
                    // scheduled.
                    shared.edit().putString("tag", "").commit();
                    jumpAfterDelay(2000);
                    break;
            }
        }
    }

    /**
     * Location found (fine-location permission granted): the tag upload runs next.
     */
    static class LocationReadyListener implements CityManager.LocationListener {
        private final LaunchActivity activity;

        LocationReadyListener(LaunchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onLocated(CityManager.City city) {
            activity.saveTags();
        }
    }

    /**
     * The same for devices below API 23.
     */
    static class PushInitListener extends LocationReadyListener {
        PushInitListener(LaunchActivity activity) {
            super(activity);
        }
    }

    /**
     * The same for the location requested without the fine-location permission.
     */
    static class LocationCheckListener extends LocationReadyListener {
        LocationCheckListener(LaunchActivity activity) {
            super(activity);
        }
    }

    /**
     * Only a successful reply reaches onSuccess; it posts what 0 so the preference update and the
     * jump run on the handler.
     */
    static class TagSaveCallback implements HttpClient.Callback {
        private final LaunchActivity activity;

        TagSaveCallback(LaunchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onSuccess(String result) {
            activity.handler.sendEmptyMessage(0);
        }
    }

    /**
     * Opens the guide until it has been done once, the main screen after that.
     */
    static class DelayedJumpTask implements Runnable {
        private final LaunchActivity activity;

        DelayedJumpTask(LaunchActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            Class<?> next = AppUtils.isGuideDone(activity) ? MainActivity.class : SplashNewActivity.class;
            activity.startActivity(new Intent(activity, next));
            // Finishing removes the launch screen, so going back from the next screen does not
            // return here.
            activity.finish();
        }
    }
}
