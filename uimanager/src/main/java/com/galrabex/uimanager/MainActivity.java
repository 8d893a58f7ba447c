/*
 * Screen that starts IrisUiManager payment flows from public handlers that take a View, reading
 * hashes and codes from its text fields and building fixed payment data. startIrisSDK builds the
 * shared manager from the typed instance URL and user hash, using fixed defaults when a field is
 * empty. onCreate calls it once, and each flow handler calls it again first; it rebuilds the
 * manager only when that pair has changed. The manager draws its screens into vContainer1 and
 * reports each outcome through one callback, which sets the activity title to that outcome. Deep
 * links reach the SDK both on a cold start and through onNewIntent.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds the activity itself so the anonymous callback in startIrisSDK can build toasts with
     * it.
     */
    private Context mContext;
    /**
     * vContainer1 is the group handed to createManager, and the back handler treats any child in
     * it as an open SDK screen.
     */
    private ViewGroup vContainer, vContainer1;
    private final List<String> stringList = new ArrayList<>(Arrays.asList("2c55e2d768e64ff3837d640a6b340cc7", "3571d4ea27bc45f0b88ddd32273d358e", "c76a812f2c2d4632ba2f2a7a6c05db02", "7ddaeb8f0bad4bcca6fd0ff1b7b8ab00", "31c248193c61441fa47bac36e70d0238", "aee7157630c841f9b5be861ca079d962"));

    /**
     * Counts onSuccess calls made since this activity instance was created, and shows the count in
     * each success toast.
     */
    private int cnt = 0;
    private EditText etPaymentHash, etBankHash, etHookHash, etCountryCode, etIbanHookhash, etIrisInstance, etUserHash, etPaymentCode;
    private Button bLogin, bPayment, bDirectPay, bBudgetPay, bSepaPay, bPayWithCode, bPayPerClick, bAddIban, bAddAccountToChosenBank;
    private Button bIbanPayment;

    /**
     * startIrisSDK uses these defaults when the instance or user hash field is empty, and onCreate
     * also shows them as the fields' hints.
     */
    String apiUrl;
    String userHash;
    /** The instance URL and user hash that the manager was last made with. */
    private String startedWith;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = this;

        vContainer = findViewById(R.id.vContainer);
        vContainer1 = findViewById(R.id.vContainer1);

        // Forces light mode for the whole app, whatever the system setting is.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        etPaymentHash = findViewById(R.id.etPaymentHash);
        etBankHash = findViewById(R.id.etBankHash);
        etHookHash = findViewById(R.id.etHookHash);
        etCountryCode = findViewById(R.id.etCountryCode);
        etIbanHookhash = findViewById(R.id.etIbanHookhash);
        etPaymentCode = findViewById(R.id.etPaymentCode);

        bAddIban = findViewById(R.id.bAddBankAccount);

        etIrisInstance = findViewById(R.id.etIrisInstance);
        etUserHash = findViewById(R.id.etUserHash);
        apiUrl = "https://developer.payments.example/";
        userHash = "demo-user";

        etIrisInstance.setHint(apiUrl);
        etUserHash.setHint(userHash);

        // The callback is registered with this activity as its lifecycle owner, so it acts only
        // while the activity is started and is removed when the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            //handle back button's click listener
            @Override
            public void handleOnBackPressed() {
                // A child in vContainer1 means an SDK screen is showing, so back clears and hides
                // that screen instead of closing the activity; with nothing showing, back finishes
                // the activity.
                if (vContainer1.getChildCount() > 0) {
                    vContainer1.removeAllViews();
                    vContainer1.setVisibility(View.GONE);
                } else {
                    finish();
                }
            }
        });

        // Made here from the fields as inflated; each flow's button makes it again from the fields
        // when the typed instance URL or user hash has changed since.
        startIrisSDK();

        // A cold start by a link hands it to the SDK as onNewIntent does.
        Uri uri = getIntent().getData();
        if (uri != null && IrisUiManager.getInstance().isValidDeepLink(uri))
            IrisUiManager.getInstance().handleDeepLink(uri);
    }

    private void setButtons(View view) {
        setTitle("START PROCESS");
    }

    private void startIrisSDK() {
        // The local userHash hides the field of the same name, so the default is read through
        // this.userHash; the instance falls back to apiUrl in the same way.
        String userHash = etUserHash.getText().toString().isEmpty() ? this.userHash : etUserHash.getText().toString();
        String irisInstance = etIrisInstance.getText().toString().isEmpty() ? this.apiUrl : etIrisInstance.getText().toString();
        // Every new manager gets this language, and since no field supplies it, it never causes a
        // rebuild.
        String lang = "bg";
        // Unchanged fields keep the manager, so a new flow still cancels the one under way.
        if ((irisInstance + " " + userHash).equals(startedWith)) {
            return;
        }
        // The key joins the instance and user hash with a space, so instance inst and user u1 give
        // "inst u1"; typing u2 gives "inst u2", which differs, so the next flow builds a new
        // manager. startedWith starts as null, so the first call from onCreate always gets here.
        startedWith = irisInstance + " " + userHash;

        IrisUiManager.getInstance().createManager(this, vContainer1, userHash, irisInstance, lang, new IUiManagerCallback() {
            @Override
            public void onSuccess(String payloadWithSignature) {
                Log.d("IRIS-UI", "ON_SUCCESS: " + payloadWithSignature);
                // With two successful payments in a row, the second toast ends in " / 2".
                cnt++;
                Toast.makeText(mContext, "onSuccess: " + payloadWithSignature + " / " + cnt, Toast.LENGTH_LONG).show();
                setTitle("SUCCESS");
            }

            @Override
            public void onError() {
                Toast.makeText(mContext, "onError: " + "internal server error code 500", Toast.LENGTH_LONG).show();
                setTitle("ERROR");
            }

            @Override
            public void onCancel() {
                Toast.makeText(mContext, "onCancel", Toast.LENGTH_LONG).show();
                setTitle("CANCEL");
            }

            @Override
            public void onTimeout() {
                Toast.makeText(mContext, "onTimeout", Toast.LENGTH_LONG).show();
                setTitle("TIMEOUT");
            }

            @Override
            public void onCommunicationError(Throwable t) {
                // If getMessage() returns null, string concatenation shows it as the text null.
                Toast.makeText(mContext, "onCommunicationError: " + t.getMessage(), Toast.LENGTH_LONG).show();
                setTitle("COMMUNICATION_ERROR");
            }

            @Override
            public void onPaymentConsent(String paymentConsent) {
                Log.d("IRIS-UI", "ON_CONSENT: " + paymentConsent);
                setTitle("PAYMENT_CONSENT");
            }
        });

        // This call and all the settings below run only when a new manager has just been built,
        // because the early return above skips them as well.
        IrisUiManager.getInstance().setPayByClickUrl("https://paybyclick.payments.example/");

        // CUSTOMIZE THE SDK WITH CUSTOM TEXT FIELDS AND BUTTON STYLES
        // 'UiCustomizer' CONSTRUCTOR HAS NO PARAMETERS, SO USE SETTERS TO SET THE VALUES BEFORE REGISTERING THE 'UiCustomizer' WITH THE 'IrisUiManager'
        UiCustomizer customizer = new UiCustomizer();
        customizer.setDataFieldMarginsInDP(0, 0, 0, 0);
        customizer.setTextViewMarginsInDP(10, 2, 2, 0);
        customizer.setActionButtonMarginsInDP(20, 0, 0, 0);
        customizer.setTextViewStyle(R.style.textViewTest);
        customizer.setEditTextStyle(R.style.edit_text);
        customizer.setTextViewBankTitleStyle(R.style.text_view_bank_title);
        customizer.setActionButtonStyle(R.style.buttonTest);
        customizer.setBankListSpanCount(3);
        customizer.setShowCloseButton(true);


        IrisUiManager.getInstance().setUiCustomizer(customizer);

        // CUSTOMIZE THE 'yes/no' DIALOG MESSAGE
        UiMessageEndDialogCustomizer messageEndDialog = new UiMessageEndDialogCustomizer();
        messageEndDialog.setHeaderTextStyle(R.style.text_view_bank_title); // add a style to the header TextView
        messageEndDialog.setMessageTextStyle(R.style.text_view); // add a style to the message TextView
        messageEndDialog.setOkButtonStyle(R.style.button); // add a style to the OK button
        messageEndDialog.setEndDialogTitle(mContext.getString(R.string.webView_dialog_title) + "test test test"); // set a custom title text
        messageEndDialog.setEndDialogMessage(mContext.getString(R.string.webView_dialog_text) + "test1"); // set a custom message text
        messageEndDialog.setOkButtonText(mContext.getString(R.string.yes)); // set a custom OK button text
        messageEndDialog.setCancelButtonText(mContext.getString(R.string.no)); // set a custom Cancel button text
        messageEndDialog.setHeaderTextMarginsInDP(5, 5, 5, 5); // set a custom header TextView margins (left, top, right, bottom)
        messageEndDialog.setMessageTextMarginsInDP(16, 32, 5, 5); // set a custom message TextView margins (left, top, right, bottom)
        messageEndDialog.setOkButtonMarginsInDP(20, 10, 10, 10); // set a custom OK button margins (left, top, right, bottom)


        IrisUiManager.getInstance().setUiMessageEndDialogCustomizer(messageEndDialog);

        bAddIban = findViewById(R.id.bAddBankAccount);
        etPaymentHash = findViewById(R.id.etPaymentHash);
        etBankHash = findViewById(R.id.etBankHash);
        etHookHash = findViewById(R.id.etHookHash);
        etCountryCode = findViewById(R.id.etCountryCode);
        etIbanHookhash = findViewById(R.id.etIbanHookhash);
        etPaymentCode = findViewById(R.id.etPaymentCode);


    }

    // if the intent carries a valid deep link, let the SDK handle it
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getData() != null) {
            Uri uri = intent.getData();
            // The code here ignores links that the manager does not accept.
            if (IrisUiManager.getInstance().isValidDeepLink(uri))
                IrisUiManager.getInstance().handleDeepLink(uri);
        }
    }

    /**
     * It calls startIrisSDK first, so a changed instance or user hash gives a new manager before
     * the flow starts; each handler below that starts a flow begins the same way.
     */
    public void onCreatePayWithBankAccIdWithoutForm(View view) {
        startIrisSDK();
        // Spaces are removed before splitting, so the text "h1, h2" gives [h1, h2]; Arrays.asList
        // returns a fixed-size list backed by the split array.
        List<String> bankHashes = Arrays.asList(etBankHash.getText().toString().replace(" ", "").split(","));
        if (bankHashes.size() == 0) bankHashes = null;
        String hookHash = etHookHash.getText().toString();

        // Fixed payment in the constructor's order: sum, currency, description, receiver name,
        // receiver IBAN, bank account id, email notice flag and public hash.
        PaymentDataWithBankAccIdWithoutForm paymentData = new PaymentDataWithBankAccIdWithoutForm(
                0.01,
                "BGN",
                "56789hnjmkl",
                "Demo Receiver",
                "BG84BPBI79401090701301", 145364
                , false,
                "string"
        );

        // An empty hook hash field is sent as null, while the bank hash list is passed on as built
        // above.
        IrisUiManager.getInstance().createPayWithBankAccIdWithoutForm(hookHash.isEmpty() ? null : hookHash, paymentData, bankHashes);
    }

    public void onBudgetPaymentWithBankAcc(View view) {
        startIrisSDK();
        List<String> bankHashes = Arrays.asList(etBankHash.getText().toString().replace(" ", "").split(","));
        if (bankHashes.size() == 0) bankHashes = null;
        String hookHash = etHookHash.getText().toString();

        // This uses the same sum, currency, description and receiver as the plain variant, with a
        // null eighth argument and three fixed literal texts at the end.
        BudgetPaymentDataWithBankAccIdWithoutForm paymentData = new BudgetPaymentDataWithBankAccIdWithoutForm(
                0.01,
                "BGN",
                "56789hnjmkl",
                "Demo Receiver",
                "BG88BNBG96618000195001",
                145364,
                false,
                null,
                "identifier",
                "identifierType",
                "ultimateDebtor"
        );

        IrisUiManager.getInstance().createBudgetPayWithBankAccIdWithoutForm(hookHash.isEmpty() ? null : hookHash, paymentData, bankHashes);
    }

    public void onAddBankAccount(View view) {
        startIrisSDK();
        String bankHash = etBankHash.getText().toString();
        String hookHash = etHookHash.getText().toString();
        String countryCode = etCountryCode.getText().toString();

        // Each empty field becomes null, and here the bank hash field is passed whole instead of
        // being split into a list.
        IrisUiManager.getInstance().createAddIBAN(bankHash.isEmpty() ? null : bankHash, hookHash.isEmpty() ? null : hookHash, countryCode.isEmpty() ? null : countryCode);
    }


    public void onBudgetPayment(View view) {
        startIrisSDK();
        String hookHash = etHookHash.getText().toString();
        String ibanHookHash = etIbanHookhash.getText().toString();

        // Unlike most handlers, this one passes empty fields as empty strings, not as null.
        IrisUiManager.getInstance().createBudgetPayment(hookHash, ibanHookHash);
    }

    public void onSepaDomesticPayment(View view) {
        startIrisSDK();
        String hookHash = etHookHash.getText().toString();
        String country = etCountryCode.getText().toString();
        String ibanHookHash = etIbanHookhash.getText().toString();

        // Argument order is country, hook hash, IBAN hook hash, not the order in which the fields
        // are read.
        IrisUiManager.getInstance().createPayment(country.isEmpty() ? null : country, hookHash.isEmpty() ? null : hookHash, ibanHookHash.isEmpty() ? null : ibanHookHash);
    }

    public void onDirectPayment(View view) {
        startIrisSDK();
        // The list is built from the bank hash field in the same way as in
        // onCreatePayWithBankAccIdWithoutForm.
        List<String> bankIds = Arrays.asList(etBankHash.getText().toString().replace(" ", "").split(","));
        bankIds = bankIds.size() == 0 ? null : bankIds;
        DirectPaymentData paymentData = new DirectPaymentData(
                "descr",
                "BGN",
                "4a8daca4-e5cf-4eef-bc78-eed33473528a",
                "BG39UBBS80021067510940",
                false,
                0.1
        );

        // This flow ignores the hook hash field. The country is always Countries.BULGARIA, and
        // the first two arguments are always null.
        IrisUiManager.getInstance().createPayWithPaymentData(null, null, Countries.BULGARIA, paymentData, bankIds);
    }

    public void onDirectBudgetPayment(View view) {
        startIrisSDK();
        String hookHash = etHookHash.getText().toString();
        String ibanHookHash = etIbanHookhash.getText().toString();
        List<String> bankIds = Arrays.asList(etBankHash.getText().toString().replace(" ", "").split(","));
        bankIds = bankIds.size() == 0 ? null : bankIds;
        DirectBudgetPaymentData paymentData = new DirectBudgetPaymentData(
                "56789hnjmkl",
                "BGN",
                null,
                "BG88BNBG96618000195001",
                false,
                0.01,
                "identifier",
                "identifierType",
                "ultimateDebtor"
        );

        // Both hook hashes are passed as typed, even when empty.
        IrisUiManager.getInstance().createBudgetPayWithPaymentData(hookHash, ibanHookHash, paymentData, bankIds);
    }

    public void onPaymentWithDataNoForm(View view) {
        // It only shows a fixed short toast; it starts no flow and does not call startIrisSDK.
        Toast.makeText(mContext, "Не е ясно", Toast.LENGTH_SHORT).show();
    }

    public void onBudgetPaymentWithData(View view) {
        // Toast only, like onPaymentWithDataNoForm.
        Toast.makeText(mContext, "Да се обсъди", Toast.LENGTH_SHORT).show();

    }

    public void onBudgetPaymentWithDataNoForm(View view) {
        // Toast only, like onPaymentWithDataNoForm.
        Toast.makeText(mContext, "Да се обсъди", Toast.LENGTH_SHORT).show();

    }


    public void onPaymentWithBankAcc(View view) {
        startIrisSDK();
        String hookHash = etHookHash.getText().toString();

        // An empty hook hash is sent as null.
        IrisUiManager.getInstance().createPayWithBankAcc(hookHash.isEmpty() ? null : hookHash);
    }

    public void onPayByClick(View view) {
        startIrisSDK();
        String publicHash = etPaymentHash.getText().toString();
        // When the field is empty, a fixed public hash is used instead, so pay-by-click still gets
        // a non-empty hash.
        IrisUiManager.getInstance().payByClick(publicHash.isEmpty() ? "88c79ada335f48a0a2dd25f529a7769f" : publicHash);
    }

    public void onPayWithCode(View view) {
        startIrisSDK();
        String paymentCode = etPaymentCode.getText().toString();
        // The code is passed as typed, even when empty, and the second argument is always null.
        IrisUiManager.getInstance().createPayWithCode(paymentCode, null);
    }

}
