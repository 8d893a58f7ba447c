/*
 * Turns each server answer into native views inside the host container and moves the flow on by
 * posting the user's input, with every answer fed back into createUiForm through NextStep.
 * createUiForm chooses between the last step, a close instruction, a bank list and a form. A form
 * becomes one of three things: native controls with a submit button, a browser launch for an
 * external start URL, or an in-app web step. Every screen is built through newScreen, which
 * empties the container and uses up the pending bank title. The shared flag
 * mCurrentOperationCancelled makes later answers and error reports be ignored; confirmClose sets
 * it, and setCurrentOperationCancelled lets the caller set or reset it.
 */
package com.galrabex.uimanager;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws one server answer into the host's container: the last step, a bank list, a form or a web
 * step. Each screen replaces the container's views, and the answers to its own posts are drawn
 * the same way until the flow ends or is cancelled.
 */
class GalrabexUiFormBuilder {

    private final Context mContext;
    /**
     * Host view group that each screen replaces and that clear() empties and hides.
     */
    private final ViewGroup vContainer;
    private final IUiManagerCallback mCallback;
    private final UiCustomizer mUiCustomizer;
    private final UiAccountsPopupCustomizer mIbanPopupCustomizer;
    private final UiMessageDialogCustomizer mMessageDialogCustomizer;
    private final UiMessageEndDialogCustomizer mEndDialogCustomizer;
    /**
     * Null lists every bank; otherwise only banks whose action URL holds one of the hashes.
     */
    private final List<String> mUseOnlySelectedBankHashes;
    /**
     * Country the bank list starts on; null lets showBankList pick the first country it collected.
     */
    private String mCountryCode;
    /**
     * While true, createUiForm returns at once and NextStep's error handlers stay silent; inside
     * this class only confirmClose sets it.
     */
    private boolean mCurrentOperationCancelled;
    /**
     * Label of the tapped bank, shown at the top of the next screen only.
     */
    private String mBankTitle;

    /**
     * Passes null for the bank hashes, so isSelectedBank accepts every bank.
     */
    GalrabexUiFormBuilder(Context context, ViewGroup container, IUiManagerCallback callback,
                          UiCustomizer uiCustomizer, UiAccountsPopupCustomizer ibanPopupCustomizer,
                          UiMessageDialogCustomizer messageDialogCustomizer,
                          UiMessageEndDialogCustomizer endDialogCustomizer, String locale) {
        this(context, container, callback, uiCustomizer, ibanPopupCustomizer, messageDialogCustomizer,
                endDialogCustomizer, locale, null);
    }

    GalrabexUiFormBuilder(Context context, ViewGroup container, IUiManagerCallback callback,
                          UiCustomizer uiCustomizer, UiAccountsPopupCustomizer ibanPopupCustomizer,
                          UiMessageDialogCustomizer messageDialogCustomizer,
                          UiMessageEndDialogCustomizer endDialogCustomizer, String locale,
                          List<String> useOnlySelectedBankHashes) {
        mContext = context;
        vContainer = container;
        mCallback = callback;
        // Null customizers fall back to defaults, as in the controls.
        mUiCustomizer = uiCustomizer != null ? uiCustomizer : new UiCustomizer();
        mIbanPopupCustomizer = ibanPopupCustomizer != null ? ibanPopupCustomizer : new UiAccountsPopupCustomizer();
        mMessageDialogCustomizer = messageDialogCustomizer != null ? messageDialogCustomizer : new UiMessageDialogCustomizer();
        mEndDialogCustomizer = endDialogCustomizer != null ? endDialogCustomizer : new UiMessageEndDialogCustomizer();
        mUseOnlySelectedBankHashes = useOnlySelectedBankHashes;
    }

    void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    void setCurrentOperationCancelled(boolean cancelled) {
        mCurrentOperationCancelled = cancelled;
    }

    /**
     * Consent is reported before any branch, so even a last-step answer reports it first. Branch
     * order decides the outcome: last step wins over close window, which wins over a bank list,
     * which wins over a form. An answer with none of these leaves the current screen in place.
     */
    void createUiForm(UiResponseDTO response) {
        if (mCurrentOperationCancelled) {
            return;
        }
        JsonElement consent = response.getConsent();
        if (consent != null && !consent.isJsonNull() && mCallback != null) {
            // A primitive consent is passed as its string value, anything else as JSON text; for
            // example "abc" arrives as abc without quotes, while {"a":1} arrives as {"a":1}.
            mCallback.onPaymentConsent(consent.isJsonPrimitive() ? consent.getAsString() : consent.toString());
        }
        UiDTO ui = response.getUi();
        UiForm form = ui != null ? ui.getForm() : null;
        if (response.isLastStep()) {
            if (mCallback != null) {
                // The result is serialised with Gson, so a null result reaches the callback as the
                // text null.
                mCallback.onSuccess(new Gson().toJson(response.getResult()));
            }
            UiLabel[] labels = form != null ? form.getLabels() : null;
            // Only a last step carrying the success label gets a result table; any other last step
            // just clears and hides the container.
            if (labels != null && Utils.uiLabelIsInList(LabelNames.UI_PAYMENT_IS_SUCCESSFUL, labels)) {
                GalrabexPaymentResultTable table = new GalrabexPaymentResultTable(mContext, labels, mUiCustomizer);
                if (mUiCustomizer.getShowCloseButton()) {
                    // Without a configured close button the table stays until another screen or
                    // clear() replaces it.
                    table.setOnCloseClickListener(v -> clear());
                }
                // The screen is built non-closable, so newScreen adds no close icon; the table's
                // own listener does the closing instead.
                newScreen(true, false).addView(table);
            } else {
                clear();
            }
        } else if (response.isCloseWindow()) {
            clear();
        } else if (ui != null && ui.getList() != null) {
            showBankList(ui.getList());
        } else if (form != null) {
            showForm(form);
        }
    }

    /**
     * The deep link: the URL opens in the SDK's WebView, with no request sent first.
     */
    void showWebView(String url) {
        UiAction action = new UiAction();
        action.setStartUrl(url);
        showWebStep(action);
    }

    /**
     * Keeps only selected banks and records each distinct country code once. Because the map is a
     * LinkedHashMap, countries stay in first-seen order; for example banks from BG, RO, BG give
     * the dropdown [BG, RO].
     */
    private void showBankList(UiList[] list) {
        List<UiList> banks = new ArrayList<>();
        Map<String, Country> countries = new LinkedHashMap<>();
        for (UiList bank : list) {
            if (isSelectedBank(bank)) {
                banks.add(bank);
                if (bank.getCountryCode() != null && !countries.containsKey(bank.getCountryCode())) {
                    countries.put(bank.getCountryCode(), new Country(bank.getCountryCode(), bank.getCountry(), bank.getCountryFlagUrl()));
                }
            }
        }
        // Without a given code the list starts on the country the dropdown shows first.
        String countryCode = mCountryCode != null || countries.isEmpty() ? mCountryCode : countries.keySet().iterator().next();
        LinearLayout screen = newScreen(false, false);
        GalrabexRecyclerView bankList = new GalrabexRecyclerView(mContext, banks, mUiCustomizer, countryCode);
        bankList.setOnItemClickListener(bank -> {
            // The title is stored before posting, so the next screen newScreen builds shows it at
            // its top.
            mBankTitle = bank.getLabel();
            ApiController.getInstance().postNoData(bank.getAction().getUrl(), new NextStep());
        });
        // The dropdown appears only when at least one bank has a country code, but the list itself
        // is always added, even when empty.
        if (!countries.isEmpty()) {
            GalrabexCountriesDropdown dropdown = new GalrabexCountriesDropdown(mContext, new ArrayList<>(countries.values()), countryCode);
            // Picking a country filters the list to that country's code.
            dropdown.setSpinnerOnItemSelectedListener(item -> bankList.filter(((Country) item).getCountryCode()));
            screen.addView(dropdown);
        }
        screen.addView(bankList);
    }

    /**
     * Matching is by substring: a bank is selected if any hash occurs anywhere in its action URL.
     * When a filter is set, banks without an action are never selected, and an empty hash list
     * selects none.
     */
    private boolean isSelectedBank(UiList bank) {
        if (mUseOnlySelectedBankHashes == null) {
            return true;
        }
        for (String hash : mUseOnlySelectedBankHashes) {
            if (bank.getAction() != null && bank.getAction().getUrl().contains(hash)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A start URL that is not external becomes a web step right away. Otherwise labels and
     * controls are drawn first, and the form then ends with nothing, a browser launch, or a submit
     * button.
     */
    private void showForm(UiForm form) {
        UiAction action = form.getAction();
        if (action != null && action.getStartUrl() != null && !action.isExternal()) {
            showWebStep(action);
            return;
        }
        LinearLayout screen = newScreen(true, mUiCustomizer.getShowCloseButton());
        if (form.getLabels() != null) {
            for (UiLabel label : form.getLabels()) {
                screen.addView(new GalrabexTextView(mContext, label.getLbl(), mUiCustomizer).getView());
            }
        }
        List<IControl> controls = new ArrayList<>();
        if (form.getInputs() != null) {
            for (UiInput input : form.getInputs()) {
                // No caller hands the builder an IBAN, so account dropdowns open the picker.
                IControl control = ControlFactory.create(mContext, input, mUiCustomizer, mIbanPopupCustomizer, null);
                // Inputs the factory cannot build are skipped, so they are neither validated nor
                // posted.
                if (control == null) {
                    continue;
                }
                controls.add(control);
                // A control without a view is still validated and posted on submit.
                if (control.getView() != null) {
                    screen.addView(control.getView());
                }
            }
        }
        // Without an action the form is display-only and gets no button.
        if (action == null) {
            return;
        }
        // A start URL reaching here is always external, since internal ones returned at the top of
        // this method.
        if (action.getStartUrl() != null) {
            // An external step opens in the browser; the bank comes back through a deep link.
            screen.addView(new GalrabexTextView(mContext, mContext.getString(R.string.browser_will_be_displayed), mUiCustomizer).getView());
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(action.getStartUrl())));
            return;
        }
        Button button = (Button) new GalrabexActionButton(mContext, mUiCustomizer).getView();
        if (form.getActionTrigger() != null) {
            button.setText(form.getActionTrigger().getLabel());
        }
        // The listener captures this screen's controls, so only they are validated and posted.
        button.setOnClickListener(v -> submit(action, controls));
        screen.addView(button);
    }

    private void submit(UiAction action, List<IControl> controls) {
        boolean valid = true;
        // Every control is checked, so each invalid one shows its error background.
        for (IControl control : controls) {
            valid &= control.isDataValid();
        }
        // If any control is invalid, a dialog is shown and nothing is posted.
        if (!valid) {
            DialogMessage dialog = new DialogMessage(mMessageDialogCustomizer);
            dialog.setTitle(mMessageDialogCustomizer.getInvalidInputDataDialogTitle());
            dialog.setMessage(mMessageDialogCustomizer.getInvalidInputDataDialogMessage());
            dialog.show(mContext);
            return;
        }
        List<UiInputRequestDTO> values = new ArrayList<>();
        for (IControl control : controls) {
            // Controls that return no request object are left out, so the post may carry zero
            // values.
            if (control.getUiInputRequestDTO() != null) {
                values.add(control.getUiInputRequestDTO());
            }
        }
        ApiController.getInstance().postUiInputRequestDTOs(action.getUrl(),
                values.toArray(new UiInputRequestDTO[0]), new NextStep());
    }

    /**
     * The web view fills the screen. When it reports its end URL, the step's URL is posted with no
     * data and the answer continues through NextStep; onAllDoneReached does nothing here.
     */
    private void showWebStep(UiAction action) {
        LinearLayout screen = newScreen(false, mUiCustomizer.getShowCloseButton());
        GalrabexWebView webView = new GalrabexWebView(mContext, action);
        webView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        webView.setEndUrlReachedListener(new IEndUrlReachedListener() {
            @Override
            public void onEndUrlReach() {
                ApiController.getInstance().postNoData(action.getUrl(), new NextStep());
            }

            @Override
            public void onAllDoneReached() {
            }
        });
        screen.addView(webView);
        // Loading starts only after the web view has been added to the screen.
        webView.load();
    }

    /**
     * Replaces the container's views with a new vertical screen, scrolled for forms, with the
     * close button and the tapped bank's title at its top.
     */
    private LinearLayout newScreen(boolean scroll, boolean closable) {
        // Removing all views first keeps a single screen in the container. Setting it visible
        // undoes a previous clear(), which hides it.
        vContainer.removeAllViews();
        vContainer.setVisibility(View.VISIBLE);
        LinearLayout screen = new LinearLayout(mContext);
        screen.setOrientation(LinearLayout.VERTICAL);
        if (scroll) {
            ScrollView scrollView = new ScrollView(mContext);
            // Wrap-content height inside the ScrollView lets a form taller than the container
            // scroll.
            scrollView.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            vContainer.addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            vContainer.addView(screen, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (closable) {
            ImageView close = new ImageView(mContext);
            close.setImageResource(R.drawable.close_icon);
            // The close icon is a 32 dp square aligned to the end edge.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Utils.dpToPixels(mContext, 32),
                    Utils.dpToPixels(mContext, 32));
            params.gravity = Gravity.END;
            close.setLayoutParams(params);
            close.setOnClickListener(v -> confirmClose());
            screen.addView(close);
        }
        if (mBankTitle != null) {
            screen.addView(new GalrabexTextViewBankTitle(mContext, mBankTitle, mUiCustomizer).getView());
            // Cleared after use, so the bank title appears only on the first screen after a bank
            // tap.
            mBankTitle = null;
        }
        return screen;
    }

    /**
     * Asks for confirmation with a visible cancel button. OK cancels the flow and hides the
     * container, while cancel leaves the flow as it is.
     */
    private void confirmClose() {
        DialogMessage dialog = new DialogMessage(mEndDialogCustomizer);
        // The end-dialog customizer gives its end-dialog texts through these getters.
        dialog.setTitle(mEndDialogCustomizer.getInvalidInputDataDialogTitle());
        dialog.setMessage(mEndDialogCustomizer.getInvalidInputDataDialogMessage());
        dialog.setCancelButtonVisibility(View.VISIBLE);
        dialog.setDialogResult(new IDialogResult() {
            @Override
            public void onOk() {
                // Cancels as UiManager.cancelCurrentOperation does, so answers still under way are dropped.
                mCurrentOperationCancelled = true;
                clear();
                if (mCallback != null) {
                    mCallback.onCancel();
                }
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show(mContext);
    }

    private void clear() {
        // Unlike newScreen, this also hides the container, which the next newScreen makes visible
        // again.
        vContainer.removeAllViews();
        vContainer.setVisibility(View.GONE);
    }

    /**
     * Answers to this builder's own posts, handled as UiManager handles its requests.
     */
    private class NextStep implements IApiResponse<UiResponseDTO> {
        @Override
        public void onSuccess(UiResponseDTO response) {
            // No check here, because createUiForm returns at once itself once the flow is
            // cancelled.
            createUiForm(response);
        }

        @Override
        public void onBadRequest(ApiError apiError) {
            // A bad request shows the server's message in a dialog instead of calling back the
            // host.
            if (!mCurrentOperationCancelled) {
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }
        }

        @Override
        public void onInternalServerError() {
            // A server error reaches the host as onError, with no details passed.
            if (!mCurrentOperationCancelled && mCallback != null) {
                mCallback.onError();
            }
        }

        @Override
        public void onCommunicationError(Throwable t) {
            if (!mCurrentOperationCancelled && mCallback != null) {
                mCallback.onCommunicationError(t);
            }
        }
    }
}
