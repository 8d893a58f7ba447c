/*
 * Holds UI flags (loading, opened from a notification, Google Play availability) and a JSON colour
 * map, shared through the instance MainActivity keeps in its globalState field. getInstance
 * returns that instance while the activity registered by setMainActivity is still reachable;
 * otherwise it returns a fresh default object, so values set on it are not seen by later calls.
 */
package bg.e8888.teaser.android;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class GlobalState {

    private JSONObject globalColors;
    /**
     * Weak, so this static field does not stop a finished activity from being garbage collected.
     */
    private static WeakReference<MainActivity> mainActivityReference;
    private boolean isLoadingActive;
    private boolean isFromNotification;
    private boolean isGooglePlayAvailable;

    public static synchronized void setMainActivity(MainActivity activity) {
        mainActivityReference = new WeakReference<>(activity);
    }

    public static synchronized GlobalState getInstance() {
        if (mainActivityReference != null && mainActivityReference.get() != null) {
            return mainActivityReference.get().globalState;
        }
        return new GlobalState();
    }

    public GlobalState() {
        this.isLoadingActive = false;
        this.isFromNotification = false;
        this.isGooglePlayAvailable = false;
    }

    public boolean isLoadingActive() {
        return isLoadingActive;
    }

    public void setLoading(boolean loadingActive) {
        this.isLoadingActive = loadingActive;
    }

    public boolean isFromNotification() {
        return isFromNotification;
    }

    public void setFromNotification(boolean isFromNotification) {
        this.isFromNotification = isFromNotification;
    }

    public boolean isGooglePlayAvailable() {
        return isGooglePlayAvailable;
    }

    public void setIsGooglePlayAvailable(boolean isGooglePlayAvailable) {
        this.isGooglePlayAvailable = isGooglePlayAvailable;
    }

    public JSONObject getGlobalColors() {
        return globalColors;
    }

    public void setGlobalColors(JSONObject globalColors) {
        this.globalColors = globalColors;
    }
}
