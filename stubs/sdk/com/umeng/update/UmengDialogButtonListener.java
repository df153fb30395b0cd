package com.umeng.update;

/** Stand-in for the Umeng update SDK's dialog callback: 5 = the user chose to update. */
public interface UmengDialogButtonListener {
    void onClick(int status);
}
