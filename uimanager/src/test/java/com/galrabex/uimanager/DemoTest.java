/*
 * Drives the SDK demo activity under Robolectric through its buttons and checks two things: what
 * the SDK draws into the container vContainer1, and which requests reached the server, as read
 * from the shared log. Each test builds a fresh activity in launch() and records the log's length
 * there, so sent() returns only this test's requests; close() tears the activity down. Flows
 * answer on background threads, so helpers poll with await(), then lay out RecyclerViews or idle
 * the main looper before clicks and checks. Form fields are found by hint, dialogs by the
 * "fragment_picker" fragment tag, and the submit button as the last Button drawn.
 */
package com.galrabex.uimanager;

import static standin.StandIn.all;
import static standin.StandIn.await;
import static standin.StandIn.log;
import static standin.StandIn.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

/** The SDK demo, launched as its launcher activity, and the SDK's flows as it runs them. */
@RunWith(RobolectricTestRunner.class)
public class DemoTest {
    /**
     * Rebuilt for every test by launch(); the recreate and deep-link tests replace the controller
     * or activity partway through, and the helpers read these fields again on each call.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private ViewGroup sdk;
    /**
     * Length of the request log when the test began; sent() slices the log from here.
     */
    private int logged;

    @Before
    public void launch() {
        // Read before setup(), so requests made while the activity starts up count as this test's.
        logged = log().length();
        // setup() runs create, start and resume, so the demo's fields and the manager exist before
        // any test step runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        sdk = activity.findViewById(R.id.vContainer1);
    }

    @After
    public void close() {
        // The deep-link test also calls this partway through and then builds a new controller,
        // which is the one closed here at the end.
        controller.pause().stop().destroy();
    }

    private void type(int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    private void click(int button) {
        activity.findViewById(button).performClick();
    }

    /** What reached the server since the test began: the log's entries after its old end. */
    private String sent() {
        // Starts one character before the recorded length rather than at it, so the slice also
        // keeps the last character logged before the test began.
        return log().substring(logged - 1);
    }

    private String screen() {
        // texts() separates each view's text with "|", which the startsWith and contains checks
        // below rely on; it is read fresh on every call.
        return texts(sdk);
    }

    private void awaitScreen(String text) {
        // Waits until the container is shown and the text has appeared, so the text alone in a
        // hidden container does not end the wait.
        await(() -> sdk.isShown() && screen().contains(text));
    }

    private RecyclerView awaitBanks() {
        // Polls until the flow has drawn at least one RecyclerView, then takes the first one that
        // all() returns.
        await(() -> !all(sdk, RecyclerView.class).isEmpty());
        return laidOut(all(sdk, RecyclerView.class).get(0));
    }

    private static RecyclerView laidOut(RecyclerView banks) {
        // Measures and lays out at a fixed 1080 by 1920 pixels. Without a layout pass the
        // RecyclerView binds no view holders and findViewHolderForAdapterPosition returns null, so
        // no row could be tapped.
        banks.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        banks.layout(0, 0, 1080, 1920);
        return banks;
    }

    private View dialog() {
        // The picker is shown through the fragment manager and may appear after the click returns,
        // so this polls for the tag before calling requireView(), which throws if the fragment has
        // no view.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("fragment_picker") != null);
        return activity.getSupportFragmentManager().findFragmentByTag("fragment_picker").requireView();
    }

    private String dialogText() {
        return texts(dialog());
    }

    private Button dialogButton(String text) {
        View root = dialog();
        // Picks the first button whose text equals the label exactly; if no label matches, the
        // test fails with an AssertionError rather than getting null.
        for (Button button : all(root, Button.class)) {
            if (button.getText().toString().equals(text)) {
                return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private Button actionButton() {
        // The button that submits a form is taken to be the last Button that all() returns inside
        // the container; adding a button drawn after it would change which one this clicks.
        return all(sdk, Button.class).get(all(sdk, Button.class).size() - 1);
    }

    private void fill(String hint, String text) {
        for (EditText field : all(sdk, EditText.class)) {
            // String.valueOf turns a missing hint into the text "null", so fields without hints
            // never match and never throw; only the first matching field is filled.
            if (hint.equals(String.valueOf(field.getHint()))) {
                field.setText(text);
                return;
            }
        }
        throw new AssertionError("no field " + hint);
    }

    @Test
    public void startMakesTheManagerFromTheFieldDefaults() {
        // The hints of the empty instance and user-hash fields are the defaults the demo falls
        // back on. The manager built from them accepts links under that instance, and the
        // container stays hidden until a flow starts.
        assertEquals("https://developer.payments.example/", ((EditText) activity.findViewById(R.id.etIrisInstance)).getHint());
        assertEquals("demo-user", ((EditText) activity.findViewById(R.id.etUserHash)).getHint());
        assertTrue(IrisUiManager.getInstance().isValidDeepLink(Uri.parse("https://developer.payments.example/ui/x")));
        assertFalse(sdk.isShown());
        click(R.id.bPaymentWithBankAcc);
        // The request must reach the default instance even though neither field was typed.
        await(() -> sent().contains("POST developer.payments.example/ui/pay [bg]"));
    }

    @Test
    public void aFlowGoesToTheInstanceAndUserHashTypedBeforeItsButton() {
        type(R.id.etIrisInstance, "https://server.example/");
        type(R.id.etUserHash, "u77");
        click(R.id.bPaymentWithBankAcc);
        // Typed values replace the hints: the request goes to server.example, and its log entry
        // names user u77.
        await(() -> sent().contains("POST server.example/ui/pay [bg] (user u77)"));
    }

    @Test
    public void addBankAccountWithNeitherHashListsEveryBankAndATappedBankLeadsToItsWebStep() {
        click(R.id.bAddBankAccount);
        RecyclerView banks = awaitBanks();
        // Without a hook hash, the add request ends at /iban/add with no further path segment;
        // compare the hook42 case in the next test.
        assertTrue(sent().contains("POST developer.payments.example/ui/iban/add [bg]"));
        // no country given: the list starts on the first country the dropdown shows
        assertEquals(2, banks.getAdapter().getItemCount());
        assertTrue(screen().contains("Bulgaria"));
        // Tapping the second row (position 1) opens that bank's web step, and both the link post
        // and the URL loaded in the web view carry its bank hash.
        banks.findViewHolderForAdapterPosition(1).itemView.performClick();
        await(() -> !all(sdk, GalrabexWebView.class).isEmpty());
        assertTrue(sent().contains("POST developer.payments.example/ui/bank/bnkbg02/link"));
        // The bank name must be the first text drawn on the web-step screen.
        assertTrue(screen().startsWith("Sofia Savings|"));
        assertEquals("https://developer.payments.example/bank/bnkbg02/login",
                shadowOf((WebView) all(sdk, GalrabexWebView.class).get(0)).getLastLoadedUrl());
    }

    @Test
    public void addBankAccountWithAHookHashListsTheBanksOfTheCountryAndAnotherCountryFiltersAgain() {
        // With a hook hash and country GR typed, the list opens on that country with one bank;
        // selecting spinner index 0 switches the country and the list changes to two banks.
        type(R.id.etHookHash, "hook42");
        type(R.id.etCountryCode, "GR");
        click(R.id.bAddBankAccount);
        RecyclerView banks = awaitBanks();
        assertTrue(sent().contains("POST developer.payments.example/ui/iban/add/hook42"));
        assertEquals(1, banks.getAdapter().getItemCount());
        GalrabexCountriesDropdown countries = all(sdk, GalrabexCountriesDropdown.class).get(0);
        android.widget.Spinner spinner = all(countries, android.widget.Spinner.class).get(0);
        assertEquals("Greece", ((Country) spinner.getSelectedItem()).getName());
        spinner.setSelection(0);
        // Polls rather than asserting at once, since the new list is not in place when
        // setSelection returns.
        await(() -> all(sdk, RecyclerView.class).get(0).getAdapter().getItemCount() == 2);
    }

    @Test
    public void addBankAccountWithABankHashGoesStraightToThatBanksWebStepWhoseEndUrlLeadsOn() {
        // With a bank hash typed, the flow skips the bank list, and the hook hash travels as a
        // query parameter instead of the path segment used when no bank is given.
        type(R.id.etBankHash, "bnkgr01");
        type(R.id.etHookHash, "hook42");
        click(R.id.bAddBankAccount);
        await(() -> !all(sdk, GalrabexWebView.class).isEmpty());
        assertTrue(sent().contains("POST developer.payments.example/ui/iban/bank/add/bnkgr01?hookHash=hook42"));
        GalrabexWebView web = all(sdk, GalrabexWebView.class).get(0);
        // The test drives the web view client by hand. The finished login page must not trigger
        // the linked post; the done URL must. After that, the flow sets the SUCCESS title, shows
        // the result in a toast and hides the container.
        shadowOf((WebView) web).getWebViewClient().onPageFinished(web, "https://developer.payments.example/bank/bnkgr01/login");
        // Runs tasks posted to the main thread, so anything the login page load started is in the
        // log before the negative check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(sent().contains("/ui/bank/bnkgr01/linked"));
        shadowOf((WebView) web).getWebViewClient().onPageFinished(web, "https://developer.payments.example/bank/bnkgr01/done?code=1");
        await(() -> "SUCCESS".contentEquals(activity.getTitle()));
        assertTrue(sent().contains("POST developer.payments.example/ui/bank/bnkgr01/linked"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"bankHash\":\"bnkgr01\""));
        assertFalse(sdk.isShown());
    }

    @Test
    public void aBankWhosePageOpensOutsideIsOpenedInTheBrowserWithTheNotice() {
        type(R.id.etBankHash, "bnkro01");
        click(R.id.bAddBankAccount);
        // For this bank no web view is drawn: the screen shows the browser notice, and the login
        // URL goes out as an ACTION_VIEW intent, which Robolectric records instead of starting.
        awaitScreen("Confirm at Bucharest Bank");
        assertTrue(screen().contains(activity.getString(R.string.browser_will_be_displayed)));
        assertTrue(all(sdk, GalrabexWebView.class).isEmpty());
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://developer.payments.example/bank/bnkro01/login", browser.getDataString());
    }

    @Test
    public void paymentWithBankAccountDrawsEveryInputTypeAndAnInvalidRequiredFieldPostsNothing() {
        click(R.id.bPaymentWithBankAcc);
        awaitScreen("Payment with bank account");
        // The counts (six EditTexts, one account picker, one generic dropdown, one
        // TextInputLayout) pin the form's layout; any change in the server's inputs or in how the
        // form builder draws them must update these numbers.
        assertEquals(6, all(sdk, EditText.class).size());
        assertEquals(1, all(sdk, GalrabexIbanPopupSelector.class).size());
        assertEquals(1, all(sdk, GalrabexGenericDropdown.class).size());
        assertEquals(1, all(sdk, com.google.android.material.textfield.TextInputLayout.class).size());
        assertTrue(all(sdk, TextView.class).stream().anyMatch(view -> "Execution date".equals(String.valueOf(view.getHint()))));
        // The second EditText holds the preset currency, so this check depends on the order in
        // which all() returns the fields.
        assertEquals("BGN", all(sdk, EditText.class).get(1).getText().toString());
        // Submitting with the required fields empty shows the error dialog, and no confirm post
        // reaches the log even after posted tasks have run.
        actionButton().performClick();
        assertTrue(dialogText().startsWith("Невалидни данни|"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(sent().contains("/ui/step/confirm"));
        // the dialog and the account picker, open when the screen turns, come back and close
        all(all(sdk, GalrabexIbanPopupSelector.class).get(0), ImageButton.class).get(0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate() destroys the activity and builds a new one from its saved state. Both
        // fragments must come back, and clicking the first Button of each must dismiss it, which
        // takes an idle pass to finish.
        activity = controller.recreate().get();
        assertEquals(2, activity.getSupportFragmentManager().getFragments().size());
        for (Fragment restored : activity.getSupportFragmentManager().getFragments()) {
            all(restored.requireView(), Button.class).get(0).performClick();
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void theAccountPickerAndTheDropdownHandTheirChoicesToTheServer() {
        click(R.id.bPaymentWithBankAcc);
        awaitScreen("Payment with bank account");
        // Every required text field is filled by hint, so only the picker and dropdown choices
        // decide the values under test.
        fill("Sum", "7.25");
        fill("Description", "Rent");
        fill("Receiver IBAN", "BG80BNBG96611020345678");
        fill("Receiver name", "Landlord");
        fill("Password", "secret");
        GalrabexIbanPopupSelector accounts = all(sdk, GalrabexIbanPopupSelector.class).get(0);
        all(accounts, ImageButton.class).get(0).performClick();
        // The picker's list lives in the dialog fragment and needs the same layout pass before its
        // rows can be tapped; row 1 is the second of the two accounts.
        RecyclerView list = laidOut(dialog().findViewById(R.id.rvIbans));
        assertEquals(2, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // OK closes the dialog and hands the pick to the selector, whose text then shows that
        // account's IBAN.
        dialogButton("OK").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(texts(accounts).contains("BG18RZBB91550123456789"));
        android.widget.Spinner kinds = all(all(sdk, GalrabexGenericDropdown.class).get(0), android.widget.Spinner.class).get(0);
        // Index 1 picks the dropdown's second option.
        kinds.setSelection(1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        actionButton().performClick();
        await(() -> "SUCCESS".contentEquals(activity.getTitle()));
        // Removing backslashes undoes the JSON escaping of the posted values, so each name/value
        // pair can be matched as plain text. The account is sent as its id, 1002, not as its IBAN,
        // and the dropdown as its option value.
        String values = sent().replace("\\", "");
        assertTrue(values, values.contains("{\"name\":\"ibanId\",\"value\":\"1002\"}"));
        assertTrue(values, values.contains("{\"name\":\"kind\",\"value\":\"express\"}"));
        assertTrue(values, values.contains("{\"name\":\"password\",\"value\":\"secret\"}"));
    }

    @Test
    public void budgetPaymentPostsValidValuesAndTheLastStepShowsTheResultTableWhoseCloseClearsTheScreen() {
        // Both hashes go into the form request as query parameters, together with country BG.
        type(R.id.etHookHash, "hook42");
        type(R.id.etIbanHookhash, "ibanhook7");
        click(R.id.bBudgetPayment);
        awaitScreen("Budget payment (BG)");
        assertTrue(sent().contains("POST developer.payments.example/ui/budget-pay-form?hookHash=hook42&ibanHookHash=ibanhook7&country=BG"));
        fill("Sum", "12.50");
        fill("Description", "Tax 2026");
        fill("Receiver IBAN", "BG80BNBG96611020345678");
        fill("Receiver name", "Tax Office");
        actionButton().performClick();
        // After a valid submit, the confirm post carries the typed receiver name, and the flow
        // ends with SUCCESS and a toast holding the server's status.
        await(() -> "SUCCESS".contentEquals(activity.getTitle()));
        assertTrue(sent().contains("POST developer.payments.example/ui/step/confirm"));
        assertTrue(sent().contains("Tax Office"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("\"status\":\"PAID\""));
        GalrabexPaymentResultTable table = all(sdk, GalrabexPaymentResultTable.class).get(0);
        // The result table shows the sum joined with the currency, as in "12.50 BGN"; its close
        // button empties and hides the container.
        assertEquals("12.50 BGN", ((TextView) table.findViewById(R.id.tvGalrabexPaymentSum)).getText().toString());
        assertEquals("Payment successful", ((TextView) table.findViewById(R.id.tvGalrabexPaymentResult)).getText().toString());
        table.findViewById(R.id.closeButton).performClick();
        assertEquals(0, sdk.getChildCount());
        assertFalse(sdk.isShown());
    }

    @Test
    public void sepaOrDomesticPaymentWithEmptyFieldsPassesNull() {
        click(R.id.bPaymentWithData);
        awaitScreen("SEPA or domestic payment|");
        // Empty demo fields must not stop the form request from being sent.
        assertTrue(sent().contains("POST developer.payments.example/ui/pay-form [bg]"));
    }

    @Test
    public void directPaymentListsOnlyTheTypedBanksAndATappedBankLeadsToItsForm() {
        // Bank hashes are typed as one string, separated by a comma and a space.
        type(R.id.etBankHash, "bnkgr01, bnkro01");
        click(R.id.bDirectPayment);
        RecyclerView banks = awaitBanks();
        assertTrue(sent().contains("POST developer.payments.example/ui/directpay2?country=bulgaria"));
        assertTrue(sent().contains("BG39UBBS80021067510940"));
        assertEquals(1, banks.getAdapter().getItemCount());
        banks.findViewHolderForAdapterPosition(0).itemView.performClick();
        awaitScreen("Pay 0.1 BGN from Athens Bank");
        assertTrue(screen().contains("Athens Bank|"));
    }

    @Test
    public void directBudgetPaymentPostsTheBudgetData() {
        click(R.id.bDirectBudgetPayment);
        awaitBanks();
        // Empty hashes still appear here as empty query parameters, whereas the plain
        // direct-payment request above carries only the country.
        assertTrue(sent().contains("POST developer.payments.example/ui/directpay2?hookHash=&ibanHookHash=&country=BG"));
        assertTrue(sent().contains("ultimateDebtor"));
    }

    @Test
    public void payWithBankAccountIdWithoutFormHandsOnTheConsentAndOpensTheBanksWebStep() {
        type(R.id.etHookHash, "hook42");
        click(R.id.bCreatePayWithBankAccIdWithoutForm);
        // This flow ends on the PAYMENT_CONSENT title rather than SUCCESS, with one web view drawn
        // for the bank's step.
        await(() -> "PAYMENT_CONSENT".contentEquals(activity.getTitle()));
        assertTrue(sent().contains("POST developer.payments.example/ui/iban/payment?hookHash=hook42"));
        assertTrue(sent().contains("145364"));
        assertEquals(1, all(sdk, GalrabexWebView.class).size());
    }

    @Test
    public void budgetPayWithBankAccountIdWithoutFormPostsTheBudgetData() {
        click(R.id.bBudgetPaymentWithBankAcc);
        await(() -> "PAYMENT_CONSENT".contentEquals(activity.getTitle()));
        assertTrue(sent().contains("POST developer.payments.example/ui/iban/payment [bg]"));
        assertTrue(sent().contains("BG88BNBG96618000195001"));
    }

    @Test
    public void payByClickFetchesThePaymentAndGoesOnToTheDirectPaymentWithItsBanks() {
        click(R.id.bPayByClick);
        RecyclerView banks = awaitBanks();
        // Pay-by-click first GETs the payment from another host, then posts the direct payment
        // with a hook hash made from the payment id, and lists two banks.
        assertTrue(sent().contains("GET paybyclick.payments.example/backend/payment/88c79ada335f48a0a2dd25f529a7769f/accept"));
        assertTrue(sent().contains("POST developer.payments.example/ui/directpay2?hookHash=hook-88c79ada335f48a0a2dd25f529a7769f"));
        assertTrue(sent().contains("Order 88c79ada335f48a0a2dd25f529a7769f"));
        assertEquals(2, banks.getAdapter().getItemCount());
    }

    @Test
    public void payWithCodeDrawsItsFormAnUnknownOrEmptyCodeShowsTheServersMessageAFailingOneReachesOnErrorAndARedirectOrAnUnreadableErrorOnCommunicationError() throws Exception {
        type(R.id.etPaymentCode, "4711");
        click(R.id.bPayWithCode);
        awaitScreen("Payment by code 4711");

        // An empty code ends in a dialog showing the server's message; the code "fail" ends with
        // the ERROR title.
        type(R.id.etPaymentCode, "");
        click(R.id.bPayWithCode);
        String dialog = dialogText();
        assertTrue(dialog, dialog.contains("Error|Unknown payment code: |"));

        type(R.id.etPaymentCode, "fail");
        click(R.id.bPayWithCode);
        await(() -> "ERROR".contentEquals(activity.getTitle()));

        // an instance that answers with a redirect that leads nowhere, or an error with no body or a page
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] page = path.endsWith("/missing") ? "<html><body>Not found</body></html>".getBytes() : new byte[0];
            // /moved answers 300 and every other path answers 404. A length of -1 tells the server
            // no body follows, so "bare" gets an empty error while "missing" gets an HTML page.
            exchange.sendResponseHeaders(path.endsWith("/moved") ? 300 : 404, page.length == 0 ? -1 : page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        other.start();
        try {
            type(R.id.etIrisInstance, "http://127.0.0.1:" + other.getAddress().getPort() + "/");
            for (String code : new String[] {"moved", "bare", "missing"}) {
                // Clearing the title before each code makes the await see this pass's result, not
                // the previous pass's.
                activity.setTitle("");
                type(R.id.etPaymentCode, code);
                click(R.id.bPayWithCode);
                await(() -> "COMMUNICATION_ERROR".contentEquals(activity.getTitle()));
            }
        } finally {
            // stop(0) closes at once; it sits in finally so a failed wait does not leave the port
            // open.
            other.stop(0);
        }
    }

    @Test
    public void theNoticeButtonsShowTheirNotices() {
        StringBuilder notices = new StringBuilder();
        // Buttons in the demo's main container that have no id are the notice buttons; each click
        // shows a toast, and the toasts are collected in order with "|" after each.
        for (Button button : all(activity.findViewById(R.id.vContainer), Button.class)) {
            if (button.getId() == View.NO_ID) {
                button.performClick();
                notices.append(ShadowToast.getTextOfLatestToast()).append('|');
            }
        }
        assertEquals("Не е ясно|Да се обсъди|Да се обсъди|", notices.toString());
    }

    @Test
    public void backClearsTheSdkScreenThenCloses() {
        click(R.id.bPaymentWithBankAcc);
        awaitScreen("Payment with bank account");
        // The first back press clears and hides the SDK screen but keeps the activity; only the
        // second one finishes it.
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(0, sdk.getChildCount());
        assertFalse(sdk.isShown());
        assertFalse(activity.isFinishing());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aLinkThatTheSdkAcceptsOpensItsWebStepAtAnyStartAndOthersAreDropped() {
        // A link outside the instance draws nothing, while a link under it opens the web view on
        // exactly that URL.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/x")));
        assertEquals(0, sdk.getChildCount());
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.payments.example/ui/bank/bnkbg01/return?state=ok")));
        GalrabexWebView web = all(sdk, GalrabexWebView.class).get(0);
        assertEquals("https://developer.payments.example/ui/bank/bnkbg01/return?state=ok", shadowOf((WebView) web).getLastLoadedUrl());
        // a cold start by such a link opens it as well
        close();
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.payments.example/ui/bank/bnkbg02/return?state=ok"))).setup();
        web = all(controller.get().findViewById(R.id.vContainer1), GalrabexWebView.class).get(0);
        assertEquals("https://developer.payments.example/ui/bank/bnkbg02/return?state=ok", shadowOf((WebView) web).getLastLoadedUrl());
    }

    /** Waits until the confirm post has reached the server and its answer has had time to come back. */
    private void afterTheConfirmAnswer() {
        // The await only proves the post was logged. The fixed sleep gives the answer time to
        // arrive, and idling the main looper runs whatever it posted, so the checks that follow
        // see its effect.
        await(() -> sent().contains("/ui/step/confirm"));
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private void fillBudgetPayment() {
        fill("Sum", "3");
        fill("Description", "d");
        fill("Receiver IBAN", "BG80BNBG96611020345678");
        fill("Receiver name", "n");
    }

    @Test
    public void theCloseButtonsDialogOkCancelsTheFlowAndDropsAnAnswerUnderWay() {
        click(R.id.bBudgetPayment);
        awaitScreen("Budget payment");
        // The first ImageView in the container is the close control; in its dialog, No keeps the
        // screen and Yes cancels the flow.
        all(sdk, ImageView.class).get(0).performClick();
        String dialog = dialogText();
        assertTrue(dialog, dialog.startsWith("Close this screen?test test test|"));
        dialogButton("No").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(sdk.isShown());
        fillBudgetPayment();
        all(sdk, ImageView.class).get(0).performClick();
        // Yes is looked up while the dialog is still open and pressed after Pay, so the cancel
        // lands while the confirm post is under way; the title must still read CANCEL after the
        // late answer.
        Button yes = dialogButton("Yes");
        // Pay pressed, then OK before the answer came
        actionButton().performClick();
        yes.performClick();
        assertEquals("CANCEL", activity.getTitle().toString());
        assertFalse(sdk.isShown());
        afterTheConfirmAnswer();
        assertEquals("CANCEL", activity.getTitle().toString());
        assertFalse(sdk.isShown());
    }

    @Test
    public void aCancelledBuilderDrawsNothing() {
        click(R.id.bBudgetPayment);
        awaitScreen("Budget payment");
        fillBudgetPayment();
        actionButton().performClick();
        // the next flow cancels the builder whose post is under way
        click(R.id.bPaymentWithData);
        awaitScreen("SEPA or domestic payment");
        // Once the earlier flow's answer has had time to arrive, the new screen must still be
        // shown and no SUCCESS may have been set.
        afterTheConfirmAnswer();
        assertTrue(screen().contains("SEPA or domestic payment"));
        assertFalse("SUCCESS".contentEquals(activity.getTitle()));
    }

    @Test
    public void loginShowsTheLogoTitleAndFormInTheChosenLanguage() {
        // getVersion must return this exact string, so the check changes with every version bump.
        assertEquals("1.0.20", IrisUiManager.getInstance().getVersion());
        IrisUiManager.getInstance().changeLanguage("en");
        // The logo and title are drawn at once, before the form request answers; the request log
        // then tags the request with the chosen language, [en].
        IrisUiManager.getInstance().startLogin();
        assertTrue(screen().startsWith("Sign in to your bank|"));
        awaitScreen("Sign in with your payment profile");
        assertTrue(sent().contains("POST developer.payments.example/ui/login [en]"));
        assertEquals(2, all(sdk, EditText.class).size());
    }
}
