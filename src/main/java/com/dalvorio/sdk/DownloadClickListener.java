/*
 * Click handler for the download dialog's button. It opens the system uninstall prompt for the
 * app's own package, then opens the configured game download URL, then reports the click on a
 * ReportThread.
 */
package com.dalvorio.sdk;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class DownloadClickListener implements View.OnClickListener {
    final DownloadGameDialog dialog;

    DownloadClickListener(DownloadGameDialog downloadGameDialog) {
        this.dialog = downloadGameDialog;
    }

    public void onClick(View view) {
        android.net.Uri uri = Uri
                .parse("package:"
                        + this.dialog.getContext().getPackageName());
        // startActivity returns at once, so the uninstall prompt and the URL viewer are launched
        // back to back without waiting for each other.
        Intent intent = new Intent(Intent.ACTION_DELETE, uri);
        this.dialog.getContext().startActivity(intent);

        intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri localUri = Uri
                .parse(ZQSDK.getInstance().getDeviceInfo().getDownGameUrl());

        intent.setData(localUri);
        this.dialog.getContext().startActivity(intent);
        (new ReportThread(this)).start();
    }
}
