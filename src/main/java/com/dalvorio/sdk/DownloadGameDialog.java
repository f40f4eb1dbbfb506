/*
 * Untitled dialog inflated from the "downgame_lly" layout. Its "down_btn" button gets a
 * DownloadClickListener, which uses this dialog for its context.
 */
package com.dalvorio.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;

import com.dalvorio.Utils.Utils;

public class DownloadGameDialog extends Dialog {

    private Button downButton;

    public DownloadGameDialog(Context context) {
        super(context);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(Utils.getLayoutID(getContext(), "downgame_lly"));
        initViews();
    }

    private void initViews() {
        downButton = findViewById(Utils.getViewID(getContext(), "down_btn"));
        downButton.setOnClickListener(new DownloadClickListener(this));
    }

}
