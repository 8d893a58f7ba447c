package com.galrabex.uimanager;

import android.view.View;

/**
 * A form field that validates itself, exposes its view and input, and yields its name-value
 * request entry.
 */
interface IControl
{
    boolean isDataValid();
    UiInputRequestDTO getUiInputRequestDTO();
    UiInput getUiInput();
    View getView();
    void setInvalidDataError();
}
