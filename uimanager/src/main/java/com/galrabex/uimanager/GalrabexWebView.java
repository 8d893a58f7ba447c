/*
 * Runs a web page flow described by a UiAction inside a WebView that also serves as an IControl.
 * The caller constructs it, may set an IEndUrlReachedListener, then calls load to open the
 * action's start URL. The inner client upgrades http links to https and sends non-web schemes to
 * other apps. After each finished page it notifies the listener, signalling the end URL only when
 * the loaded URL matches it.
 */
package com.galrabex.uimanager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

class GalrabexWebView extends WebView implements IControl {

    private Context mContext;
    private UiAction mAction;
    private IEndUrlReachedListener mEndUrlReachedListener;


    public GalrabexWebView(Context context, UiAction action) {
        super(context);
        mContext = context;
        mAction = action;

        // Setting this client routes link handling and page-finished callbacks through
        // GalrabexWebViewClient instead of the default behavior.
        setWebViewClient(new GalrabexWebViewClient());
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(true);
        WebSettings webSettings = this.getSettings();
        // JavaScript and DOM storage are enabled for page scripts, while pages loaded from file
        // URLs are denied access to other files and origins.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        webSettings.setUseWideViewPort(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUserAgentString("Mozilla/5.0 (Linux; U; Android 10; SM-G960F Build/QP1A.190711.020; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/95.0.4638.50 Mobile Safari/537.36 OPR/60.0.2254.59405");
    }


    void load() {
        String url = mAction.getStartUrl();
        if (url.contains("http://")) {
            url = url.replace("http://", "https://");
        }
        this.loadUrl(url);
    }

    void setEndUrlReachedListener(IEndUrlReachedListener listener){
        mEndUrlReachedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    private class GalrabexWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true means the client handled the URL itself; returning false lets the
            // WebView load it as is. An http URL is cancelled and reloaded as https.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                if (url.contains("http://")) {
                    view.loadUrl(url.replace("http://", "https://"));
                    return true;
                }
                return false;
            } else {
                // Non-web schemes are handed to an external app (e.g. a bank app)
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    view.getContext().startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException anfe) {
                    Toast.makeText(view.getContext(), view.getContext().getString(R.string.no_bank_app), Toast.LENGTH_SHORT).show();
                }
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mAction.getEndUrl() != null && url.toLowerCase().startsWith(mAction.getEndUrl().toLowerCase())) {
                if(mEndUrlReachedListener != null){
                    mEndUrlReachedListener.onEndUrlReach();
                }
            }
            Log.d("IRIS-UI", "URL LOADED" + url);
            // Forces a redraw once the page has loaded.
            GalrabexWebView.this.invalidate();

            // onAllDoneReached runs after every finished page, not only at the end URL, and after
            // onEndUrlReach when both apply.
            if(mEndUrlReachedListener != null){
                mEndUrlReachedListener.onAllDoneReached();
            }
        }
    }

    @Override
    public UiInput getUiInput() {
        return null;
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public void setInvalidDataError() {

    }
    @Override
    public UiInputRequestDTO getUiInputRequestDTO(){
        return null;
    }

    @Override
    public View getView() {
        return this;
    }
}
