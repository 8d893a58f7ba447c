/*
 * Base for the library's dialog fragments: it supplies OK and cancel click listeners that report
 * to an optional IDialogResult and then dismiss, keeps the context the subclasses build views
 * with, and sets the window up once the view exists. Subclasses show themselves through
 * getFragmentManager, which also records the context.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

abstract class DialogBase extends DialogFragment {

    protected Context mContext;

    /**
     * The result callback runs before dismiss, and a null dialogResult just skips the callback so
     * the dialog still closes.
     */
    protected View.OnClickListener onOkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialogResult != null) {
                dialogResult.onOk();
            }
            dismiss();
        }
    };

    protected View.OnClickListener onCancelClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dialogResult != null) {
                dialogResult.onCancel();
            }
            dismiss();
        }
    };

    protected IDialogResult dialogResult;

    protected DialogBase() {}

    public IDialogResult getDialogResult() {
        return dialogResult;
    }

    public void setDialogResult(IDialogResult dialogResult) {
        this.dialogResult = dialogResult;
    }

    /**
     * The context must be an AppCompatActivity; any other context fails with ClassCastException at
     * the cast.
     */
    protected FragmentManager getFragmentManager(Context context) {
        mContext = context;
        return ((AppCompatActivity) context).getSupportFragmentManager();
    }

    /**
     * Also keeps the context of a dialog that the framework makes again, which show never reached.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Runs when the view is created, so the setCancelable(false) at its end overrides any
     * cancelable flag a caller set before show.
     */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Keep the keyboard hidden when the dialog opens
        Window window = getDialog().getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        window.setBackgroundDrawableResource(R.drawable.bg_dialog);

        //Disable dialog dismiss on click outside
        setCancelable(false);
    }
}
