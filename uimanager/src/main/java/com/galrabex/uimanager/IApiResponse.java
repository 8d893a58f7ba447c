package com.galrabex.uimanager;

/**
 * Reports an API call's outcome: success, bad request, server error or transport failure.
 */
interface IApiResponse<T>
{
    void onSuccess(T model);

    void onBadRequest(ApiError apiError);

    void onInternalServerError();

    void onCommunicationError(Throwable t);
}
