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
            Boolean cancel = false;


            // Postback to Browser that Download starts
            MainActivity.mWebView.post(new Runnable() {
                @Override
                public void run() {
                    MainActivity.mWebView.evaluateJavascript("bg.ecard.app.events.trigger(\"update:appProgress\", {progress: 15});", null);
                }
            });

            URL url = new URL(applicationUrl);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(false);
            c.connect();

            String PATH = Environment.getExternalStorageDirectory().toString();

            File file = new File(PATH);
            File outputFile = File.createTempFile("appVersion_", ".apk", ((MainActivity.getAppContext()).getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)));

            Log.d("FILENAME", outputFile.getAbsolutePath());

            if(outputFile.exists()) {
                outputFile.delete();
            }

            FileOutputStream fos = new FileOutputStream(outputFile);
            InputStream is = c.getInputStream();

            byte[] buffer = new byte[1024];

            int len1 = 0;
            int total = 0;
            // Fixed expected file size
            int fileLenght = 4581692;
            while((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
                total += len1;
                int progress = (total * 100) / fileLenght;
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
            cancel = true;


        } catch (Exception e) {
            Boolean cancel = false;
            Log.e("File downloader", "Update Error: " +e.getMessage());
            e.printStackTrace();
        }

        return downloadUrl;
    }





}
