/*
 * Background thread that fetches the menu configuration over HTTP with the SDK's device info and
 * parses it into FloatBallView's static menuItems map. It then sends code 103 to FloatBallView's
 * static handler, where MenuConfigCallback handles it. Any exception, such as a network or JSON
 * failure, is printed, and then no message is sent.
 */
package com.dalvorio.sdk;

import android.os.Message;

import com.dalvorio.http.HttpApi;

import org.json.JSONObject;

class CustomerServiceThread extends Thread {
    final FloatBallView floatBall;

    CustomerServiceThread(FloatBallView paramFloatBallView) {
        floatBall = paramFloatBallView;
    }

    public void run() {
        try {
            String info = null;

            HttpApi localHttpApi = HttpApi.getInstance(ZQSDK.getInstance()
                    .getAct());

            info = localHttpApi.fetchMenuConfig(ZQSDK.getInstance()
                    .getDeviceInfo());
            FloatBallView.parseMenuItems(new JSONObject(info));

            Message message = new Message();
            message.what = 103;
            FloatBallView.handler.sendMessage(message);
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
