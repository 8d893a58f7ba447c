package com.galrabex.uimanager;

/**
 * Receives whether a dialog was confirmed or cancelled.
 */
public interface IDialogResult
{
    void onOk();
    void onCancel();
}
