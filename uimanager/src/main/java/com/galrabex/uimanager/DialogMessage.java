/*
 * Shows a title, a message and an OK button, with an optional cancel button, in a dialog whose
 * views are built in code from a customizer. Title, message and cancel visibility are stored by
 * their setters and applied only when the view is created, so they must be set before show; later
 * calls do not change a dialog already on screen. Button clicks go to the base class listeners,
 * which report to the result callback and close the dialog.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class DialogMessage extends DialogBase {

    private String mTitle;
    private String mMessage;
    private TextView tvMessage;
    private TextView tvTitle;

    private Button bCancel;
    private Button bOk;

    private UiMessageDialogCustomizer mCustomizer;

    /**
     * GONE by default, so the dialog has only OK unless the caller passes View.VISIBLE before the
     * view exists.
     */
    private int cancelButtonVisibility = View.GONE;

    /**
     * For the framework, which makes the dialog again after a rotation or a restore: it comes back
     * with the default look and no text.
     */
    public DialogMessage(){
        this(new UiMessageDialogCustomizer());
    }

    public DialogMessage(UiMessageDialogCustomizer customizer){
        this.mCustomizer = customizer;
    }

    /**
     * Stored in the same field, which the language allows only because this customizer type is a
     * UiMessageDialogCustomizer.
     */
    public DialogMessage(UiMessageEndDialogCustomizer customizer){
        this.mCustomizer = customizer;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_message, container);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // As in the account picker, a style of 0 means none, so the plain constructor gives the
        // default look.
        if(mCustomizer.getMessageTextStyle() != 0)
            tvMessage = new TextView(mContext, null, 0, mCustomizer.getMessageTextStyle());
        else
            tvMessage = new TextView(mContext);

        if(mCustomizer.getOkButtonStyle() != 0)
            bCancel = new Button(mContext,null, 0, mCustomizer.getOkButtonStyle());
        else
            bCancel = new Button(mContext);

        if(mCustomizer.getOkButtonStyle() != 0)
            bOk = new Button(mContext,null, 0, mCustomizer.getOkButtonStyle());
        else
            bOk = new Button(mContext);

        if(mCustomizer.getHeaderTextStyle() !=0)
            tvTitle = new TextView(mContext,null, 0, mCustomizer.getHeaderTextStyle());
        else
            tvTitle = new TextView(mContext);

        LinearLayout llTitle = view.findViewById(R.id.llTitle);
        LinearLayout llMessage = view.findViewById(R.id.llMessage);
        LinearLayout llButtons = view.findViewById(R.id.llButtons);

        // OK wraps its content and takes no weight, while cancel below matches the parent width
        // with weight 1.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(Utils.dpToPixels(mContext, mCustomizer.getOkButtonMarginsInDP().getStart()),
                Utils.dpToPixels(mContext,mCustomizer.getOkButtonMarginsInDP().getTop()),
                Utils.dpToPixels(mContext,mCustomizer.getOkButtonMarginsInDP().getEnd()),
                Utils.dpToPixels(mContext,mCustomizer.getOkButtonMarginsInDP().getBottom()));
        bOk.setGravity(Gravity.CENTER_HORIZONTAL);
        bOk.setText(mCustomizer.getOkButtonText());
        bOk.setLayoutParams(params);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        params.setMargins(Utils.dpToPixels(mContext,mCustomizer.getOkButtonMarginsInDP().getStart()),
                Utils.dpToPixels(mContext,mCustomizer.getOkButtonMarginsInDP().getTop()),
                Utils.dpToPixels(mContext,mCustomizer.getOkButtonMarginsInDP().getEnd()),
                Utils.dpToPixels(mContext,mCustomizer.getOkButtonMarginsInDP().getBottom()));
        bCancel.setGravity(Gravity.CENTER_HORIZONTAL);
        bCancel.setText(mCustomizer.getCancelButtonText());
        bCancel.setLayoutParams(params);
        // Applied only here, so a visibility set after the view exists has no effect unless the
        // button is changed directly.
        bCancel.setVisibility(cancelButtonVisibility);

        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.weight = 1.0f;
        params.setMargins(Utils.dpToPixels(mContext,mCustomizer.getMessageTextMarginsInDP().getStart()),
                Utils.dpToPixels(mContext,mCustomizer.getMessageTextMarginsInDP().getTop()),
                Utils.dpToPixels(mContext,mCustomizer.getMessageTextMarginsInDP().getEnd()),
                Utils.dpToPixels(mContext,mCustomizer.getMessageTextMarginsInDP().getBottom()));
        tvMessage.setGravity(Gravity.CENTER_HORIZONTAL);
        tvMessage.setLayoutParams(params);

        params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(Utils.dpToPixels(mContext,mCustomizer.getHeaderTextMarginsInDP().getStart()),
                Utils.dpToPixels(mContext,mCustomizer.getHeaderTextMarginsInDP().getTop()),
                Utils.dpToPixels(mContext,mCustomizer.getHeaderTextMarginsInDP().getEnd()),
                Utils.dpToPixels(mContext,mCustomizer.getHeaderTextMarginsInDP().getBottom()));
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        tvTitle.setLayoutParams(params);

        // OK is added before cancel, the reverse of the account picker's order.
        llTitle.addView(tvTitle);
        llMessage.addView(tvMessage);
        llButtons.addView(bOk);
        llButtons.addView(bCancel);

        // setupUI runs last because it writes into the views made above.
        setupUI();
    }

    void setupUI(){
        // A null title or message leaves the text view empty, as TextView.setText shows null as
        // empty text.
        tvTitle.setText(mTitle);
        tvMessage.setText(mMessage);
        bOk.setOnClickListener(onOkClick);
        bCancel.setOnClickListener(onCancelClick);
    }

    void setTitle(String title){
        this.mTitle = title;
    }

    void setMessage(String message){
        this.mMessage = message;
    }

    public int getCancelButtonVisibility() {
        return cancelButtonVisibility;
    }

    public void setCancelButtonVisibility(int cancelButtonVisibility) {
        this.cancelButtonVisibility = cancelButtonVisibility;
    }

    /**
     * The context must be an AppCompatActivity, as getFragmentManager casts it; returns this so
     * the caller can keep the shown dialog.
     */
    public DialogMessage show(Context context){
        mContext = context;
        show(super.getFragmentManager(context), "fragment_picker");
        return this;
    }
}
