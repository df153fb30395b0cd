/*
 * Lets a signed-in user change the head image, open the nickname screen and log out.
 * HeadImgClickListener first makes sure camera and storage permissions are granted, and
 * onRequestPermissionsResult reopens the dialog once they are. Camera (request 11) and gallery
 * (10) results both go to cropImage (12). handleCropResult then saves the JPEG and starts
 * AvatarUploader, whose thread posts a result code to AccountHandler. The uploading flag is shared
 * between them. onResume reloads the avatar and nickname from UserSession, so values saved by the
 * uploader or the nickname screen appear on return.
 */
package com.lanratix.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lanratix.R;
import com.lanratix.base.BaseActivity;
import com.lanratix.beans.login.UserInfoBean;
import com.lanratix.image.ImageLoader;
import com.lanratix.http.HttpPostUrlconnection;
import com.lanratix.util.AppUtils;
import com.lanratix.utils.UserSession;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 账户设置，包括修改头像和修改昵称
 */
public class AccountSettingsActivity extends BaseActivity {
    /**
     * Package-private so AccountHandler can show the new bitmap after a successful upload.
     */
    ImageView headImgView;

    private RelativeLayout headImgLayout;
    private RelativeLayout usernameLayout;
    private TextView usernameText;
    /**
     * Its visibility also records whether a nickname can still be set: refreshUserInfo hides it
     * once a nickname exists, and UsernameClickListener checks it.
     */
    private ImageView usernameArrow;
    private Button logoutButton;

    /**
     * Kept from the crop until AccountHandler shows it; it is recycled instead when there is no
     * network.
     */
    Bitmap headBitmap;
    private File downloadedHeadFile;


    /**
     * Request code used by HeadImgClickListener and matched in handlePermissionResult.
     */
    private static final int REQUEST_PERMISSION = 100;
    /**
     * cameraUri is set only from Android 7 on; cameraPath is set for every camera shot.
     * onActivityResult prefers cameraUri and falls back to the path.
     */
    Uri cameraUri = null;
    String cameraPath = null;
    /**
     * Set true in the AvatarUploader constructor and cleared by AccountHandler on any message;
     * HeadImgClickListener ignores taps while it is true.
     */
    boolean uploading = false;
    /**
     * Created with the activity on the main thread, so messages posted by AvatarUploader's thread
     * are handled there.
     */
    Handler handler = new AccountHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acount_settings);
        initToolbar();
        bindListeners();
        setupData();
    }

    private void initToolbar() {
        headImgLayout = (RelativeLayout) findViewById(R.id.account_settings_headimg_rela);
        usernameLayout = (RelativeLayout) findViewById(R.id.account_settings_username_rela);

        headImgView = (ImageView) findViewById(R.id.account_settings_headimg_imgv);
        usernameArrow = (ImageView) findViewById(R.id.account_settings_username_right_imgv);
        usernameText = (TextView) findViewById(R.id.account_settings_username_tv);
        logoutButton = (Button) findViewById(R.id.account_settings_logout_btn);
    }

    private void bindListeners() {
        headImgLayout.setOnClickListener(new HeadImgClickListener(AccountSettingsActivity.this));
        usernameLayout.setOnClickListener(new UsernameClickListener(AccountSettingsActivity.this));
        logoutButton.setOnClickListener(new LogoutClickListener(this));
    }

    private void setupData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    /**
     * Without stored user info the views keep their current content. The avatar address is
     * URL-decoded as UTF-8 before loading, and an empty address loads with null.
     */
    private void refreshUserInfo() {
        UserInfoBean userInfoBean = UserSession.getUserInfo(AccountSettingsActivity.this);
        if (userInfoBean != null) {
            try {
                String avatar = URLDecoder.decode(userInfoBean.getAvatar(), "UTF-8");
                if (TextUtils.isEmpty(avatar)) {
                    ImageLoader.loadAvatar(AccountSettingsActivity.this, null, headImgView, true, false);
                } else {
                    ImageLoader.loadAvatar(AccountSettingsActivity.this, avatar, headImgView, true, false);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String usernameStr = userInfoBean.getNickname();
            // Both empty text and the literal text "null" count as no nickname; in that case the
            // row shows the set-name prompt and the arrow is not hidden.
            if (!TextUtils.isEmpty(usernameStr) && !usernameStr.equals("null")) {
                usernameArrow.setVisibility(View.GONE);
                usernameText.setText(usernameStr);
            } else {
                usernameText.setText(getString(R.string.settings_account_username_set));
            }
        }
    }

    /**
     * 弹出选择框修改头像
     */
    final void showHeadImgDialog() {
        // 对话框的构造器
        AlertDialog.Builder builder = new AlertDialog.Builder(AccountSettingsActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getString(R.string.settings_account_headimg_modify));
        builder.setItems(new String[]{getString(R.string.settings_account_headimg_camera),
                getString(R.string.settings_account_headimg_gallery)}, new HeadImgDialogListener(this));
        builder.show();
    }

    /** 主要处理修改头像操作 **/

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 相册选择
            case 10:
                if (resultCode == RESULT_OK) {
                    // The picked image's URI comes back as the data of the result intent.
                    Uri uri = data.getData();
                    cropImage(uri);
                }
                break;
            // 拍照
            case 11:
                if (resultCode == RESULT_OK) {
                    // The content URI is used first. Otherwise the saved file path is tried, and a
                    // missing path or file shows the camera-failed toast.
                    if (cameraUri != null) {
                        cropImage(cameraUri);
                    } else {
                        if (cameraPath != null) {
                            File file = new File(cameraPath);
                            if (file.exists()) {
                                Uri uri = Uri.fromFile(file);
                                cropImage(uri);
                                cameraPath = null;
                            } else {
                                Toast.makeText(AccountSettingsActivity.this, getString(R.string.settings_account_headimg_camera_fail), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AccountSettingsActivity.this, getString(R.string.settings_account_headimg_camera_fail), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            // 裁剪
            case 12:
                if (resultCode == RESULT_OK) {
                    handleCropResult(data);
                }
                break;
        }
    }

    /**
     * 裁剪图片
     */
    private void cropImage(Uri uri) {
        // Asks for a square 300 x 300 crop returned inline ("return-data"), which handleCropResult
        // reads from the "data" extra. The read grant lets the cropper open content URIs.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 12);
    }

    /**
     * 处理裁剪结果
     */
    private void handleCropResult(Intent data) {
        // Null data, extras or bitmap ends here quietly. The bitmap is written as JPEG at quality
        // 100, saved locally first, and uploaded only when a network is available.
        if (data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                headBitmap = extras.getParcelable("data");
                if (headBitmap == null) {
                    return;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                headBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] bytes = baos.toByteArray();
                saveHeadImgToFile(bytes);
                if (HttpPostUrlconnection.IsHaveInternet(this)) {
                    uploadAvatar(bytes);
                } else {
                    headBitmap.recycle();
                    Toast.makeText(this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 上传新的头像
     */
    private void uploadAvatar(byte[] datas) {
        // The uploader's constructor sets uploading before start, so the flag is already true when
        // this returns.
        new AvatarUploader(AccountSettingsActivity.this, datas).start();
    }

    /**
     * 将裁剪后的图片保存到本地文件
     */
    private void saveHeadImgToFile(byte[] bytes) {
        // Always the same file under external storage wemedia/, so each crop overwrites the
        // previous one. Errors are printed, not thrown, so the upload still goes ahead.
        String headImgDir = Environment.getExternalStorageDirectory() + "/wemedia/";
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            File dir = new File(headImgDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            downloadedHeadFile = new File(headImgDir + "downloadHeadimg.jpg");
            fos = new FileOutputStream(downloadedHeadFile);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 用户授权回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    /**
     * 处理授权结果
     */
    private void handlePermissionResult(int requestCode, int[] grantResults) {
        // The dialog opens when the first result is granted; CAMERA comes first in the order
        // HeadImgClickListener requests.
        if (requestCode == REQUEST_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showHeadImgDialog();
                Toast.makeText(this, "授权成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Result of AvatarUploader: 0 the new head image is kept, -100 / -102 refused or failed. */
    static class AccountHandler extends Handler {
        private final AccountSettingsActivity activity;

        AccountHandler(AccountSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // Cleared for every result, so after a failure the head image row responds again.
            activity.uploading = false;
            switch (msg.what) {
                case 0:
                    // The new image replaces the old one only after the server accepted it.
                    activity.headImgView.setImageBitmap(activity.headBitmap);
                    Toast.makeText(activity, activity.getString(R.string.settings_account_headimg_success), Toast.LENGTH_SHORT).show();
                    break;
                case -100:
                case -102:
                    Toast.makeText(activity, activity.getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /** Asks for the camera and storage first where the system wants it. */
    static class HeadImgClickListener implements View.OnClickListener {
        private final AccountSettingsActivity activity;

        HeadImgClickListener(AccountSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (activity.uploading) {
                return;
            }
            // If either permission is missing, both are requested together, and the dialog waits
            // for onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION);
            } else {
                activity.showHeadImgDialog();
            }
        }
    }

    /** A nickname is set once: the row opens the name screen only while there is none. */
    static class UsernameClickListener implements View.OnClickListener {
        private final AccountSettingsActivity activity;

        UsernameClickListener(AccountSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The arrow is hidden once a nickname exists, so the row then does nothing.
            if (activity.usernameArrow.getVisibility() == View.VISIBLE) {
                PersonalActivity.open(activity, ChangeUserNameActivity.class, R.string.settings_account_username_set);
            }
        }
    }

    static class LogoutClickListener implements View.OnClickListener {
        private final AccountSettingsActivity activity;

        LogoutClickListener(AccountSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Clears the session, sets AppUtils.needRefresh to true and closes this screen.
            UserSession.logout(activity);
            AppUtils.needRefresh = true;
            activity.finish();
        }
    }

    /** 0: take a picture into wemedia/cameraHeadimg.jpg; 1: pick one from the gallery. */
    static class HeadImgDialogListener implements DialogInterface.OnClickListener {
        private final AccountSettingsActivity activity;

        HeadImgDialogListener(AccountSettingsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == 0) {
                // The same file is used for every shot, so a new picture overwrites the last one.
                File file = new File(Environment.getExternalStorageDirectory() + "/wemedia/", "cameraHeadimg.jpg");
                file.getParentFile().mkdirs();
                // Stored before launching so onActivityResult can fall back to the file when no
                // content URI exists.
                activity.cameraPath = file.getPath();
                // Other apps may not open file URIs from Android 7 on: the camera gets a content URI.
                if (Build.VERSION.SDK_INT >= 24) {
                    // The authority is the package name plus ".fileprovider".
                    activity.cameraUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // EXTRA_OUTPUT makes the camera write the full picture to the file;
                // onActivityResult reads that file, not the result intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraUri != null ? activity.cameraUri : Uri.fromFile(file));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.startActivityForResult(intent, 11);
            } else {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                activity.startActivityForResult(intent, 10);
            }
        }
    }

    /** Sends the cropped JPEG (base64) as the user's head image and keeps the new address. */
    static class AvatarUploader extends Thread {
        private final AccountSettingsActivity activity;
        private final byte[] datas;

        AvatarUploader(AccountSettingsActivity activity, byte[] datas) {
            this.activity = activity;
            this.datas = datas;
            // Set in the constructor on the calling thread before start, so a second tap is
            // blocked at once.
            activity.uploading = true;
        }

        @Override
        public void run() {
            // Runs off the main thread; all outcomes are reported only through activity.handler.
            UserInfoBean user = UserSession.getUserInfo(activity);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("guid", AppUtils.getGuid(activity));
            params.put("uid", user.getUid());
            params.put("avatar", Base64.encodeToString(datas, Base64.NO_WRAP));
            String result = HttpPostUrlconnection.getHttpData("https://api.example/we/api/uploadavatar", params);
            // A reply that does not start with "{" gives -102. A JSON reply whose status is not
            // "10000" gives -100. Status "10000" stores the new avatar and gives 0.
            int what = -102;
            if (result.startsWith("{")) {
                JSONObject reply = JSON.parseObject(result);
                what = -100;
                if ("10000".equals(reply.getString("status"))) {
                    // The server's new avatar address is saved in the session, so the next
                    // refreshUserInfo loads it.
                    user.setAvatar(reply.getJSONObject("data").getString("avatar"));
                    UserSession.saveUserInfo(activity, user);
                    what = 0;
                }
            }
            activity.handler.sendEmptyMessage(what);
        }
    }
}
