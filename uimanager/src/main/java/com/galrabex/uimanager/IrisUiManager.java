package com.galrabex.uimanager;

import android.net.Uri;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * Entry point. Every method except changeLanguage and isValidDeepLink uses manager, so createManager
 * must run first; those two do nothing, or answer false, while there is no manager.
 */
public class IrisUiManager {

    private static IrisUiManager instance;
    private UiManager manager;

    private IrisUiManager() {

    }

    public static IrisUiManager getInstance() {
        if (instance == null) {
            instance = new IrisUiManager();
        }
        return instance;
    }

    /**
     * Each call builds a new UiManager, so customizers set on the previous one do not carry over.
     */
    public void createManager(AppCompatActivity activity, final ViewGroup contentContainer,  String apiBaseUrl, String apiKey, String appBaseUrl, IUiManagerCallback callback) {
        manager = new UiManager(activity, contentContainer, apiBaseUrl, apiKey, appBaseUrl, callback);
    }

    public void setUiCustomizer(UiCustomizer uiCustomizer) {
        manager.setUiCustomizer(uiCustomizer);
    }

    public void setUiIbanPopupCustomizer(UiAccountsPopupCustomizer uiIbanPopupCustomizer) {
        manager.setUiIbanPopupCustomizer(uiIbanPopupCustomizer);
    }

    public void setUiMessageDialogCustomizer(UiMessageDialogCustomizer uiMessageDialogCustomizer) {
        manager.setUiMessageDialogCustomizer(uiMessageDialogCustomizer);
    }

    public void setUiMessageEndDialogCustomizer(UiMessageEndDialogCustomizer uiMessageDialogCustomizer ) {
        manager.setEndDialogCustomizer(uiMessageDialogCustomizer);
    }

    public void setPayByClickUrl(String url){
        ApiController.getInstance().setPayByClickUrl(url);
    }

    public void startLogin() {
        manager.login();

    }

    /**
     * A fixed string, not read from build configuration.
     */
    public String getVersion(){
        return "1.0.20";
    }

    /**
     * A non-empty pToken wins: dToken goes to the specific-bank flow and pin is unused. Otherwise
     * a non-empty dToken starts the flow with pin; with neither, it starts with no token.
     */
    public void createAddIBAN(String pToken, String dToken, String pin) {
        if (pToken != null && !pToken.isEmpty()) {
            manager.addAccountToSpecificBank(pToken, dToken);
        } else {
            if (dToken != null && !dToken.isEmpty()) {
                manager.startAddIbanProcess(dToken, pin);
            } else {
                manager.startAddIbanProcess();
            }
        }
    }

    public void createPayment(String dToken, String receiverIban, String amount) {
        // The argument order differs: the manager takes the IBAN, the amount, then dToken.
        manager.createDomesticOrSepaPayment(receiverIban, amount, dToken);
    }

    public void createPayWithCode(String dToken, String paymentCode) {
        manager.payWithPaymentCode(dToken, paymentCode);
    }

    public void createPayWithPaymentData(String dToken, String bankBLZ, String countryCode, DirectPaymentData directPaymentData, List<String> customHeaders){
        manager.createPayWithPaymentData(dToken, bankBLZ, countryCode, directPaymentData, customHeaders);
    }

    public void createBudgetPayment(String dToken, String budgetCategory) {
        // Budget payments always pass country code "BG"; createPayWithPaymentData takes it from
        // the caller instead.
        manager.createBudgetPayment(dToken, budgetCategory,"BG");
    }

    public void payByClick(String base64) {
        manager.payPerClick(base64);
    }

    public void createPayWithBankAccIdWithoutForm(String dToken, PaymentDataWithBankAccIdWithoutForm paymentDataWithBankAccIdWithoutForm, List<String> customHeaders){
        manager.createPayWithBankAccIdWithoutForm(dToken, paymentDataWithBankAccIdWithoutForm, customHeaders);
    }

    public void createBudgetPayWithPaymentData(String dToken, String bankBLZ, DirectBudgetPaymentData directBudgetPaymentData, List<String> customHeaders){
        manager.createBudgetPayWithPaymentData(dToken, bankBLZ,"BG", directBudgetPaymentData, customHeaders);
    }

    public void createBudgetPayWithBankAccIdWithoutForm(String dToken, BudgetPaymentDataWithBankAccIdWithoutForm budgetPaymentDataWithBankAccIdWithoutForm, List<String> customHeaders){

        manager.createBudgetPayWithBankAccIdWithoutForm(dToken, budgetPaymentDataWithBankAccIdWithoutForm, customHeaders);
    }

    public void createPayWithBankAcc(String dToken) {
        manager.createPayWithBankAcc(dToken);
    }

    public void handleDeepLink(Uri deeplink) {
        manager.handleDeepLink(deeplink);
    }

    public boolean isValidDeepLink(Uri deeplink) {
        return manager != null && manager.isValidDeepLink(deeplink);
    }

    public void changeLanguage(String systemCurrentLanguageAbbreviation) {
        // Does nothing if createManager has not run yet.
        if(manager != null){
            manager.changeLanguage(systemCurrentLanguageAbbreviation);
        }
    }

}
