package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stand-in for the Umeng update SDK. There is no update server: a check answers "no update"
 * (status 1) unless a test has set a response with setUpdateResponse, then "update" (status 0).
 * With only-wifi set and no wifi it answers 2. Nothing is downloaded.
 */
public class UmengUpdateAgent {

    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener updateListener;
    private static UmengDownloadListener downloadListener;
    private static UmengDialogButtonListener dialogListener;
    private static UpdateResponse updateResponse;

    /** For tests: the answer the next checks give (null: no update). */
    public static void setUpdateResponse(UpdateResponse response) {
        updateResponse = response;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void update(Context context) {
        forceUpdate(context);
    }

    public static void forceUpdate(Context context) {
        int status;
        if (updateOnlyWifi && !onWifi(context)) {
            status = 2;
        } else if (updateResponse == null) {
            status = 1;
        } else {
            status = 0;
        }
        if (updateListener != null) {
            updateListener.onUpdateReturned(status, status == 0 ? updateResponse : null);
        }
        if (status == 0 && updateAutoPopup) {
            showUpdateDialog(context, updateResponse);
        }
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage(response.version)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialogListener != null) {
                            dialogListener.onClick(5);
                        }
                    }
                })
                .setNegativeButton("以后再说", null)
                .show();
    }

    private static boolean onWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
