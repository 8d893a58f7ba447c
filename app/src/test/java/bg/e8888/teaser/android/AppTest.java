package bg.e8888.teaser.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.StandIn.all;
import static standin.StandIn.await;
import static standin.StandIn.log;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInstaller;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import bg.e8888.teaser.android.pay.CheckoutSuccessActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Map;

/** The app, launched as its launcher activity against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private ActivityController<? extends MainActivity> controller;
    private MainActivity activity;
    private int logged;

    private MainActivity start(Intent intent) {
        return start(MainActivity.class, intent);
    }

    private <T extends MainActivity> T start(Class<T> type, Intent intent) {
        logged = log().length();
        ActivityController<T> started = Robolectric.buildActivity(type, intent).setup();
        controller = started;
        activity = started.get();
        await(() -> page().getLastLoadedUrl() != null);
        // what the start itself opened (the permission question) is not what a test looks at
        while (nextStarted() != null) {
            continue;
        }
        return started.get();
    }

    @After
    public void close() {
        if (controller != null) {
            // the page counts as loaded, so the load timeout stands down
            page().getWebViewClient().onPageFinished(web(), page().getLastLoadedUrl());
            controller.pause().stop().destroy();
        }
    }

    /** The page of the activity under test (the app keeps the newest in MainActivity.mWebView). */
    private WebView web() {
        return activity.findViewById(R.id.webview);
    }

    private ShadowWebView page() {
        return shadowOf(web());
    }

    /** What reached the server since the test began: the log's entries after its old end, decoded. */
    private String sent() {
        return Uri.decode(log().substring(logged - 1)).replace("\\", "");
    }

    private Object bridge() {
        return page().getJavascriptInterface("mobileAPP");
    }

    /** Calls the page's bridge as the WebView does: on a thread of its own, not the main one. */
    private void call(String method, String message) {
        Object bridge = bridge();
        Throwable[] failed = new Throwable[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                Method bridgeMethod = bridge.getClass().getMethod(method, String.class);
                bridgeMethod.invoke(bridge, message);
            } catch (Throwable e) {
                failed[0] = e;
            }
        });
        bridgeThread.start();
        try {
            bridgeThread.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        if (failed[0] != null) {
            throw new AssertionError(failed[0]);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(activity.getString(R.string.prefFile), Context.MODE_PRIVATE);
    }

    @Test
    public void startPostsTheDeviceDataKeepsTheTokenLoadsTheHomePageAndKeepsColoursAndConfig() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        assertEquals("https://mobile-api.example/", page().getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web().getSettings().getMixedContentMode());
        assertTrue(sent().contains("POST mobile-api.example/app/mobile/load/ mobile_app_info="));
        assertTrue(sent().contains("\"appId\":\"bg.e8888.android\""));
        String token = prefs().getString("longToken", "");
        assertEquals(32, token.length());
        assertEquals("#FFFFFF", GlobalState.getInstance().getGlobalColors().getJSONObject("afterLoader").getString("statusBar"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loaderView).getVisibility());
        // a second start sends the kept token back, and the backend knows it
        close();
        start(new Intent(Intent.ACTION_MAIN));
        assertTrue(sent().contains("\"longToken\":\"" + token + "\""));
        assertEquals(token, prefs().getString("longToken", ""));
    }

    /** Play services that are there, for the test below alone. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServicesPresent {
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Test
    @Config(shadows = PlayServicesPresent.class, instrumentedPackages = "com.google.android.gms.common")
    public void withPlayServicesButNoPushTokenTheStartPostsTheDataWithoutIt() {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication(), new FirebaseOptions.Builder()
                .setApplicationId("1:1:android:1").setApiKey("AIza" + "x".repeat(35)).setProjectId("teaser").setGcmSenderId("1").build());
        start(new Intent(Intent.ACTION_MAIN));
        assertEquals("https://mobile-api.example/", page().getLastLoadedUrl());
        assertFalse(sent().contains("push_notify"));
    }

    @Test
    public void aPageThatDoesNotLoadOpensTheNoConnectionScreenWhoseRetryStartsAgain() {
        start(new Intent(Intent.ACTION_MAIN));
        page().getWebViewClient().onReceivedError(web(), -2, "net::ERR_NAME_NOT_RESOLVED", "https://mobile-api.example/");
        assertTrue(activity.isFinishing());
        Intent error = nextStarted();
        assertEquals(NoConnectionActivity.class.getName(), error.getComponent().getClassName());
        NoConnectionActivity noConnection = Robolectric.buildActivity(NoConnectionActivity.class, error).setup().get();
        noConnection.findViewById(R.id.retryButton).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(noConnection.isFinishing());
    }

    @Test
    public void resumingLaterPostsTheDataAgainAsKeepAlive() {
        start(new Intent(Intent.ACTION_MAIN));
        assertFalse(sent().contains("keep_alive"));
        controller.pause().resume();
        await(() -> sent().contains("\"keep_alive\":1"));
    }

    @Test
    public void openedFromANotificationThePushParamsArePostedAndAnUpdateCancelsItsNotification() {
        start(new Intent(Intent.ACTION_MAIN).putExtra("push_params", "{\"url\":\"https://mobile-api.example/promo\"}"));
        assertTrue(sent().contains("push_params"));
        assertEquals("https://mobile-api.example/promo", page().getLastLoadedUrl());
        close();

        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        new PackageUpdateReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        assertNotNull(shadowOf(notifications).getNotification(8888));
        start(new Intent(Intent.ACTION_MAIN).putExtra("isUpdated", true));
        assertNull(shadowOf(notifications).getNotification(8888));
    }

    @Test
    public void theUpdateReceiversNotificationOpensTheAppMarkedAsUpdated() {
        new PackageUpdateReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getNotification(8888);
        assertEquals("Актуализиране", shadowOf(notification).getContentTitle().toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("isUpdated", false));
    }

    @Test
    public void openedByALinkAtAColdStartTheLinkIsSentOnceAsWantUrlAndLoaded() {
        start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://e8888.example/promo/8888")));
        assertEquals("https://e8888.example/promo/8888", page().getLastLoadedUrl());
        assertTrue(sent().contains("\"wantURL\":\"https://e8888.example/promo/8888\""));
        assertEquals("", prefs().getString("wantURL", ""));
    }

    @Test
    public void linksInThePageAreRoutedInsideOrOutside() {
        start(new Intent(Intent.ACTION_MAIN));
        WebViewClient client = page().getWebViewClient();
        WebView view = web();
        assertTrue(client.shouldOverrideUrlLoading(view, "https://mobile-api.example/terms.pdf"));
        assertEquals("application/pdf", nextStarted().getType());
        for (String outside : new String[] {"https://mobile-api.example/app.apk", "https://mobile-api.example/x?download_user_data=1",
                "https://mobile-api.example/x?force_browser=1", "https://youtube.com/watch", "https://facebook.com/e8888",
                "https://epaybg.example/pay"}) {
            assertTrue(client.shouldOverrideUrlLoading(view, outside));
            Intent intent = nextStarted();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(outside, intent.getDataString());
        }
        assertTrue(client.shouldOverrideUrlLoading(view, "https://instagram.com/e8888"));
        assertEquals("https://instagram.com/e8888", nextStarted().getDataString());
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:+35921234567"));
        assertEquals(Intent.ACTION_DIAL, nextStarted().getAction());
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:help@e8888.example"));
        assertEquals("mailto:help@e8888.example", nextStarted().getDataString());
        // on a phone with no PDF viewer, dialer or mail app these links are dropped
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "https://mobile-api.example/terms.pdf"));
        assertTrue(client.shouldOverrideUrlLoading(view, "tel:+35921234567"));
        assertTrue(client.shouldOverrideUrlLoading(view, "mailto:help@e8888.example"));
        assertNull(nextStarted());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        // before the page clears the loader, links load in the view; after, the view follows them itself
        assertTrue(client.shouldOverrideUrlLoading(view, "https://mobile-api.example/sport"));
        assertEquals("https://mobile-api.example/sport", page().getLastLoadedUrl());
        call("clearLoader", "{\"appInit\":true}");
        assertFalse(client.shouldOverrideUrlLoading(view, "https://mobile-api.example/casino"));
        assertNull(nextStarted());
    }

    @Test
    public void theBridgeSetsBarColoursPersistsColoursTogglesTheChatKeyboardAndClearsTheLoader() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        call("changeBarColors", "{\"statusBar\":\"#112233\",\"homeBar\":\"#445566\"}");
        assertEquals(0xFF112233, activity.getWindow().getStatusBarColor());
        assertEquals(0xFF445566, activity.getWindow().getNavigationBarColor());
        call("persistColors", "{\"afterLoader\":{\"statusBar\":\"#000000\",\"homeBar\":\"#111111\"}}");
        assertEquals("#000000", GlobalState.getInstance().getGlobalColors().getJSONObject("afterLoader").getString("statusBar"));
        call("chatState", "{\"state\":\"OPEN_CHAT\"}");
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        call("chatState", "{\"state\":\"CLOSED\"}");
        assertEquals(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN,
                activity.getWindow().getAttributes().softInputMode & WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST);
        call("clearLoader", "{\"appInit\":false}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loaderView).getVisibility());
        call("clearLoader", "{\"appInit\":true}");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.loaderView).getVisibility());
        // the colours after the loader are the persisted ones
        assertEquals(0xFF000000, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void googlePayIsUnavailableAndARequestEndsCancelled() {
        start(new Intent(Intent.ACTION_MAIN));
        call("isGooglePayAvailable", "{}");
        assertEquals("bg.ecard.GooglePayCheck(0);", page().getLastEvaluatedJavascript());
        call("initiateGooglePay", "{\"amount\":\"12.50\",\"mid\":\"m1\",\"merchantName\":\"e8888\",\"currencyAlpha\":\"BGN\"}");
        assertEquals("bg.ecard.GooglePayCheck(0);", page().getLastEvaluatedJavascript());
    }

    /** A Google Pay that has been paid, for the test below alone. */
    @Implements(PaymentsClient.class)
    public static class PaidPaymentsClient {
        static String request;

        @Implementation
        protected Task<PaymentData> loadPaymentData(PaymentDataRequest paymentDataRequest) throws Exception {
            request = ReflectionHelpers.getField(paymentDataRequest, "json");
            JSONObject token = new JSONObject()
                    .put("signature", "sig")
                    .put("intermediateSigningKey", new JSONObject().put("signedKey", "{\"keyValue\":\"k\"}")
                            .put("signatures", new JSONArray().put("s1")))
                    .put("protocolVersion", "ECv2")
                    .put("signedMessage", "{\"encryptedMessage\":\"m\"}");
            String json = new JSONObject().put("paymentMethodData", new JSONObject()
                    .put("info", new JSONObject().put("cardNetwork", "VISA"))
                    .put("tokenizationData", new JSONObject().put("token", token.toString()))).toString();
            return Tasks.forResult(ReflectionHelpers.callConstructor(PaymentData.class,
                    ReflectionHelpers.ClassParameter.from(String.class, json)));
        }
    }

    @Test
    @Config(shadows = PaidPaymentsClient.class, instrumentedPackages = "com.google.android.gms.wallet")
    public void aPaidGooglePayRequestSendsTheTokenAndTheSumToThePage() {
        start(new Intent(Intent.ACTION_MAIN));
        call("initiateGooglePay", "{\"amount\":\"12.50\",\"mid\":\"m1\",\"merchantName\":\"e8888\",\"currencyAlpha\":\"BGN\"}");
        assertTrue(PaidPaymentsClient.request.contains("\"gatewayMerchantId\":\"m1\""));
        assertTrue(PaidPaymentsClient.request.contains("\"totalPrice\":\"12.50\""));
        String script = page().getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("bg.ecard.GooglePaySendToken('{\"signature\":\"sig\""));
        assertTrue(script, script.endsWith("', Number(\"12.50\"));"));
    }

    @Test
    public void paymentMsgOpensTheSdksPayByClickScreenOverThePageAndItsLinksThenGoToItsWebStep() {
        start(new Intent(Intent.ACTION_MAIN));
        call("paymentMsg", "{\"hash\":\"ppc77\"}");
        await(() -> sent().contains("POST developer.irispay.bg/ui/directpay2?hookHash=hook-ppc77"));
        assertTrue(sent().contains("GET paybyclick.irispay.bg/backend/payment/ppc77/accept [bg]"));
        ViewGroup content = activity.findViewById(android.R.id.content);
        await(() -> !all(content, RecyclerView.class).isEmpty());
        FrameLayout wrapper = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(2, all(wrapper, RecyclerView.class).get(0).getAdapter().getItemCount());

        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.irispay.bg/ui/bank/bnkbg01/return?state=ok")));
        WebView sdkWeb = all(wrapper, WebView.class).get(0);
        assertEquals("https://developer.irispay.bg/ui/bank/bnkbg01/return?state=ok", shadowOf(sdkWeb).getLastLoadedUrl());
        assertEquals("https://developer.irispay.bg/ui/bank/bnkbg01/return?state=ok", prefs().getString("wantURL", ""));
    }

    @Test
    public void theFileChooserHandsThePickedFileToThePage() {
        // a phone's shared storage, which the app checks its access to
        ShadowEnvironment.addExternalDir("sdcard");
        start(new Intent(Intent.ACTION_MAIN));
        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        assertTrue(page().getWebChromeClient().onShowFileChooser(web(), callback, null));
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent camera = ((Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        assertEquals("content", ((Uri) camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT)).getScheme());
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://docs/receipt.pdf")));
        assertEquals("content://docs/receipt.pdf", chosen[0][0].toString());
    }

    @Test
    public void backGoesBackInThePageElseAsksBeforeClosing() {
        // before the backend has named the page, in a new process
        MainActivity.mWebView = null;
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).create();
        activity = controller.get();
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog early = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Сигурни ли сте, че искате да затворите приложението", shadowOf(early).getMessage().toString());
        early.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        controller.start().resume();
        await(() -> page().getLastLoadedUrl() != null);
        close();
        start(new Intent(Intent.ACTION_MAIN));
        // the page went on from the home page
        page().pushEntryToHistory("https://mobile-api.example/");
        page().pushEntryToHistory("https://mobile-api.example/sport");
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page().getGoBackInvocations());
        assertEquals(early, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Сигурни ли сте, че искате да затворите приложението", shadowOf(question).getMessage().toString());
        question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void popUpWindowsOpenDepositLinksInThePageAndOthersOutside() {
        start(new Intent(Intent.ACTION_MAIN));
        WebView.WebViewTransport transport = web().new WebViewTransport();
        Message message = Message.obtain(new Handler(Looper.getMainLooper()), 0, transport);
        assertTrue(page().getWebChromeClient().onCreateWindow(web(), false, true, message));
        WebViewClient windowClient = shadowOf(transport.getWebView()).getWebViewClient();
        assertTrue(windowClient.shouldOverrideUrlLoading(transport.getWebView(), request("https://mobile-api.example/deposit?m=1")));
        assertEquals("https://mobile-api.example/deposit?m=1", page().getLastLoadedUrl());
        assertTrue(windowClient.shouldOverrideUrlLoading(transport.getWebView(), request("https://partner.example/offer")));
        assertEquals("https://partner.example/offer", nextStarted().getDataString());
        // a link that no app on the phone opens is dropped
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(windowClient.shouldOverrideUrlLoading(transport.getWebView(), request("partnerapp://offer")));
        assertNull(nextStarted());
    }

    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    @Test
    public void aFullScreenVideoViewIsShownAndHidden() {
        start(new Intent(Intent.ACTION_MAIN));
        FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
        View video = new View(activity);
        boolean[] hidden = {false};
        WebChromeClient chrome = page().getWebChromeClient();
        chrome.onShowCustomView(video, () -> hidden[0] = true);
        assertEquals(decor, video.getParent());
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
        chrome.onHideCustomView();
        assertNull(video.getParent());
        assertTrue(hidden[0]);
        assertEquals(0, decor.getSystemUiVisibility());
    }

    @Test
    public void theDownloaderSavesTheFileUnderDownloadsAndTellsThePageItsProgress() {
        start(new Intent(Intent.ACTION_MAIN));
        String path = new AppDownloader().download("https://mobile-api.example/downloads/app.apk");
        File file = new File(path);
        assertEquals(65536, file.length());
        assertEquals(activity.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), file.getParentFile());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("bg.ecard.app.events.trigger(\"update:appProgress\", {progress: 85});",
                shadowOf(MainActivity.mWebView).getLastEvaluatedJavascript());
    }

    @Test
    public void theInstallerCommitsASessionAndHandlesItsStatus() throws Exception {
        InstallApkSessionApi installer = start(InstallApkSessionApi.class, new Intent(Intent.ACTION_MAIN));
        installer.install("update.apk");
        PackageInstaller packages = installer.getPackageManager().getPackageInstaller();
        int session = packages.getAllSessions().get(0).getSessionId();
        shadowOf(packages).setSessionSucceeds(session);
        // the commit's result comes back to the installer screen
        Intent status = nextStarted();
        assertEquals("bg.e8888.teaser.android.SESSION_API_PACKAGE_INSTALLED", status.getAction());
        assertEquals(InstallApkSessionApi.class.getName(), status.getComponent().getClassName());
        while (nextStarted() != null) {
            continue;
        }
        // the installer adds its status to the intent that the commit handed it
        PendingIntent receiver = PendingIntent.getActivity(installer, 0, new Intent(status),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_MUTABLE);
        receiver.send(installer, 0, new Intent().putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_SUCCESS));
        Intent succeeded = nextStarted();
        assertEquals(PackageInstaller.STATUS_SUCCESS, succeeded.getIntExtra(PackageInstaller.EXTRA_STATUS, -1));
        controller.newIntent(succeeded);
        assertNull(nextStarted());
        // the installer wants the user's word: the app asks for it
        Intent confirm = new Intent("android.content.pm.action.CONFIRM_INSTALL");
        controller.newIntent(new Intent(status).putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, confirm));
        assertEquals("android.content.pm.action.CONFIRM_INSTALL", nextStarted().getAction());
    }

    @Test
    public void theCheckoutSuccessScreenOpens() {
        assertNotNull(Robolectric.buildActivity(CheckoutSuccessActivity.class).setup().get().getWindow());
    }
}
