/*
 * Dialog built from "verificationcode_lly", with cancel and confirm buttons, a content text, a
 * tips text and three edit fields. The views are public, so callers fill and read them directly.
 * Callers attach click behaviour through the two setters, which work only because the constructor
 * has already run initViews.
 */
package com.dalvorio.sdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvorio.Utils.Utils;

public class VerificationCodeDialog extends Dialog
{
 private Button negativeButton;
    public Button positiveButton;
    public TextView contentText, tipsText;
    public EditText firstEdit,secondEdit,resultEdit;

    public VerificationCodeDialog(Context context)
    {
        super(context,1);
        setContentView(Utils.getLayoutID(context,"verificationcode_lly"));
        initViews();
    }

    /**
     * Each view is looked up by resource name, and findViewById returns null when no view in the
     * layout has that id.
     */
    private void initViews()
    {
        negativeButton = findViewById(Utils.getViewID(getContext(), "ver_cancel_Button"));
        positiveButton = findViewById(Utils.getViewID(getContext(), "ver_confirm_Button"));
        contentText = findViewById(Utils.getViewID(getContext(), "content_txt"));
        firstEdit=findViewById(Utils.getViewID(getContext(),"first_edt"));
        secondEdit=findViewById(Utils.getViewID(getContext(),"second_edt"));
        resultEdit=findViewById(Utils.getViewID(getContext(),"result_edt"));
        tipsText=findViewById(Utils.getViewID(getContext(),"tips_txt"));
    }

    /**
     * Replaces any earlier listener. A plain Button in a Dialog does not close it, so the listener
     * must call dismiss itself.
     */
    public void setOnPositiveListener(View.OnClickListener onClickListener)
    {
        positiveButton.setOnClickListener(onClickListener);
    }

    /**
     * Same as the positive setter; negativeButton is private, so this is the only way to attach
     * its handler.
     */
    public void setOnNegativeListener(View.OnClickListener onClickListener)
    {
        negativeButton.setOnClickListener(onClickListener);
    }
}
