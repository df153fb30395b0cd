package com.umeng.update;

/** Stand-in for the Umeng update SDK's download callback (the stand-in downloads nothing). */
public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
