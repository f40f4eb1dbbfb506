/*
 * Builds a confirmation dialog whose layout and views are found by name at construction. Neither
 * button closes the dialog by itself; the listeners passed to the two setters decide, as
 * ConfirmPositiveListener and ConfirmNegativeListener do by dismissing first. Callers write the
 * prompt into messageText.
 */
package com.dalvorio.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvorio.Utils.Utils;

/**
 * Asks the player to confirm a purchase. The caller fills messageText and decides, through the
 * listeners, whether a button closes the dialog.
 */
public class PayDialog extends Dialog
{
    private Button negativeButton, positiveButton;
    public TextView messageText;

    public PayDialog(Context context)
    {
        super(context, 1);
        // If no layout named pay_lly exists, getLayoutID returns 0 and setContentView fails.
        setContentView(Utils.getLayoutID(context, "pay_lly"));
        // The views are looked up only after the layout is set, so these three names must be
        // present in pay_lly.
        negativeButton = findViewById(Utils.getViewID(getContext(), "pay_cancel_Button"));
        positiveButton = findViewById(Utils.getViewID(getContext(), "pay_confirm_Button"));
        messageText = findViewById(Utils.getViewID(getContext(), "message_txt"));
    }

    public void setOnPositiveListener(View.OnClickListener onClickListener)
    {
        positiveButton.setOnClickListener(onClickListener);
    }

    public void setOnNegativeListener(View.OnClickListener onClickListener)
    {
        negativeButton.setOnClickListener(onClickListener);
    }
}
