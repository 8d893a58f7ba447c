package com.galrabex.uimanager;

/**
 * Notified when the end URL and the final all-done point are reached.
 */
interface IEndUrlReachedListener
{
    void onEndUrlReach();
    void onAllDoneReached();
}
