/*
 * Public facade that keeps one UiManager behind a lazily created singleton and forwards flow
 * starts, customizers and deep-link calls to it. createManager builds the manager from the
 * activity, container, user hash, API URL, locale and callback, and every later forwarding call
 * reaches that manager. setPayByClickUrl and getVersion work without it.
 */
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

    /**
     * Created on the first getInstance call; the static field keeps that same object for as long
     * as the class stays loaded.
     */
    private static IrisUiManager instance;
    private UiManager manager;

    private IrisUiManager() {

    }

    /**
     * The first call creates the instance, and later calls return that same object.
     */
    public static IrisUiManager getInstance() {
        if (instance == null) {
            instance = new IrisUiManager();
        }
        return instance;
    }

    /**
     * Calling this again replaces the previous manager, so later calls go to a new one built from
     * the new arguments.
     */
    public void createManager(AppCompatActivity activity, final ViewGroup contentContainer,  String userHash, String apiUrl, String locale, IUiManagerCallback callback) {
        manager = new UiManager(activity, contentContainer, userHash, apiUrl, locale, callback);
    }

    /**
     * The customizer setters only pass their argument through and need createManager to have run,
     * because calling them while manager is null throws a NullPointerException.
     */
    public void setUiCustomizer(UiCustomizer uiCustomizer) {
        manager.setUiCustomizer(uiCustomizer);
    }

    public void setUiIbanPopupCustomizer(UiAccountsPopupCustomizer uiIbanPopupCustomizer) {
        manager.setUiIbanPopupCustomizer(uiIbanPopupCustomizer);
    }

    public void setUiMessageDialogCustomizer(UiMessageDialogCustomizer uiMessageDialogCustomizer) {
        manager.setUiMessageDialogCustomizer(uiMessageDialogCustomizer);
    }

    public void setUiMessageEndDialogCustomizer(UiMessageEndDialogCustomizer uiMessageEndDialogCustomizer ) {
        manager.setEndDialogCustomizer(uiMessageEndDialogCustomizer);
    }

    /**
     * Goes to the ApiController singleton rather than the manager, so it can be called before
     * createManager.
     */
    public void setPayByClickUrl(String url){
        ApiController.getInstance().setPayByClickUrl(url);
    }

    public void startLogin() {
        manager.login();

    }

    /**
     * Returns a fixed string that is not read from build configuration.
     */
    public String getVersion(){
        return "1.0.20";
    }

    /**
     * A non-empty bankHash wins: hookHash goes to the specific-bank flow and countryCode is unused.
     * Otherwise a non-empty hookHash starts the flow with countryCode; with neither, it starts with
     * no hash.
     */
    public void createAddIBAN(String bankHash, String hookHash, String countryCode) {
        if (bankHash != null && !bankHash.isEmpty()) {
            manager.addAccountToSpecificBank(bankHash, hookHash);
        } else {
            if (hookHash != null && !hookHash.isEmpty()) {
                manager.startAddIbanProcess(hookHash, countryCode);
            } else {
                manager.startAddIbanProcess();
            }
        }
    }

    public void createPayment(String country, String hookHash, String ibanHookHash) {
        // The argument order differs: the manager takes the two hook hashes, then the country.
        manager.createDomesticOrSepaPayment(hookHash, ibanHookHash, country);
    }

    public void createPayWithCode(String paymentCode, String hookHash) {
        manager.payWithPaymentCode(paymentCode, hookHash);
    }

    public void createPayWithPaymentData(String hookHash, String ibanHookHash, String country, DirectPaymentData directPaymentData, List<String> useOnlySelectedBankHashes){
        manager.createPayWithPaymentData(hookHash, ibanHookHash, country, directPaymentData, useOnlySelectedBankHashes);
    }

    /**
     * The budget flows pass the fixed country code "BG", so callers do not supply a country.
     */
    public void createBudgetPayment(String hookHash, String ibanHookHash) {
        manager.createBudgetPayment(hookHash, ibanHookHash,"BG");
    }

    public void payByClick(String payPerClickHash) {
        manager.payPerClick(payPerClickHash);
    }

    /**
     * The hook hash, the payment data and the list of allowed bank hashes are forwarded unchanged.
     */
    public void createPayWithBankAccIdWithoutForm(String hookHash, PaymentDataWithBankAccIdWithoutForm paymentDataWithBankAccIdWithoutForm, List<String> useOnlySelectedBankHashes){
        manager.createPayWithBankAccIdWithoutForm(hookHash, paymentDataWithBankAccIdWithoutForm, useOnlySelectedBankHashes);
    }

    public void createBudgetPayWithPaymentData(String hookHash, String ibanHookHash, DirectBudgetPaymentData directBudgetPaymentData, List<String> useOnlySelectedBankHashes){
        manager.createBudgetPayWithPaymentData(hookHash, ibanHookHash,"BG", directBudgetPaymentData, useOnlySelectedBankHashes);
    }

    public void createBudgetPayWithBankAccIdWithoutForm(String hookHash, BudgetPaymentDataWithBankAccIdWithoutForm budgetPaymentDataWithBankAccIdWithoutForm, List<String> useOnlySelectedBankHashes){

        manager.createBudgetPayWithBankAccIdWithoutForm(hookHash, budgetPaymentDataWithBankAccIdWithoutForm, useOnlySelectedBankHashes);
    }

    public void createPayWithBankAcc(String hookHash) {
        manager.createPayWithBankAcc(hookHash);
    }

    /**
     * Unlike isValidDeepLink, this method has no null check. Calling isValidDeepLink first tests
     * both the link and whether a manager exists.
     */
    public void handleDeepLink(Uri deeplink) {
        manager.handleDeepLink(deeplink);
    }

    public boolean isValidDeepLink(Uri deeplink) {
        // Short-circuits to false when there is no manager; otherwise it returns the manager's
        // answer.
        return manager != null && manager.isValidDeepLink(deeplink);
    }

    public void changeLanguage(String systemCurrentLanguageAbbreviation) {
        // Language changes made before createManager are silently dropped.
        if(manager != null){
            manager.changeLanguage(systemCurrentLanguageAbbreviation);
        }
    }

}
