/*
 * A generic callback with success and failure notifications that carry no data.
 */
package com.galrabex.uimanager;

public interface ApiResponse<T> {

    void onSuccess();

    void onFailure();

}
