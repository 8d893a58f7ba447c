/*
 * Downloads a URL into a new temporary APK file in the app's external downloads folder and returns
 * that file's absolute path, posting progress 15 and 85 to the page in MainActivity's WebView
 * along the way. Any exception is logged and swallowed, so the caller gets the path stored by this
 * instance's last successful call, or the empty string if none succeeded.
 */
package bg.e8888.teaser.android;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppDownloader {
    // Global String to save the Path to the downloaded client
    String downloadUrl = "";
    // Global String of the Applicaiotn Url
    String applicationUrl = "";


    /**
     * Downloads client from server
     * @param applicationUrl - String with fetch url
     */
    public String download(String applicationUrl) {

        try {
            // Postback to Browser that Download starts
            MainActivity.mWebView.post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.mWebView.evaluateJavascript("bg.ecard.app.events.trigger(\"update:appProgress\", {progress: 15});", null);
                }
            });

            URL url = new URL(applicationUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setDoOutput(false);
            connection.connect();

            // createTempFile gives each download a unique "appVersion_…apk" name and already
            // creates the file, so the check below deletes it before FileOutputStream recreates it
            // empty.
            File outputFile = File.createTempFile("appVersion_", ".apk", MainActivity.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS));

            Log.d("FILENAME", outputFile.getAbsolutePath());

            if(outputFile.exists()) {
                outputFile.delete();
            }

            FileOutputStream fos = new FileOutputStream(outputFile);
            InputStream is = connection.getInputStream();

            byte[] buffer = new byte[1024];

            int length = 0;
            // Copies in 1 KB chunks until read returns -1 at end of stream; a failure here skips
            // the assignment to downloadUrl below.
            while((length = is.read(buffer)) != -1) {
                fos.write(buffer, 0, length);
            }

            // Postback to Browser that Installation of app starts
            MainActivity.mWebView.post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.mWebView.evaluateJavascript("bg.ecard.app.events.trigger(\"update:appProgress\", {progress: 85});", null);
                }
            });


            fos.close();
            is.close();

            downloadUrl = outputFile.getAbsolutePath();


        } catch (Exception e) {
            Log.e("File downloader", "Update Error: " +e.getMessage());
            e.printStackTrace();
        }

        return downloadUrl;
    }





}
