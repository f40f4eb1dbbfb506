/*
 * Handler.Callback for the SDK's control codes. 272 shows the floating menu; 273 finishes the
 * activity and exits the VM; 274 also kills the process first; 275 and 276 start and stop the
 * service; 277 loads the pay codes. It returns false for every code, so the Handler's own
 * handleMessage still runs afterwards.
 */
package com.dalvorio.sdk;

import android.os.Handler;
import android.os.Message;

import com.dalvorio.Utils.Pay;

class SdkMessageCallback implements Handler.Callback {

    final ZQSDK sdk;

    SdkMessageCallback(ZQSDK paramZQSDK) {
        this.sdk = paramZQSDK;
    }

    @Override
    public boolean handleMessage(Message message) {

        switch (message.what) {
            // 显示菜单
            case 272:
                sdk.showMenuView();
                break;
            case 273:
                // The null check lets the exit go ahead even when no activity is set.
                if (sdk.mActivity != null) sdk.mActivity.finish();
                System.exit(0);
                break;
            case 274:
                if (sdk.mActivity != null) sdk.mActivity.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
            case 275:
                sdk.startService(sdk.mApplication);
                break;
            case 276:
                sdk.stopService();
                break;
            case 277:
                Pay.loadPayCodes();
                break;
            default:
                break;
        }

        return false;
    }
}
