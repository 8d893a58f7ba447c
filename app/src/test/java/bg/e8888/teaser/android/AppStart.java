package bg.e8888.teaser.android;

import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.await;
import static standin.StandIn.log;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher activity under Robolectric against the stand-in backend and prints
 * what it shows. Run by the README's command, not by the test run (its name is not a test's).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        log();
        MainActivity app = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        await(() -> MainActivity.mWebView != null && shadowOf(MainActivity.mWebView).getLastLoadedUrl() != null);
        System.out.println("== the app");
        System.out.println("WebView#webview loaded: " + shadowOf(MainActivity.mWebView).getLastLoadedUrl());
        System.out.println("longToken kept: " + app.getSharedPreferences(app.getString(R.string.prefFile), Context.MODE_PRIVATE)
                .getString("longToken", ""));
        System.out.println("colours: " + GlobalState.getInstance().getGlobalColors());
        System.out.println("loader shown: " + app.findViewById(R.id.loaderView).isShown());
    }
}
