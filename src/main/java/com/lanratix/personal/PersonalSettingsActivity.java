/*
 * Runs the settings screen for image loading mode, text size, account, image cache, about, push
 * notifications, push sound and the update check. onCreate looks up the views, attaches one
 * listener per row and fills in the current values. The no-photo mode comes from ImageLoader, the
 * text size from AppUtils, the cache size from a CacheSizeTask, and the two push switchers from
 * PushAgent and AppUtils. Row and dialog listeners keep a reference to the activity and call its
 * package-private fields and methods, such as setPushEnabled, computeCacheSize and noPhotoText. A
 * switcher's selected state stands for on: a tap flips it, applies the new value, then stores it
 * back in the switcher.
 */
package com.lanratix.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.image.ImageLoader;
import com.lanratix.login.LoginActivity;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.UserSession;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import java.io.File;
import java.util.Arrays;

public class PersonalSettingsActivity extends BaseActivity {

    private RelativeLayout noPhotoLayout;
    private RelativeLayout textSizeLayout;
    private RelativeLayout accountLayout;
    private RelativeLayout cacheLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout updateLayout;
    private RelativeLayout pushLayout;
    private RelativeLayout pushSoundLayout;

    /**
     * Written by refreshSettingValues and, after a choice or a cache clear, by
     * NoPhotoDialogListener, TextSizeDialogListener and CacheSizeTask.
     */
    TextView noPhotoText;
    TextView textSizeText;
    TextView cacheText;

    /**
     * Selected means enabled; the push click listeners read isSelected to decide the next state.
     */
    ImageSwitcher pushSwitcher;
    ImageSwitcher pushSoundSwitcher;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_settings);
        initToolbar();
        bindListeners();
        refreshSettingValues();
    }

    private void initToolbar(){
        noPhotoLayout = (RelativeLayout) findViewById(R.id.settings_nophoto_rela);
        textSizeLayout = (RelativeLayout) findViewById(R.id.settings_textsize_rela);
        accountLayout = (RelativeLayout) findViewById(R.id.settings_account_rela);
        cacheLayout = (RelativeLayout) findViewById(R.id.settings_cache_rela);
        aboutLayout = (RelativeLayout) findViewById(R.id.settings_about_rela);
        updateLayout = (RelativeLayout) findViewById(R.id.settings_update_rela);
        pushLayout = (RelativeLayout) findViewById(R.id.settings_tuisong_rela);
        pushSoundLayout = (RelativeLayout) findViewById(R.id.settings_tuisongshengyin_rela);
        noPhotoText = (TextView) findViewById(R.id.settings_nophoto_tv);
        textSizeText = (TextView) findViewById(R.id.settings_textsize_tv);
        cacheText = (TextView) findViewById(R.id.settings_cache_tv);
        pushSwitcher = (ImageSwitcher) findViewById(R.id.settings_tuisong_swicher);
        pushSoundSwitcher = (ImageSwitcher) findViewById(R.id.settings_tuisongshengyin_swicher);
    }

    private void bindListeners(){
        noPhotoLayout.setOnClickListener(new SettingsNoPhotoClickListener(this));
        textSizeLayout.setOnClickListener(new SettingsTextSizeClickListener(this));
        accountLayout.setOnClickListener(new SettingsAccountClickListener(this));
        cacheLayout.setOnClickListener(new SettingsCacheClickListener(this));
        aboutLayout.setOnClickListener(new SettingsAboutClickListener(this));
        pushLayout.setOnClickListener(new SettingsPushClickListener(this));
        pushSoundLayout.setOnClickListener(new SettingsPushSoundClickListener(this));
        updateLayout.setOnClickListener(new SettingsUpdateClickListener(this));
    }

    /**
     * Calls enable or disable only when the agent's isEnabled differs from the wanted state, so
     * asking for the current state makes no call on the agent.
     */
    final void setPushEnabled(boolean enabled){
        if (enabled){
            if (!PushAgent.getInstance(PersonalSettingsActivity.this).isEnabled()) {
                PushAgent.getInstance(PersonalSettingsActivity.this).enable();

            }
        } else {

            if (PushAgent.getInstance(PersonalSettingsActivity.this).isEnabled()) {
                PushAgent.getInstance(PersonalSettingsActivity.this).disable();
            }
        }
    }

    /**
     * Sets the agent's sound flag and also saves the choice through AppUtils; refreshSettingValues
     * later reads the saved value, not the agent, to set the switcher.
     */
    final void setPushSoundEnabled(boolean enabled){
        if (enabled){
            PushAgent.getInstance(PersonalSettingsActivity.this).setNotificationPlaySound(1);
            AppUtils.setPushSoundEnabled(PersonalSettingsActivity.this, true);
        } else {
            PushAgent.getInstance(PersonalSettingsActivity.this).setNotificationPlaySound(2);
            AppUtils.setPushSoundEnabled(PersonalSettingsActivity.this, false);
        }
    }

    /**
     * An AsyncTask can be executed only once, so each call builds a new task. That task measures
     * the image_manager_disk_cache folder under getCacheDir() and writes the result into cacheText
     * when it finishes.
     */
    private void computeCacheSize(){
        CacheSizeTask cacheSizeTask = new CacheSizeTask(cacheText);
        cacheSizeTask.execute(new File(getCacheDir(), "image_manager_disk_cache"));
    }

    /**
     * Positions 0 and 2 get their own labels; every other value, 1 included, falls to the default
     * settings_nophoto_yes label.
     */
    private String noPhotoSettingToString(int type){
        String msg = "";
        switch (type) {
            case 0:
                msg = getString(R.string.settings_nophoto_no);
                break;
            case 2:
                msg = getString(R.string.settings_nophoto_wifi);
                break;
            default:
                msg = getString(R.string.settings_nophoto_yes);
                break;
        }
        return msg;
    }

    private void showNoPhotoDialog(){
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(PersonalSettingsActivity.this, 5);
        // The item order no, yes, wifi makes each tapped index equal the mode number that
        // noPhotoSettingToString maps back to the same label.
        String[] titles = new String[] {getString(R.string.settings_nophoto_no), getString(R.string.settings_nophoto_yes), getString(R.string.settings_nophoto_wifi)};
        alertDialog.setItems(titles, new NoPhotoDialogListener(this));

        alertDialog.show();
    }

    @Override
    protected void onLayoutReady() {
        super.onLayoutReady();
    }

    /**
     * Fills each row from stored state, and the cache size arrives later from the task. The
     * switchers are only ever set to selected here, so when push or sound is off they keep
     * whatever state they already had.
     */
    private void refreshSettingValues(){
        noPhotoText.setText(noPhotoSettingToString(ImageLoader.getNoPhotoMode(PersonalSettingsActivity.this)));
        // getSavedTextSize gives the stored index, and getTextSizeName turns it into the same
        // label the text-size dialog lists for that index.
        textSizeText.setText(AppUtils.getTextSizeName(PersonalSettingsActivity.this, AppUtils.getSavedTextSize(PersonalSettingsActivity.this)));
        computeCacheSize();
        if (PushAgent.getInstance(PersonalSettingsActivity.this).isEnabled()) {
            pushSwitcher.setSelected(true);
        }
        if (AppUtils.isPushSoundEnabled(PersonalSettingsActivity.this)) {
            pushSoundSwitcher.setSelected(true);
        }
    }


    /**
     * Inner, not static, so it can be created from the activity. onPreExecute shows a progress
     * text, doInBackground adds up the file sizes on a worker thread, and onPostExecute formats
     * the total into targetView on the main thread; updateProgress is empty, so progress calls
     * change nothing.
     */
    class CacheSizeTask extends AsyncTask<File, Long, Long> {

        final TextView targetView;

        public CacheSizeTask(TextView v) {
            targetView = v;
        }

        @Override
        protected void onPreExecute() {
            targetView.setText("计算中...");
        }

        @Override
        protected Long doInBackground(File... path) {
            return computeSize(path);
        }

        @Override
        protected void onProgressUpdate(Long... values) {
            updateProgress(values);
        }

        @Override
        protected void onPostExecute(Long result) {
            showSize(result);
        }

        protected void updateProgress(Long... values) {
        }

        /**
         * Adds up every given path. A RuntimeException during the walk, such as a
         * SecurityException from a file check, is reported by posting CacheSizeErrorRunnable to
         * the main looper, since this method runs on the worker thread and must not touch views.
         * It then returns 0.
         */
        protected Long computeSize(File... path) {
            try {
                long size = 0;
                for (File f : path) {
                    size += getFileSize(f);
                }
                return size;
            } catch (RuntimeException ex) {
                final String message = String.format("Cannot get size of %s: %s", Arrays.toString(path), ex);
                new Handler(Looper.getMainLooper()).post(new CacheSizeErrorRunnable(this, message));
            }

            return 0L;
        }

        protected void showSize(Long result) {
            // formatFileSize turns the byte count into short text with a unit, using the view's
            // context for the locale.
            String format = Formatter.formatFileSize(targetView.getContext(), result);
            targetView.setText(format);
        }

        /**
         * Recurses into directories and adds the length of each file inside; directory entries add
         * nothing of their own. A null file, or a directory whose listFiles returns null, counts
         * as 0. Example: files of 100 and 250 bytes plus a subfolder holding a 50-byte file total
         * 400.
         */
        private long getFileSize(File file) {
            if (file == null) {
                return 0;
            }
            if (file.isDirectory()) {
                long size = 0;
                File[] list = file.listFiles();
                if (list == null) {
                    return 0;
                }
                for (File f : list) {
                    size += getFileSize(f);
                }
                return size;
            } else {
                return file.length();
            }
        }

    }

    static class SettingsNoPhotoClickListener implements View.OnClickListener {
        private final PersonalSettingsActivity activity;

        SettingsNoPhotoClickListener(PersonalSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showNoPhotoDialog();
        }
    }

    /** The chosen position is the no-photo mode: 0 no, 1 yes, 2 on Wi-Fi only. */
    static class NoPhotoDialogListener implements DialogInterface.OnClickListener {
        private final PersonalSettingsActivity activity;

        NoPhotoDialogListener(PersonalSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Saves first, then relabels from the same index, so the row text matches the stored
            // mode.
            ImageLoader.setNoPhotoMode(activity, which);
            activity.noPhotoText.setText(activity.noPhotoSettingToString(which));
            dialog.dismiss();
        }
    }

    /** Offers the five text sizes, 0 to 4. */
    static class SettingsTextSizeClickListener implements View.OnClickListener {
        private final PersonalSettingsActivity activity;

        SettingsTextSizeClickListener(PersonalSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Index i is both the dialog position and the text-size value, so
            // TextSizeDialogListener can save the tapped position directly.
            String[] names = new String[5];
            for (int i = 0; i < names.length; i++) {
                names[i] = AppUtils.getTextSizeName(activity, i);
            }
            new AlertDialog.Builder(activity, 5).setItems(names, new TextSizeDialogListener(activity)).show();
        }
    }

    static class TextSizeDialogListener implements DialogInterface.OnClickListener {
        private final PersonalSettingsActivity activity;

        TextSizeDialogListener(PersonalSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Saves the tapped index as the text size and updates this row's label at once,
            // without reloading the screen.
            AppUtils.setTextSize(activity, which);
            activity.textSizeText.setText(AppUtils.getTextSizeName(activity, which));
            dialog.dismiss();
        }
    }

    /** Signed in: the account settings; signed out: the login screen. */
    static class SettingsAccountClickListener implements View.OnClickListener {
        private final PersonalSettingsActivity activity;

        SettingsAccountClickListener(PersonalSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (UserSession.isLogin(activity)) {
                PersonalActivity.open(activity, AccountSettingsActivity.class, R.string.settings_account);
            } else {
                PersonalActivity.open(activity, LoginActivity.class, R.string.login_title);
            }
        }
    }

    /** Empties the image cache on a worker thread, then measures it again. */
    static class SettingsCacheClickListener implements View.OnClickListener {
        private final PersonalSettingsActivity activity;

        SettingsCacheClickListener(PersonalSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Glide requires clearMemory on the main thread and clearDiskCache off it, which is
            // why the two clears run on different threads.
            Glide.get(activity).clearMemory();
            new Thread() {
                @Override
                public void run() {
                    Glide.get(activity).clearDiskCache();
                    // Back on the UI thread, the size is measured only after clearDiskCache has
                    // returned, so the new reading comes from the emptied folder.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            activity.computeCacheSize();
                            Toast.makeText(activity, activity.getString(R.string.settings_cache_cleared), Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }.start();
        }
    }

    static class SettingsAboutClickListener implements View.OnClickListener {
        private final PersonalSettingsActivity activity;

        SettingsAboutClickListener(PersonalSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            PersonalActivity.open(activity, AboutActivity.class, R.string.settings_about);
        }
    }

    static class SettingsPushClickListener implements View.OnClickListener {
        private final PersonalSettingsActivity activity;

        SettingsPushClickListener(PersonalSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Flips the switcher's current state, applies it to the push agent, then stores it in
            // the switcher, so the switcher keeps showing what was last asked for.
            boolean on = !activity.pushSwitcher.isSelected();
            activity.setPushEnabled(on);
            activity.pushSwitcher.setSelected(on);
        }
    }

    static class SettingsPushSoundClickListener implements View.OnClickListener {
        private final PersonalSettingsActivity activity;

        SettingsPushSoundClickListener(PersonalSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            boolean on = !activity.pushSoundSwitcher.isSelected();
            // Same flip-apply-store order as the push row, but the value also goes into AppUtils
            // storage through setPushSoundEnabled.
            activity.setPushSoundEnabled(on);
            activity.pushSoundSwitcher.setSelected(on);
        }
    }

    /** Checks for a newer version now, on any network: a newer one brings the update dialog. */
    static class SettingsUpdateClickListener implements View.OnClickListener {
        private final PersonalSettingsActivity activity;

        SettingsUpdateClickListener(PersonalSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            UmengUpdateAgent.setUpdateOnlyWifi(false);
            UmengUpdateAgent.setUpdateAutoPopup(true);
            // The listener is registered on UmengUpdateAgent before forceUpdate, so the result of
            // this check reaches UpdateResultListener.
            UmengUpdateAgent.setUpdateListener(new UpdateResultListener(activity));
            UmengUpdateAgent.forceUpdate(activity);
        }
    }

    static class UpdateResultListener implements UmengUpdateListener {
        private final PersonalSettingsActivity activity;

        UpdateResultListener(PersonalSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
            // Only statuses 1 and 3 get a toast, with the settings_update_latest and net_error
            // texts; any other status shows nothing from this listener.
            if (updateStatus == 1) {
                Toast.makeText(activity, activity.getString(R.string.settings_update_latest), Toast.LENGTH_SHORT).show();
            } else if (updateStatus == 3) {
                Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Shows that the cache could not be measured. */
    static class CacheSizeErrorRunnable implements Runnable {
        /**
         * Holds the task so that run, posted to the main looper, can reach targetView from the
         * right thread.
         */
        private final CacheSizeTask task;
        private final String message;

        CacheSizeErrorRunnable(CacheSizeTask task, String message) {
            this.task = task;
            this.message = message;
        }

        @Override
        public void run() {
            // Replaces the cache text with settings_cache_unknown and toasts the message built in
            // computeSize, which names the paths and the exception.
            task.targetView.setText(R.string.settings_cache_unknown);
            Toast.makeText(task.targetView.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
