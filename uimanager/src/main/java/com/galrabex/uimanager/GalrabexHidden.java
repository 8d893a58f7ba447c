/*
 * Carries a form input that has no on-screen view: getView returns null, isDataValid always
 * passes, and the request sends the input's own preset value under its name.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.view.View;

class GalrabexHidden implements IControl {
    private Context mContext;
    private UiInput mInput;

    @Override
    public void setInvalidDataError() {

    }

    public GalrabexHidden(Context context, UiInput uiInput) {
        mContext = context;

        mInput = uiInput;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public UiInputRequestDTO getUiInputRequestDTO() {
        return new UiInputRequestDTO(mInput.getName(), mInput.getValue().getValue());
    }

    @Override
    public UiInput getUiInput() {
        return mInput;
    }

    @Override
    public View getView() {
        return null;
    }
}
