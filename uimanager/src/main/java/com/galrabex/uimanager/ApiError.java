package com.galrabex.uimanager;

import com.google.gson.annotations.SerializedName;

/**
 * Gson-mapped error body of a 4xx answer.
 */
class ApiError {
    @SerializedName("message")
    private String message;

    String getMessage() {
        return message;
    }
}
