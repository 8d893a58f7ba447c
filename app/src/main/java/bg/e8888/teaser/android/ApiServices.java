package bg.e8888.teaser.android;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's data for the backend, posted as mobile_app_info on every load.
 */
public class ApiServices {
    private final SharedPreferences sharedPref;

    public ApiServices(SharedPreferences sharedPref) {
        this.sharedPref = sharedPref;
    }

    /**
     * The token that the backend handed out, the link that opened the app (sent once), the
     * application id and version, the Android version and the device model.
     */
    public JSONObject generateData(Activity activity) {
        JSONObject data = new JSONObject();
        try {
            data.put("longToken", sharedPref.getString("longToken", ""));
            data.put("wantURL", sharedPref.getString("wantURL", ""));
            data.put("appId", BuildConfig.APPLICATION_ID);
            data.put("appVersion", BuildConfig.VERSION_NAME);
            data.put("appVersionCode", BuildConfig.VERSION_CODE);
            data.put("androidVersion", Build.VERSION.RELEASE);
            data.put("deviceModel", Build.MANUFACTURER + " " + Build.MODEL);
        } catch (JSONException e) {
            Log.e("ApiServices", "Error: " + e);
        }
        sharedPref.edit().remove("wantURL").apply();
        return data;
    }
}
