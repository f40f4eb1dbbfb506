/*
 * Sends report code "3" with Other.topic and the SDK's device info, so the network call runs off
 * the thread that handled the download click. An HttpRequestException is printed and dropped.
 */
package com.dalvorio.sdk;

import com.dalvorio.Utils.Other;
import com.dalvorio.http.HttpApi;
import com.dalvorio.http.HttpRequestException;

class ReportThread extends Thread {
    final DownloadClickListener downloadListener;

    ReportThread(DownloadClickListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void run() {
        super.run();
        try {
            HttpApi.getInstance(ZQSDK.getInstance().getAct()).report("3", Other.topic, ZQSDK.getInstance().getDeviceInfo());
            return;
        } catch (HttpRequestException e) {
            e.printStackTrace();
        }
    }
}
