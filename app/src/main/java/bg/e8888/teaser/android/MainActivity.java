/*
 * Hosts the single-page web client in a WebView and wires it to the device. Start-up (and each
 * later resume) gathers the stored token, any pending app link and the device data through
 * ApiServices, adds the Firebase push token when Play services are present, and posts it all to
 * the backend in getMain. The reply supplies the page URL, colours and routing config, which are
 * kept in fields and in GlobalState for later callbacks. The loaded page then calls back through
 * the mobileAPP JavaScript interface to recolour the bars, hide the loader, switch keyboard mode,
 * or start Google Pay or IrisUiManager payments, whose results go back to the page through
 * evaluateJavascript. A 15-second timer and the load error callbacks send the user to
 * NoConnectionActivity when the page never arrives.
 */
package bg.e8888.teaser.android;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;

import bg.e8888.teaser.android.pay.CheckoutViewModel;
import bg.e8888.teaser.android.pay.Constants;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.AutoResolveHelper;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.contract.TaskResultContracts;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;
import com.galrabex.uimanager.IUiManagerCallback;
import com.galrabex.uimanager.IrisUiManager;
import com.galrabex.uimanager.UiAccountsPopupCustomizer;
import com.galrabex.uimanager.UiCustomizer;
import com.galrabex.uimanager.UiMessageDialogCustomizer;
import com.galrabex.uimanager.UiMessageEndDialogCustomizer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many callbacks here run on other threads (Timer, JavaScript bridge, Firebase, Google Pay), so UI
 * work is pushed to the main thread through runOnUiThread, a Handler, or mWebView.post.
 */
public class MainActivity extends AppCompatActivity {
    private static final String TAG = "TT";
    /**
     * Set to the application context in onCreate and handed out by getAppContext; it stays null
     * until the first onCreate has run.
     */
    private static Context context;
    /**
     * Assigned only in startLoadingPage, which runs when the backend reply carries homeURL. The
     * timer and onKeyDown check it for null; handlePaymentSuccess, handleError and the bridge
     * methods use it directly, so they rely on a page having been loaded first.
     */
    public static WebView mWebView;

    /**
     * Legacy upload callback, stored by the three-argument-free openFileChooser overloads in the
     * chrome client below.
     */
    private ValueCallback<Uri> mUploadMessage;
    private Uri mCapturedImageURI = null;
    /**
     * Pending callback from onShowFileChooser; onActivityResult answers it exactly once and then
     * clears it, and onShowFileChooser cancels a leftover one with null before storing a new one.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Holds a "file:" prefixed path to the temp photo, so that Uri.parse in onActivityResult
     * yields a file URI when the camera returns no data.
     */
    private String mCameraPhotoPath;

    /**
     * Both request codes equal 1, so a result from the legacy chooser enters the same branch in
     * onActivityResult whenever mFilePathCallback is also set.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static final String PACKAGE_INSTALLED_ACTION = "bg.e8888.teaser.android.SESSION_API_PACKAGE_INSTALLED";
    SharedPreferences sharedPref;
    /**
     * Set in onPageFinished and read by the start-up timer to decide whether to show the error
     * screen.
     */
    private boolean isPageLoadedComplete = false;
    /**
     * Stays true until the page calls clearLoader with appInit true. While true,
     * shouldOverrideUrlLoading loads every unmatched URL itself and onPageFinished only makes the
     * WebView visible instead of hiding the loader.
     */
    private boolean isFirstLoad = true;
    private CheckoutViewModel model;
    public boolean isLoadingActive = true;
    public boolean isFromNotification = true;
    public boolean isGooglePlayAvailable = false;
    /**
     * Set in onCreate and cleared by the first onResume, so the resume that immediately follows
     * creation does not post a second load to the backend.
     */
    public boolean isFirstStart = false;

    /** Web Related */
    private JSONObject appConfig;

    /** Global state related*/
    GlobalState globalState;

    /** Colors related */
    private JSONObject customColors;
    public JSONObject globalColors;

    /** Google pay related*/
    public String gpaySum = "";

    /** Google pay stuff */
    private final ActivityResultLauncher<Task<PaymentData>> paymentDataLauncher =
            registerForActivityResult(
                    new TaskResultContracts.GetPaymentDataResult(),
                    result -> {
                        // Only SUCCESS reaches the page with a token; CANCELED and unknown codes
                        // are ignored, and the two error codes are forwarded through handleError,
                        // which also tells the page.
                        switch (result.getStatus().getStatusCode()) {
                            case CommonStatusCodes.SUCCESS:
                                handlePaymentSuccess(result.getResult());
                                break;
                            case CommonStatusCodes.CANCELED:
                                break;
                            case CommonStatusCodes.INTERNAL_ERROR:
                                handleError(result.getStatus().getStatusCode(),
                                        "Unexpected non API exception when trying to deliver the task result"
                                                + " to an activity!");
                                break;
                            case AutoResolveHelper.RESULT_ERROR:
                                handleError(result.getStatus().getStatusCode(), result.getStatus().getStatusMessage());
                                break;
                            default:
                                // do nothing.
                        }
                    });

    /**
     * @return Returns the application context
     */
    public static Context getAppContext() {
        // Null if read before any MainActivity has run onCreate.
        return MainActivity.context;
    }

    /** Image create inside the app */
    private File createImageFile() throws IOException {
        Log.d("INSIDE IMAGE CREATE", TAG);
        // The pattern gives a sortable local timestamp; createTempFile then appends random digits
        // and ".jpg", so two photos taken in the same second still get distinct files.
        @SuppressLint("SimpleDateFormat") String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The app-specific pictures directory needs no storage permission; if getExternalFilesDir
        // returns null, createTempFile falls back to the system temp directory.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        Log.d("FILENAME", imageFile.getAbsolutePath());
        return imageFile;
    }

    /**
     * Handles payment success: sends the Google Pay token and the stored sum to the web page.
     *
     * @param paymentData the payment data returned by Google Pay
     */
    private void handlePaymentSuccess(PaymentData paymentData) {
        // The PaymentData JSON holds paymentMethodData.tokenizationData.token, whose value is
        // itself a JSON string; a missing key throws JSONException and is only logged in the outer
        // catch, so the page then receives nothing.
        final String paymentJson = paymentData.toJson();
        try{
            JSONObject tokenObject = new JSONObject(paymentJson);
            final JSONObject paymentMethodData = tokenObject.getJSONObject("paymentMethodData");
            paymentMethodData.getJSONObject("info");
            // Only the token length is logged, not the token itself.
            Log.d("Google Pay token", "length: " + paymentMethodData.getJSONObject("tokenizationData").getString("token").length());

            // evaluateJavascript must run on the WebView's thread, so the work is queued there
            // with post.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The token is a JSON string inside the payment JSON, and signedKey and
                        // signedMessage are JSON strings inside that, so each layer is parsed
                        // again; a token that lacks any of these fields throws here.
                        String token = paymentMethodData.getJSONObject("tokenizationData").getString("token");
                        JSONObject jsonToken = new JSONObject(token);
                        String signedKey = jsonToken.getJSONObject("intermediateSigningKey").getString("signedKey");
                        String signedMessage = jsonToken.getString("signedMessage");

                        JSONObject returningMerchant = new JSONObject();
                        returningMerchant.put("signature", jsonToken.getString("signature"));

                        JSONObject intermediateSigningKey = new JSONObject();
                        intermediateSigningKey.put("signedKey", new JSONObject(signedKey));
                        intermediateSigningKey.put("signatures", jsonToken.getJSONObject("intermediateSigningKey").getJSONArray("signatures"));

                        returningMerchant.put("intermediateSigningKey", intermediateSigningKey);
                        returningMerchant.put("protocolVersion", jsonToken.getString("protocolVersion"));
                        returningMerchant.put("signedMessage", new JSONObject(signedMessage));

                        Log.d("Sum before ECARD", gpaySum);
                        // Backslashes are doubled so the single-quoted JavaScript literal keeps
                        // them intact. The sum goes through JSONObject.quote and Number, so a
                        // stored "12.50" becomes Number("12.50"), which is 12.5, while an empty or
                        // non-numeric sum yields NaN.
                        mWebView.evaluateJavascript("bg.ecard.GooglePaySendToken('"+ token.replace("\\", "\\\\") +"', Number(" + JSONObject.quote(gpaySum) + "));", null);

                    } catch (JSONException e) {
                        // A parse failure inside the posted runnable is rethrown unchecked on the
                        // UI thread rather than reported to the page.
                        throw new RuntimeException(e);
                    }
                }
            });
        } catch (JSONException e) {
            // Failures before posting are only logged; the page is not told about them.
            Log.e("handlePaymentSuccess", "Error: " + e);
        }

    }

    /**
     * Logs a Google Pay error and reports it to the web page.
     *
     * @param statusCode will hold the value of any constant from CommonStatusCode or one of the
     *                   WalletConstants.ERROR_CODE_* constants.
     */
    private void handleError(int statusCode, @SuppressLint("MissingPermission") String message) {
        // The message is logged but not passed on; the page only learns the numeric status code.
        Log.e("loadPaymentData failed", String.format(Locale.getDefault(), "Error code: %d, Message: %s", statusCode, message));
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The page gets the code inside a plain string, so status code 8 arrives as the
                // single argument 'error: {type: 8}', through the same function used for
                // successful tokens.
                mWebView.evaluateJavascript("bg.ecard.GooglePaySendToken('error: {type: "+statusCode+"}');", null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Answers the WebView file chooser only while a callback is pending; every other result,
        // and code 1 with no pending callback, goes to the superclass.
        if(requestCode==INPUT_FILE_REQUEST_CODE && mFilePathCallback !=null) {
            Uri[] results = null;
            Log.d("INSIDE PIC","resultCode = "+ resultCode);
            Log.d("INSIDE PIC","requestCode = "+ requestCode);
            // Check that the response is a good one
            if(resultCode==Activity.RESULT_OK) {
                    // When the camera writes to EXTRA_OUTPUT it returns no data, so a missing data
                    // string is taken to mean a photo was taken and the saved path is used
                    // instead.
                    if(data == null || data.getDataString() == null) {
                        // If there is not data, then we may have taken a photo
                        Log.d("DATA", "There is no data");
                        if(mCameraPhotoPath!=null) {
                            results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                        }
                    } else {
                        String dataString = data.getDataString();
                        Log.d("DATA", "There is data:" + data.toString());
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }

            // The callback is answered even on cancel (with null), since WebView waits for an
            // answer before it can open another chooser; clearing it prevents a second delivery.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else {
            // The superclass dispatches results for launchers registered with
            // registerForActivityResult, which the Google Pay launcher above relies on.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Sets up the activity and starts requesting the app data
     */
    @SuppressLint("TrulyRandom")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("ACTIVITY", "START");

        // Tells the onResume that follows this onCreate to skip its keep-alive reload.
        isFirstStart = true;

        setContentView(R.layout.activity_main);
        // Global state related
        globalState = new GlobalState();
        // Registers this activity statically with GlobalState so other components can reach it.
        GlobalState.setMainActivity(this);
        // Google pay related
        FirebaseApp.initializeApp(this.getApplicationContext());
        // The ViewModel reports Google Pay readiness asynchronously; setGooglePayAvailable copies
        // it into GlobalState, where the isGooglePayAvailable bridge method reads it.
        model = new ViewModelProvider(this).get(CheckoutViewModel.class);
        model.canUseGooglePay.observe(this, this::setGooglePayAvailable);
        // Normal coding
        context=getApplicationContext();
        // On Android 13 and later this asks for the notification permission if not yet granted.
        checkNotifPermissions();
        getWindow().getDecorView().setSystemUiVisibility(0);
        // Must be assigned before startingProcess, because ApiServices reads and writes these
        // preferences.
        sharedPref = getSharedPreferences(
                getString(R.string.prefFile), Context.MODE_PRIVATE);
        //TimeOut - if the page has not loaded, show the error screen
        Timer myTimer = new Timer();
        // One-shot check 15 seconds after start. If the page has not finished and its progress is
        // below 30, say 20, the error screen opens; at 50 only the loader is hidden and the page
        // keeps loading. If the backend has not answered yet, mWebView is null, the condition is
        // false, and the loader is hidden without an error.
        myTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so view changes are moved to the main
                // thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        System.out.println("Times Up");
                        if (!isPageLoadedComplete) {
                            if (mWebView != null && mWebView.getProgress() < 30) {
                                Log.d("testTimeout", "timeout ...........");
                                cancelLoader();
                                // Cancelling and purging ends the Timer's background thread, which
                                // would otherwise stay alive after its single run.
                                myTimer.cancel();
                                myTimer.purge();
                                goToError();
                            } else {
                                cancelLoader();
                                myTimer.cancel();
                                myTimer.purge();
                            }
                        } else {
                            myTimer.cancel();
                            myTimer.purge();
                            cancelLoader();
                        }
                    }
                });
            }

        }, 15000);
        //APPLINK
        Intent intent = getIntent();
        // Data is present when the activity was started from an app link.
        Uri data = intent.getData();

        if (data != null) {
            Log.d("APPLINK_DATACreate", data.toString());
            // Stored as wantURL so ApiServices.generateData sends it with the next load and then
            // removes it.
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("wantURL", data.toString());
            editor.apply();
            IrisUiManager manager = IrisUiManager.getInstance();
            // Links whose string contains "8888" stay with the web page only; any other link
            // IrisUiManager accepts as valid is handed to it as well.
            if(!data.toString().contains("8888") && manager != null && manager.isValidDeepLink(data)){
                manager.handleDeepLink(data);
            }
        }
        // STARTING PROCESS
        //Check for push notif updated and keep alive
        if(getIntent().getExtras() != null) {
            // The isUpdated extra cancels the notification with id 8888 and starts a load without
            // push parameters.
            if (getIntent().getExtras().getBoolean("isUpdated", false)) {
                Log.d(TAG, "Inside extras: ");
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(8888);
                Log.d(TAG, "Push notif canceled");
                startingProcess(false, "");
            } else {
                // push_params may be null when the extra is absent; startingProcess leaves null or
                // empty values out of the request.
                String push_params = getIntent().getExtras().getString("push_params");
                Log.d(TAG, "Key: " + "push_params" + " Value: " + push_params);
                startingProcess(false, push_params);
            }
        } else {
            startingProcess(false, "");
        }
        Log.d("ACTIVITY", "START end");
    }

    /**
     * Builds a full-screen overlay on the content view and starts an IrisUiManager pay-by-click
     * flow inside it for the given token; everything runs in a main-thread post because the bridge
     * calls this from a background thread.
     */
    private void startIris(String token, boolean bool){
        //Run on Main UI Thread
        new Handler(Looper.getMainLooper()).post(() -> {
            // The containing layout for the View.
            final ViewGroup viewContainer = findViewById(android.R.id.content);
            // A clickable full-screen wrapper consumes touches, so the WebView underneath cannot
            // be used while the payment UI is shown.
            final FrameLayout wrapper = new FrameLayout(MainActivity.this);
            wrapper.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT));
            // Needs colours holding afterLoader.statusBar, as set from the backend's customColors
            // or by persistColors; without that key the JSONException is rethrown unchecked.
            JSONObject globalColors = globalState.getGlobalColors();
            try {
                wrapper.setBackgroundColor(Color.parseColor(globalColors.getJSONObject("afterLoader").getString("statusBar")));
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            wrapper.setClickable(true);

            // The View that will be moved into the wrapper.
            final LinearLayout floatingBox = new LinearLayout(MainActivity.this);
            floatingBox.setOrientation(LinearLayout.VERTICAL);
            floatingBox.setLayoutParams(
                    new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            FrameLayout.LayoutParams.WRAP_CONTENT,
                            Gravity.CENTER
                    )
            );
            // A dimension resource is reused as the inner padding on all four sides.
            final int padding = (int) getResources().getDimension(R.dimen.pay_button_generic_min_height);
            floatingBox.setPadding(padding,padding,padding,padding);

            wrapper.addView(floatingBox);
            // Outcomes are only logged; nothing here reports them back to the web page.
            final IUiManagerCallback iUiManagerCallback = new IUiManagerCallback() {
                @Override
                public void onSuccess(String s) {
                    Log.d("succ", s);
                }

                @Override
                public void onCancel() {
                    Log.d(TAG, "onCancel");
                }

                @Override
                public void onError() {
                    Log.d(TAG, "onError");
                }

                @Override
                public void onPaymentConsent(String bindId) {}

                @Override
                public void onTimeout() {}

                @Override
                public void onCommunicationError(Throwable error) {
                    Log.d("CommError", error.toString());
                }
            };

            // Added to the activity's content view, above the layout holding the WebView.
            viewContainer.addView(wrapper);

            // Adds the system bar heights to the padding, so with a padding of 16 px and a 24 px
            // status bar the top padding becomes 40 px and content stays out from under the bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                wrapper.setOnApplyWindowInsetsListener((v, insets) -> {
                    floatingBox.setPadding(
                            padding,
                            insets.getSystemWindowInsetTop() + padding,
                            padding,
                            insets.getSystemWindowInsetBottom() + padding
                    );
                    return insets.consumeSystemWindowInsets();
                });
            }

            // The customizers only set margins, styles and button labels for the IrisUiManager
            // screens; "Да" and "Не" are the dialog's confirm and cancel labels.
            final UiCustomizer uiCustomizer = new UiCustomizer();

            uiCustomizer.setDataFieldMarginsInDP(0, 0, 0,0);
            uiCustomizer.setTextViewMarginsInDP(10,2,2,0);
            uiCustomizer.setActionButtonMarginsInDP(20, 0, 0, 0);
            uiCustomizer.setTextViewStyle(R.style.Base_TextAppearance_AppCompat_Title_Inverse);
            uiCustomizer.setEditTextStyle(R.style.edit_text);
            uiCustomizer.setTextViewBankTitleStyle(R.style.Base_TextAppearance_AppCompat_Title_Inverse);
            uiCustomizer.setActionButtonStyle(R.style.button_custom);
            uiCustomizer.setBankListBackground(R.drawable.bg_account_item);
            uiCustomizer.setBankListSpanCount(3);

            final UiMessageDialogCustomizer messageDialogCustomizer = new UiMessageDialogCustomizer();
            messageDialogCustomizer.setHeaderTextStyle(R.style.text_view_bank_title_custom);
            messageDialogCustomizer.setOkButtonStyle(R.style.button_custom);
            messageDialogCustomizer.setOkButtonText("Да");
            messageDialogCustomizer.setCancelButtonText("Не");
            messageDialogCustomizer.setHeaderTextMarginsInDP(5,5,5, 5);
            messageDialogCustomizer.setMessageTextMarginsInDP(16,32,5, 5);
            messageDialogCustomizer.setOkButtonMarginsInDP(20,10,10,10);

            final UiAccountsPopupCustomizer accountsPopupCustomizer = new UiAccountsPopupCustomizer();

            accountsPopupCustomizer.setHeaderTextStyle(R.style.text_view);
            accountsPopupCustomizer.setOkButtonStyle(R.style.button_custom);
            accountsPopupCustomizer.setCancelButtonStyle(R.style.button_custom);
            accountsPopupCustomizer.setAccountItemBackground(R.drawable.bg_account_item);

            final UiMessageEndDialogCustomizer endDialogCustomizer = new UiMessageEndDialogCustomizer();

            endDialogCustomizer.setHeaderTextStyle(R.style.text_view_bank_title_custom);
            endDialogCustomizer.setMessageTextStyle(R.style.text_view);
            endDialogCustomizer.setOkButtonStyle(R.style.button_custom);
            endDialogCustomizer.setHeaderTextMarginsInDP(5,5,5, 5);
            endDialogCustomizer.setMessageTextMarginsInDP(16,32,5, 5);
            endDialogCustomizer.setOkButtonMarginsInDP(20,10,10,10);

            uiCustomizer.setShowCloseButton(true);

            // createManager binds the manager to this activity and the wrapper, and has to come
            // before the setters and payByClick that use it.
            IrisUiManager.getInstance().createManager(MainActivity.this, wrapper, "YOUR_IRIS_APP_ID", BuildConfig.IRIS_API_URL, "bg", iUiManagerCallback);
            IrisUiManager.getInstance().setPayByClickUrl(BuildConfig.IRIS_PAYBYCLICK_URL);
            IrisUiManager.getInstance().setUiCustomizer(uiCustomizer);
            IrisUiManager.getInstance().setUiIbanPopupCustomizer(accountsPopupCustomizer);
            IrisUiManager.getInstance().setUiMessageDialogCustomizer(messageDialogCustomizer);
            IrisUiManager.getInstance().setUiMessageEndDialogCustomizer(endDialogCustomizer);
            // The token is the hash the page sent through paymentMsg.
            IrisUiManager.getInstance().payByClick(token);

        });
    }

    /**
     * Google Play Available
     * @param isAvailable Boolean param to check if Google pay is Available
     */
    private void setGooglePayAvailable(boolean isAvailable) {
        if(isAvailable) {
            Log.d("GOOGPL", "Its available");
        } else {
            Log.d("GOOGPL", "NNOOOOO");
        }

        // GlobalState is the copy read by the bridge; the field below only mirrors it for logging.
        globalState.setIsGooglePlayAvailable(isAvailable);
        this.isGooglePlayAvailable = isAvailable;
        Log.d("Google pay state : ", String.valueOf(globalState.isGooglePlayAvailable()));
        Log.d("Google pay local state:", String.valueOf(this.isGooglePlayAvailable));

    }

    /**
     * requestPayment
     */
    public void requestPayment(@SuppressLint("MissingPermission") String message) {
        // Bridge calls arrive on a WebView background thread, so the task and its launcher are
        // started on the main thread.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    // The message must be JSON with amount, mid, merchantName and currencyAlpha
                    // strings; any missing key throws and is rethrown unchecked.
                    JSONObject data = new JSONObject(message);
                    // Saved before launching so handlePaymentSuccess can send the same amount back
                    // to the page with the token.
                    MainActivity.this.gpaySum = data.getString("amount");

                    Task<PaymentData> paymentDataTask = model.getLoadPaymentDataTask(data.getString("amount"), Constants.PAYMENT_GATEWAY_TOKENIZATION_NAME, data.getString("mid"), data.getString("merchantName"), data.getString("currencyAlpha"));
                    // When the task completes, the launcher opens the Google Pay sheet and its
                    // result is handled in the switch of paymentDataLauncher.
                    paymentDataTask.addOnCompleteListener(paymentDataLauncher::launch);
                } catch (JSONException e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * startingProcess
     * @param keepAlive wheter its from resume
     * @param push_params push parameters
     */
    private void startingProcess(boolean keepAlive, String push_params) {
        // A one-element array lets the anonymous listener write the token; on the branch without
        // Play services it stays null.
        final String[] token = new String[1];
        // Start Creating the data and sending
        ApiServices apiServices = new ApiServices(sharedPref);
        // With Play services the load waits for the Firebase token callback; without them it is
        // sent at once.
        if (checkPlayServices()) {
            //Get Firebase Token
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
                @Override
                public void onComplete(@NonNull Task<String> task) {
                    // Without a token (offline, say) the data goes as it does without Play services.
                    token[0] = task.isSuccessful() ? task.getResult() : null;
                    Log.d("FIREBASE", String.valueOf(token[0]));
                    // generateData reads and then removes wantURL, so an app link is sent in only
                    // one request.
                    JSONObject data = apiServices.generateData(MainActivity.this);
                    try {
                        data.put("push_notify", token[0]);
                        // Empty or null push parameters are left out of the request.
                        if (push_params != null && !push_params.equals("")) {
                            data.put("push_params", push_params);
                        }
                        // Make Http request
                        getMain(data, getApplicationContext(), keepAlive);
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            // send data without Firebase Token
            JSONObject data = apiServices.generateData(MainActivity.this);
            try {
                // Putting a null value removes the key in org.json, so here push_notify is simply
                // absent from the request.
                data.put("push_notify", token[0]);
                if (push_params != null && !push_params.equals("")) {
                    data.put("push_params", push_params);
                }
                Log.d("LLLOOOGGGG", data.toString());
                getMain(data, getApplicationContext(), keepAlive);
            } catch (UnsupportedEncodingException | JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only logs a grant; a denial is not acted on.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            Log.i(TAG, "Permission Already Granted");
        }
    }

    /**
     * Returns false as soon as one permission is missing; a null context, null array or empty
     * array returns true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    private void checkNeededPermissions(){
        // On Android 11 and later storage and camera are requested on every call, without checking
        // whether they were already granted.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA
            }, 1);
            Environment.isExternalStorageManager();
        } else {
            //below android 11
            String[] permissions = {Manifest.permission.CAMERA};
            // Below Android 11 only the camera permission is checked and requested.
            if (!hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA
                }, 1);
            }
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) { //permission is automatically granted on sdk<23 upon installation
                Log.v("Permission", "Storage Permission is granted");
            }
        }
    }

    private void checkNotifPermissions() {
        // POST_NOTIFICATIONS exists only from Android 13, so older versions skip the request.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            String[] permissions = {Manifest.permission.POST_NOTIFICATIONS};
            if (!hasPermissions(this, permissions)) {
                ActivityCompat.requestPermissions(this, permissions, 1);
            }
        }
    }

    private boolean checkPlayServices() {
        // Any status other than SUCCESS, including one that needs an update, counts as
        // unavailable.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        return resultCode == ConnectionResult.SUCCESS;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        // Handles links and notification taps that arrive while this activity already exists.
        super.onNewIntent(intent);
        final Bundle extras = intent.getExtras();
        Log.d("TUKA SME", "INSTALLER INTENT");
        //First activity was opened using applink
        Intent launchIntent = getIntent();
        Uri launchData = launchIntent.getData();

        Uri data = intent.getData();
        Log.d(TAG, launchIntent.toString());
        if (launchData != null) {
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("wantURL", launchData.toString());
            editor.apply();
        }

        if(data != null) {
            Log.d("APPLINK_DATA", data.toString());
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putString("wantURL", data.toString());
            editor.apply();

            IrisUiManager manager = IrisUiManager.getInstance();
            if(!data.toString().contains("8888") && manager != null && manager.isValidDeepLink(data)){
                manager.handleDeepLink(data);
            }
        }

        // Any extras trigger a full load and mark the state as coming from a notification, so the
        // onResume that follows skips its keep-alive load; getMain resets the flag after a
        // successful reply.
        if(extras != null) {
            String push_params = extras.getString("push_params");

            Log.d(TAG, "Key: " + "push_params" + " Value: " + push_params);
            GlobalState globalState = GlobalState.getInstance();
            globalState.setFromNotification(true);

            Log.d("ISNOTIF",  String.valueOf(globalState.isFromNotification()));

            startingProcess(false, push_params);
        }
    }

    /**
     * The message must be JSON with homeBar and statusBar colour strings such as "#112233"; a
     * missing key is logged, while a string Color.parseColor cannot read throws
     * IllegalArgumentException, which is not caught.
     */
    public void changeColors(final Activity activity, final String message) {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    activity.getWindow().setNavigationBarColor(Color.parseColor(jsonObject.getString("homeBar")));
                    activity.getWindow().setStatusBarColor(Color.parseColor(jsonObject.getString("statusBar")));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces afterLoader inside the colour object held by GlobalState, in place, so later
     * cancelLoader and startIris calls see the new colours; the message must contain an
     * afterLoader object.
     */
    public void persistColorsF(final Activity activity, final String message) {
        try {
            JSONObject afterObj = new JSONObject(message);
            GlobalState globalState = GlobalState.getInstance();
            JSONObject color = globalState.getGlobalColors();
            Log.d("BF", color.toString());
            color.remove("afterLoader");
            Log.d("BF", color.toString());

            color.put("afterLoader", afterObj.getJSONObject("afterLoader"));
            Log.d("BF", color.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * ADJUST_RESIZE shrinks the window above the keyboard so a chat input stays visible;
     * ADJUST_PAN instead shifts the whole window.
     */
    public void chatStateToggle(final Activity activity, boolean isForChat) {
        Log.d("ChatStateToggle", "IS: "+isForChat);
        runOnUiThread(new Runnable(){
            @Override
            public void run(){
                if(isForChat) {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
                }
            }
        });
    }

    /**
     * WebView props
     */
    @SuppressLint({"JavascriptInterface", "WrongViewCast", "SetJavaScriptEnabled"})
    private void startLoadingPage(String url) {
            // Called again on each backend reply with homeURL, so a keep-alive reply reloads the
            // page and re-registers the clients.
            mWebView = findViewById(R.id.webview);
            mWebView.setBackgroundColor(140673);

            // Adjust WebView settings for better performance
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mWebView.setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, false);
            }

            WebSettings webSettings = mWebView.getSettings();
            // AddInterface to Comunicate with Web Side
            mWebView.addJavascriptInterface(new mobileAPP(), "mobileAPP");
            CookieManager cookieManager = android.webkit.CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);

            // Blocks http resources on an https page.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // Enable Javascript
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            // With multiple windows supported, window.open and target=_blank go to onCreateWindow
            // below.
            webSettings.setSupportMultipleWindows(true);

            // The brand check is an exact, case-sensitive match on Build.BRAND.
            if (android.os.Build.BRAND.equals("HUAWEI")) {
                webSettings.setUserAgentString("Mozilla/5.0 (Windows NT 10.0) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/94.0.4606.71 Safari/537.36");
            }

            // Two Methods for WebClient
            mWebView.setWebViewClient(new WebViewClient() {

                    // Checks run in order and the first match wins: PDF, the external-app list,
                    // Instagram, the betinaction path, tel:, mailto:, then first-load handling. A
                    // URL containing both ".apk" and "instagram.com" therefore opens externally.
                    // Returning true stops the WebView from loading the URL itself.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        if (url.contains(".pdf")) {
                            cancelLoader();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.parse(url), "application/pdf");
                            try {
                                view.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.d(TAG, "No app shows " + url);
                            }
                            return true;
                        } else {
                            Log.d("TEST", url);
                            // The default marker is replaced by the backend's forceBrowserRegex
                            // when present; either way it is matched as a substring.
                            String dynamicParam = "force_mobile_app_download=1";
                            if (appConfig != null) {
                                try {
                                    dynamicParam = appConfig.getString("forceBrowserRegex");
                                } catch (JSONException ignored) {
                                }
                            }
                            Log.d("TEST", "DynamicParam : " + dynamicParam);
                            // Matching URLs leave the app through ACTION_VIEW; if no app handles
                            // them the navigation is dropped.
                            if (url.contains(".apk") || url.contains("download_user_data=1") || url.contains(dynamicParam) || url.contains("youtube.com") || url.contains("facebook.com") || url.contains("epaybg")) {
                                try {
                                    cancelLoader();
                                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                    return true;
                                } catch (ActivityNotFoundException e) {
                                    Log.d(TAG, "We are inside the exception");
                                    return true;
                                }
                            } else if (url.contains("instagram.com")) {
                                String profilePath = url.substring(url.lastIndexOf("/"));
                                Log.d("DD", profilePath);
                                Uri uri = Uri.parse("https://instagram.com/_u" + profilePath);
                                cancelLoader();
                                try {
                                    // Opens the Instagram app if it is installed, otherwise any
                                    // handler of the original URL; any failure in that path also
                                    // falls back to the original URL.
                                    Intent instagramIntent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");
                                    if (instagramIntent != null) {
                                        instagramIntent.setAction(Intent.ACTION_VIEW);
                                        instagramIntent.setData(uri);

                                        startActivity(instagramIntent);
                                    } else {
                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                    startActivity(intent);
                                }
                                return true;
                            } else if (url.contains("sportradar.com/betinaction")) {
                                cancelLoader();
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                return true;
                            } else if (url.startsWith("tel:")) {
                                cancelLoader();
                                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    Log.d(TAG, "No app dials " + url);
                                }
                                return true;
                            } else if (url.contains("mailto:")) {
                                cancelLoader();
                                try {
                                    view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                } catch (ActivityNotFoundException e) {
                                    Log.d(TAG, "No app writes to " + url);
                                }
                                return true;
                            } else if (isFirstLoad) {
                                view.loadUrl(url);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Lets the start-up timer know the page arrived.
                    isPageLoadedComplete = true;
                    // After the first load, each finished page hides the loader after 600 ms;
                    // during the first load the page signals readiness itself through clearLoader.
                    if (!isFirstLoad) {
                        final Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                cancelLoader();
                            }
                        }, 600);
                    }
                    if (isFirstLoad) {
                        mWebView.setVisibility(View.VISIBLE);
                    }
                }

                @SuppressWarnings("deprecation")
                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    // Any load error reported here closes this activity and opens the error
                    // screen.
                    cancelLoader();
                    Log.d("TUKA SME W ERROR", failingUrl + description);
                    goToError();
                }

                public void onLoadResource(WebView view, String url) {}

            });

        mWebView.setWebChromeClient(new WebChromeClient() {

            // Hides the status and navigation bars while a video or other element is shown full
            // screen, with immersive mode letting the user swipe them back.
            private static final int FULL_SCREEN_SETTING = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
            private View mCustomView;
            private CustomViewCallback mCustomViewCallback;
            private int mOriginalOrientation;
            private int mOriginalSystemUiVisibility;

            @Override
            public void onHideCustomView() {
                Log.d("Hide custom view:", "We are in the hide custom view method");
                ((FrameLayout) getWindow().getDecorView()).removeView(this.mCustomView);
                this.mCustomView = null;
                getWindow().getDecorView().setSystemUiVisibility(this.mOriginalSystemUiVisibility);
                setRequestedOrientation(this.mOriginalOrientation);
                this.mCustomViewCallback.onCustomViewHidden();
                this.mCustomViewCallback = null;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                mWebView.clearFocus();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                Log.d("Show custom view:", "We are in the show custom view method");

                // A second show request while one is shown only hides the current view; the new
                // view is not shown.
                if (this.mCustomView != null) {
                    onHideCustomView();
                    return;
                }
                this.mCustomView = view;
                // Saved so onHideCustomView can restore the previous bar visibility and
                // orientation.
                this.mOriginalSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();
                this.mOriginalOrientation = getRequestedOrientation();
                this.mCustomViewCallback = callback;
                ((FrameLayout) getWindow().getDecorView()).addView(this.mCustomView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                getWindow().getDecorView().setSystemUiVisibility(FULL_SCREEN_SETTING);
                // Note that we need to re-set the user desired orientation in onHideCustomView.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

                // When the user brings the bars back, updateControls stretches the view again and
                // re-applies full screen.
                this.mCustomView.setOnSystemUiVisibilityChangeListener
                        (new View.OnSystemUiVisibilityChangeListener() {
                            public void onSystemUiVisibilityChange(int visibility) {
                                updateControls();
                            }
                        });
            }

            void updateControls() {
                Log.d("Update Controls:", "We are in the update controls method");
                @SuppressLint("WrongConstant") FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.mCustomView.getLayoutParams();
                layoutParams.bottomMargin = 0;
                layoutParams.topMargin = 0;
                layoutParams.leftMargin = 0;
                layoutParams.rightMargin = 0;
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
                this.mCustomView.setLayoutParams(layoutParams);
                getWindow().getDecorView().setSystemUiVisibility(FULL_SCREEN_SETTING);
            }

            // Legacy file chooser with camera capture
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
                // Older WebView versions call these overloads by name, so they carry no @Override;
                // the picker offers PDFs, images and a camera shot saved as IMG_<millis>.jpg.
                mUploadMessage = uploadMsg;
                File imageStorageDir = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                        , "AndroidExampleFolder");

                if (!imageStorageDir.exists()) {
                    imageStorageDir.mkdirs();
                }

                File file = new File(imageStorageDir + File.separator + "IMG_" + String.valueOf(System.currentTimeMillis()) + ".jpg");

                mCapturedImageURI = Uri.fromFile(file);

                final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);

                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                String[] mimetypes = {"application/pdf", "image/*"};
                i.setType("*/*");
                i.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);
                Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
                startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Requests camera and storage permissions, but the chooser opens right away
                // without waiting for the answer.
                checkNeededPermissions();
                // A pending callback is cancelled with null first, since WebView waits for an
                // answer to each chooser request.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                try {
                    // Create the File where the photo should go
                    File photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);

                    if(photoFile != null) {
                        // EXTRA_OUTPUT gets a content URI from FileProvider, whose authority must
                        // match the provider declared for the app; the "file:" path is kept for
                        // onActivityResult.
                        mCameraPhotoPath = "file:"+photoFile.getAbsolutePath();
                        Log.d("CameraPath", mCameraPhotoPath);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileProvider.getUriForFile(MainActivity.this,
                                                           "bg.e8888.android.provider",
                                                           photoFile));
                    } else {
                        takePictureIntent = null;
                    }
                } catch (ActivityNotFoundException ex) {
                    Log.e("TAG", "Unable to create Photo Path, there is no activity", ex);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    Log.e("TAG", "Unable to create Image File", ex);
                }

                // Photo/PDF picker intent
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                String[] mimetypes = {"application/pdf", "image/*"};
                contentSelectionIntent.setType("*/*");
                contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

                // If creating the photo file failed, the chooser offers only the file picker
                // without the camera.
                Intent[] intentArray;
                if(takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Може да направите снимка или да изберете от Вашите файлове!");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                // Answered in onActivityResult under request code 1.
                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

                // Returning true tells WebView the app will call filePathCallback itself.
                return true;
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            // Relays the page's console output to Logcat with its source and line.
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Log.d("MyApplication", cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return super.onConsoleMessage(cm);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // The new WebView is handed to WebView through the transport message but never
                // added to the layout; it only catches the popup's first URL.
                Log.d("CASINO", "HERE WE ARE");
                // Create the new WebView
                WebView windowWebView = new WebView(MainActivity.this);
                WebSettings windowWebSettings = windowWebView.getSettings();
                windowWebSettings.setJavaScriptEnabled(true);
                ((WebView.WebViewTransport)resultMsg.obj).setWebView(windowWebView);
                resultMsg.sendToTarget();
                windowWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView windowView, WebResourceRequest request) {
                        String url = request.getUrl().toString();
                        Log.d("CASINO", url);
                        String depositURL = "";

                        if (appConfig != null) {
                            try {
                                depositURL = appConfig.getString("forceMobileAppRegex");
                            } catch (JSONException ignored) {}
                        }
                        Log.d("CASINO", "DepositURL : " + depositURL);

                        // A URL containing the backend's forceMobileAppRegex loads in the main
                        // WebView; with no config or an empty value every popup URL goes to an
                        // external app.
                        if(!depositURL.equals("") && url.contains(depositURL)) {
                            // Load the specific URL in the parent WebView
                            view.loadUrl(url);
                        } else {
                            // Open external apps to handle the URL
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.d("CASINO", "No app opens " + url);
                            }
                        }

                        return true;
                    }
                });
                return true;
            }
        });

        webSettings.setAllowFileAccess(true);
        try {
            Log.d(TAG, "Enabling HTML5-Features");
            // Called through reflection so a setter that no longer exists on the device's WebView
            // throws NoSuchMethodException; the catch logs it, the calls before it stay applied
            // and the ones after it in the block are skipped.
            Method setDomStorageEnabled = WebSettings.class.getMethod("setDomStorageEnabled", boolean.class);
            setDomStorageEnabled.invoke(webSettings, Boolean.TRUE);

            Method setDatabaseEnabled = WebSettings.class.getMethod("setDatabaseEnabled", boolean.class);
            setDatabaseEnabled.invoke(webSettings, Boolean.TRUE);

            Method setDatabasePath = WebSettings.class.getMethod("setDatabasePath", String.class);
            setDatabasePath.invoke(webSettings, "/data/data/" + getPackageName() + "/databases/");

            Method setAppCacheMaxSize = WebSettings.class.getMethod("setAppCacheMaxSize", long.class);
            // 1024 * 1024 * 8 is 8,388,608 bytes, an 8 MiB cache limit.
            setAppCacheMaxSize.invoke(webSettings, 1024 * 1024 * 8);

            Method setAppCachePath = WebSettings.class.getMethod("setAppCachePath", String.class);
            setAppCachePath.invoke(webSettings, "/data/data/" + getPackageName() + "/cache/");

            Method setAppCacheEnabled = WebSettings.class.getMethod("setAppCacheEnabled", boolean.class);
            setAppCacheEnabled.invoke(webSettings, Boolean.TRUE);

            Log.d(TAG, "Enabled HTML5-Features");
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "Reflection fail", e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "Reflection fail", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "Reflection fail", e);
        }

        // Lets desktop developer tools inspect this WebView's pages.
        WebView.setWebContentsDebuggingEnabled(true);

        // Loaded last, so the first navigation already goes through the clients and settings
        // above.
        mWebView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("TAG", "We are on resume call");
        GlobalState globalState = GlobalState.getInstance();
        Log.d("ISNOTIF",  String.valueOf(globalState.isFromNotification()));
        // Later resumes post a keep-alive load, whose reply can reload the page; resumes after a
        // notification or the first one after onCreate skip it.
        if(!globalState.isFromNotification() && !isFirstStart) {
            Log.d("TAG", "notFromNotification");
            startingProcess(true, "");
        } else {
            Log.d("TAG", "isFromNotification");
            isFirstStart = false;
        }
    }

    private void getMain(final JSONObject jsonObject, final Context context, final boolean keepAlive) throws UnsupportedEncodingException {
        if(keepAlive){
            try {
                // keep_alive is 1 only for loads started from onResume.
                jsonObject.put("keep_alive", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d("LLLOOOGGGG", jsonObject.toString());
        // A new request queue is created for each load.
        RequestQueue queue = Volley.newRequestQueue(context);
        // The JSON is sent as the form field mobile_app_info through getParams below.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://mobile-api.example/app/mobile/load/", new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                Log.d(TAG,string);
                try {
                    JSONObject jsonObj = new JSONObject(string);
                    // The reply must be JSON with a result object; otherwise the catch sends the
                    // user to the error screen.
                    JSONObject resultObj = jsonObj.getJSONObject("result");
                    GlobalState globalState = GlobalState.getInstance();

                    // The token is stored for the next generateData call.
                    if(resultObj.has("longToken")) {
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putString("longToken", resultObj.getString("longToken"));
                        editor.apply();
                    }

                    // Volley delivers this on the main thread, so appConfig and the colours below
                    // are set before any navigation callback of the new page can run.
                    if(resultObj.has("homeURL")) {
                        startLoadingPage((String) resultObj.get("homeURL"));
                    }
                    if(resultObj.has("customColors")) {
                        // customColors arrives as a string holding JSON and is parsed a second
                        // time.
                        customColors = new JSONObject(resultObj.getString("customColors"));
                        globalState.setGlobalColors(customColors);
                    }
                    if(resultObj.has("appConfig")) {
                        appConfig = new JSONObject(resultObj.getString("appConfig"));
                    }
                    // Lets later resumes post keep-alive loads again.
                    globalState.setFromNotification(false);

                } catch (JSONException e) {
                    e.printStackTrace();
                    goToError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i("TTAA", error.toString());
                // Network failures and timeouts, after the retries below, end on the error screen.
                goToError();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                return params;
            }
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> postData = new HashMap<>();
                postData.put("mobile_app_info", jsonObject.toString());
                return postData;
            }
        };
        // With Volley's default of one retry and a backoff multiplier of 1, the first attempt
        // waits 15 s and the retry 30 s, about 45 s in the worst case, which outlasts the
        // 15-second start-up timer.
        int socketTimeout = (int)TimeUnit.SECONDS.toMillis(15);//15 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        queue.add(stringRequest);
    }

    // ClearLoader
    private void cancelLoader() {
        // Prefers the afterLoader object kept in GlobalState; only when GlobalState has no colours
        // does it fall back to customColors, whose afterLoader is read as a string. The loader is
        // hidden even when the colour lookup fails.
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    GlobalState globalState = GlobalState.getInstance();
                    if (globalState.getGlobalColors() != null) {
                        changeColors(MainActivity.this, globalState.getGlobalColors().getJSONObject("afterLoader").toString());
                    } else if (customColors != null) {
                        changeColors(MainActivity.this, customColors.getString("afterLoader"));
                    }
                } catch (final JSONException e) {
                    Log.d(TAG, e.getMessage());
                }
                ConstraintLayout loaderView = findViewById(R.id.loaderView);
                loaderView.setVisibility(View.INVISIBLE);
            }
        });
    }

    // showLoader
    private void showLoader() {
        try {
            changeColors(MainActivity.this, customColors.getJSONObject("loader").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ConstraintLayout loaderView = findViewById(R.id.loaderView);
        loaderView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears this task's activity stack up to the error screen and finishes this activity.
     */
    private void goToError() {
        Intent intent = new Intent(MainActivity.this , NoConnectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Back first walks the WebView history; with no history a dialog asks for confirmation and
        // only the positive button finishes the activity. Returning true consumes the key either
        // way.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK))
        {
            Log.d("Back button", "PRESSED");
            if(mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
                mWebView.requestFocus(View.FOCUS_UP | View.FOCUS_DOWN);
            } else {
                new AlertDialog.Builder(MainActivity.this)
                        .setMessage("Сигурни ли сте, че искате да затворите приложението")
                        .setCancelable(false)
                        .setPositiveButton("Да", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                MainActivity.this.finish();
                            }
                        })
                        .setNegativeButton("Не", null)
                        .show();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The orientation change is only logged; the page keeps running.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.d(TAG, "PORTRAIT");
        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d(TAG, "LANDSCAPE");
        }
    }


    /**
     * JavaScript bridge registered as mobileAPP; each method takes a string, usually JSON, and
     * runs on a WebView background thread.
     */
    class mobileAPP extends MainActivity {

        @JavascriptInterface
        public void changeBarColors(String message) {
            Log.d("ChangeBarColors", message);
            changeColors(MainActivity.this, message);
        }

        @JavascriptInterface
        public void isGooglePayAvailable(String message) {
            try {
                 mWebView.post(new Runnable() {
                     @Override
                     public void run() {
                         Log.d("isGooglePayAvailable", message);
                         Log.d("isGooglePayLocal", String.valueOf(isGooglePlayAvailable));
                         GlobalState globalState = GlobalState.getInstance();
                         Log.d("GpayGLOBAL", String.valueOf(globalState.isGooglePlayAvailable()));
                         String googlePayStat = "0";

                         if(globalState.isGooglePlayAvailable()) {
                             googlePayStat = "1";
                         }

                         mWebView.evaluateJavascript("bg.ecard.GooglePayCheck("+googlePayStat+");", null);
                     }
                 });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void initiateGooglePay(String message) {
            Log.d("initiateGooglePay", message);
            MainActivity.this.requestPayment(message);
        }

        @JavascriptInterface
        public void paymentMsg(String message) {
            Log.d("paymentMsg", message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                startIris(jsonObject.getString("hash"), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void persistColors(String message) {
            Log.d("persistColors", message);

            persistColorsF(MainActivity.this,  message);
        }

        @JavascriptInterface
        public void chatState(String message) {
            Log.d("chatState", message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                String state = jsonObject.getString("state");

                if(state.equals("OPEN_CHAT")) {
                    chatStateToggle(MainActivity.this, true);
                } else {
                    chatStateToggle(MainActivity.this, false);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @JavascriptInterface
        public void clearLoader(String message) {
            Log.d("clearLoader", message);
            try {
                JSONObject jsonObject = new JSONObject(message);
                boolean isInit = jsonObject.getBoolean("appInit");
                if(isInit) {
                    cancelLoader();
                    isFirstLoad = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
