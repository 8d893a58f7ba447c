package com.galrabex.uimanager;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Entry point the host app drives. Each public action sends one request through the ApiController
 * instance and, on success, hands the response to a new GalrabexUiFormBuilder that renders into the
 * container. Only the newest builder is kept.
 */
class UiManager {

    /**
     * Passed to every form builder: the constructor's locale, until changeLanguage replaces it.
     */
    private String locale;

    private IUiManagerCallback mCallback;
    /**
     * Null until the first successful response or deep link. Every later one replaces it with a
     * new builder; none is reused.
     */
    private GalrabexUiFormBuilder mCurrentFormBuilder;
    private Context mContext;
    private ViewGroup vContainer;
    private UiCustomizer mUiCustomizer;
    private UiAccountsPopupCustomizer mIbanPopupCustomizer;
    private UiMessageDialogCustomizer mMessageDialogCustomizer;
    private UiMessageEndDialogCustomizer mEndDialogCustomizer;


    /**
     * The activity is kept as the Context for every view, dialog and form builder made here. The
     * callback may be null; the error paths check for that.
     */
    public UiManager(AppCompatActivity context, ViewGroup container, String userHash, String apiUrl, String locale,  IUiManagerCallback callback) {
        mContext = context;
        mCallback = callback;
        vContainer = container;

        //initialize ApiController
        ApiController.getInstance().setUserHash(userHash);
        // The same locale is also kept in this.locale for the form builders.
        ApiController.getInstance().setLanguage(locale);
        ApiController.getInstance().setApiUrl(apiUrl);
        // init() runs after all three setters, so the user hash, language and URL are already set
        // when it is called.
        ApiController.getInstance().init();
        this.locale = locale;
        // Defaults, so builders get a customizer object unless a setter is later called with null.
        mUiCustomizer = new UiCustomizer();
        mIbanPopupCustomizer = new UiAccountsPopupCustomizer();
        mMessageDialogCustomizer = new UiMessageDialogCustomizer();
        mEndDialogCustomizer = new UiMessageEndDialogCustomizer();
    }


    /***** Public Actions ******/

    /**
     * Cancels ongoing operation - relevant for async calls.
     * Sets the cancelled flag on the current form builder, if any.
     */
    public void cancelCurrentOperation() {
        // Only the builder is flagged. The request already sent keeps going, and its onSuccess
        // still creates and stores a new builder when it arrives. With no builder yet, nothing
        // happens.
        if (mCurrentFormBuilder != null) {
            mCurrentFormBuilder.setCurrentOperationCancelled(true);
        }
    }

    /**
     * By default the UiCustomizer object is initialized.
     * This method allows to set Customized UiCustomizer
     *
     * @param customizer a customized UiCustomizer object
     */
    public void setUiCustomizer(UiCustomizer customizer){
        // Only builders created after this call get the new customizer. The current builder keeps
        // the object it was built with.
        this.mUiCustomizer = customizer;
    }

    /**
     * By default the UiAccountsPopupCustomizer is initialized.
     * This method allows to set Customized UiAccountsPopupCustomizer
     *
     * @param customizer a customized UiAccountsPopupCustomizer object
     */
    public void setUiIbanPopupCustomizer(UiAccountsPopupCustomizer customizer){
        // As with setUiCustomizer, this reaches only builders created from now on.
        this.mIbanPopupCustomizer = customizer;
    }

    /**
     * By default the UiMessageDialogCustomizer is initialized.
     * This method allows to set Customized UiMessageDialogCustomizer
     *
     * @param customizer a customized UiMessageDialogCustomizer object
     */
    public void setUiMessageDialogCustomizer(UiMessageDialogCustomizer customizer){
        // Error dialogs from onBadRequest read this field when the error arrives, so they use the
        // new customizer at once. Builders get it only when they are created afterwards.
        this.mMessageDialogCustomizer = customizer;
    }

    /**
     * By default the UiMessageEndDialogCustomizer is initialized.
     * This method allows to set Customized UiMessageEndDialogCustomizer object
     *
     * @param customizer a customized UiMessageEndDialogCustomizer object
     */
    public void setEndDialogCustomizer(UiMessageEndDialogCustomizer customizer){
        // Reaches only builders created after this call.
        this.mEndDialogCustomizer = customizer;
    }

    /**
     * A method to "login" to the system. The login is done using the userHash from the ApiController
     */
    public void login() {
        //clear any UI
        vContainer.removeAllViews();
        vContainer.setVisibility(View.VISIBLE);

        //add logo image
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                Utils.dpToPixels(mContext, 100));
        // Login first clears the container and adds the logo, the title and an empty
        // RelativeLayout. The request is sent last, so this screen shows while it runs.
        lParams.setMargins(0, Utils.dpToPixels(mContext, 5), 0, 0);
        ImageView imageLogo = new ImageView(mContext);
        imageLogo.setImageResource(R.mipmap.iris);
        imageLogo.setLayoutParams(lParams);
        vContainer.addView(imageLogo);

        //add title
        lParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lParams.setMargins(0, Utils.dpToPixels(mContext, 10), 0, 0);
        TextView title = new TextView(mContext);
        title.setLayoutParams(lParams);
        title.setText(R.string.activity_title_login);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        vContainer.addView(title);


        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        // The form is built inside rl, so it never removes the logo and title above it. It is
        // final so the callback can capture it.
        final RelativeLayout rl = new RelativeLayout(mContext);
        rl.setLayoutParams(params);
        vContainer.addView(rl);

        //clear current operation if anyone
        cancelCurrentOperation();

        //make api request
        ApiController.getInstance().login(new IApiResponse<UiResponseDTO>() {
            @Override
            public void onSuccess(UiResponseDTO response) {
                // Only login builds into rl. Every other flow hands the builder vContainer itself.
                mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext,  rl, mCallback,
                        mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer,
                        mEndDialogCustomizer, locale);
                mCurrentFormBuilder.createUiForm(response);
            }

            @Override
            public void onBadRequest(ApiError apiError) {
                // A bad request is only shown in a dialog with the current message customizer. The
                // host callback is not told.
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }

            @Override
            public void onCommunicationError(Throwable exc) {
                // Transport and server failures go to the host. Without a callback they are
                // dropped and nothing is shown.
                if (mCallback != null) {
                    mCallback.onCommunicationError(exc);
                }
            }

            @Override
            public void onInternalServerError() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * A method to start "add IBAN" process in the default bank list.
     */
    public void startAddIbanProcess() {
        //clear current operation if anyone
        cancelCurrentOperation();

        //make api request
        ApiController.getInstance().getBanksList(new IApiResponse<UiResponseDTO>() {
            @Override
            public void onSuccess(UiResponseDTO response) {
                // The builder receives vContainer itself, with the default bank list from the
                // response.
                mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext,  vContainer, mCallback,
                        mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer, mEndDialogCustomizer,
                        locale);
                mCurrentFormBuilder.createUiForm(response);
            }

            @Override
            public void onBadRequest(ApiError apiError) {
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }

            @Override
            public void onCommunicationError(Throwable exc) {
                if (mCallback != null) {
                    mCallback.onCommunicationError(exc);
                }
            }

            @Override
            public void onInternalServerError() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * A method to start "add IBAN" process in the given bank list.
     *
     */
    public void startAddIbanProcess(final String hookHash, final String countryCode) {
        //clear current operation if anyone
        cancelCurrentOperation();

        //make api request
        ApiController.getInstance().getBanksList(hookHash, new IApiResponse<UiResponseDTO>() {
            @Override
            public void onSuccess(UiResponseDTO response) {
                mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext, vContainer, mCallback,
                        mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer, mEndDialogCustomizer,
                        locale);
                // A null or empty code leaves the builder's own default. The code is set before
                // createUiForm, which builds the form.
                if(countryCode != null && !countryCode.isEmpty()){
                    mCurrentFormBuilder.setCountryCode(countryCode);
                }
                mCurrentFormBuilder.createUiForm(response);
            }

            @Override
            public void onBadRequest(ApiError apiError) {
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }

            @Override
            public void onCommunicationError(Throwable exc) {
                if (mCallback != null) {
                    mCallback.onCommunicationError(exc);
                }
            }

            @Override
            public void onInternalServerError() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * A method to start "pay with existing IBAN" process.
     *
     * @param hookHash hook hash
     */
    public void createPayWithBankAcc(String hookHash) {
        //clear current operation if anyone
        cancelCurrentOperation();

        //make api request
        ApiController.getInstance().createPayWithBankAcc(hookHash, new IApiResponse<UiResponseDTO>() {
            @Override
            public void onSuccess(UiResponseDTO response) {
                mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext, vContainer, mCallback,
                        mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer,
                        mEndDialogCustomizer, locale);
                mCurrentFormBuilder.createUiForm(response);
            }

            @Override
            public void onBadRequest(ApiError apiError) {
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }

            @Override
            public void onCommunicationError(Throwable exc) {
                if (mCallback != null) {
                    mCallback.onCommunicationError(exc);
                }
            }

            @Override
            public void onInternalServerError() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * A method to perform payment from existing budget.
     *
     * @param strongHookHash strong hook hash
     * @param ibanHookHash IBAN hook hash
     * @param country the country
     */
    public void createBudgetPayment(String strongHookHash, String ibanHookHash, String country) {
        //clear current operation if anyone
        cancelCurrentOperation();

        //make api request
        ApiController.getInstance().createBudgetPayment(strongHookHash, ibanHookHash, country, new IApiResponse<UiResponseDTO>() {
            @Override
            public void onSuccess(UiResponseDTO response) {
                mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext, vContainer, mCallback,
                        mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer,
                        mEndDialogCustomizer, locale);
                mCurrentFormBuilder.createUiForm(response);
            }

            @Override
            public void onBadRequest(ApiError apiError) {
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }

            @Override
            public void onCommunicationError(Throwable exc) {
                if (mCallback != null) {
                    mCallback.onCommunicationError(exc);
                }
            }

            @Override
            public void onInternalServerError() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * A method to perform a direct payment to a local bank (country) or SEPA.
     *
     * @param strongHookHash strong hook hash
     * @param ibanHookHash IBAN hook hash
     * @param country the country
     */
    public void createDomesticOrSepaPayment(String strongHookHash, String ibanHookHash, String country) {
        //clear current operation if anyone
        cancelCurrentOperation();

        //make api request
        ApiController.getInstance().createDomesticOrSepaPayment(strongHookHash, ibanHookHash, country, new IApiResponse<UiResponseDTO>() {
            @Override
            public void onSuccess(UiResponseDTO response) {
                mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext, vContainer, mCallback,
                        mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer,
                        mEndDialogCustomizer, locale);
                mCurrentFormBuilder.createUiForm(response);
            }

            @Override
            public void onBadRequest(ApiError apiError) {
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }

            @Override
            public void onCommunicationError(Throwable exc) {
                if (mCallback != null) {
                    mCallback.onCommunicationError(exc);
                }
            }

            @Override
            public void onInternalServerError() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * A method to perform direct payment by providing all fields required by the backend API
     * @param strongHookHash strong hook hash
     * @param ibanHookHash IBAN hook hash
     * @param country the country
     * @param paymentData details about the payment. See DirectPaymentData documentation
     * @param useOnlySelectedBankHashes List of bank hashes which the end user should be able to select from
     */
    public void createPayWithPaymentData(@NonNull String strongHookHash,
                                         @NonNull String ibanHookHash,
                                         @NonNull String country,
                                         @NonNull DirectPaymentData paymentData,
                                         @Nullable List<String> useOnlySelectedBankHashes) {
        //clear current operation if anyone
        cancelCurrentOperation();

        //make api request
        ApiController.getInstance().createPayWithPaymentData(strongHookHash, ibanHookHash, country, paymentData,
                new IApiResponse<UiResponseDTO>() {
            // With exactly one list entry, no form is built from this first response. That entry's
            // action URL is posted at once and the form is built from the reply. No ui, no list,
            // zero entries or several entries go straight to the form. Both paths pass
            // useOnlySelectedBankHashes, which may be null.
            @Override
            public void onSuccess(UiResponseDTO response) {
                //if the response holds exactly one list item
                if(response.getUi() != null && response.getUi().getList() != null &&
                        response.getUi().getList().length == 1) {
                    //Automatically do a POST request to the given endpoint
                    ApiController.getInstance().postNoData(response.getUi().getList()[0].getAction().getUrl(), new IApiResponse<UiResponseDTO>() {
                        // This response shadows the outer one: the builder renders the reply to
                        // the POST. Errors from the POST are handled like those of the first
                        // request.
                        @Override
                        public void onSuccess(UiResponseDTO response) {
                            mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext, vContainer, mCallback,
                                    mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer,
                                    mEndDialogCustomizer, locale, useOnlySelectedBankHashes);
                            mCurrentFormBuilder.createUiForm(response);
                        }

                        @Override
                        public void onBadRequest(ApiError apiError) {
                            Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
                        }

                        @Override
                        public void onCommunicationError(Throwable exc) {
                            if (mCallback != null) {
                                mCallback.onCommunicationError(exc);
                            }
                        }

                        @Override
                        public void onInternalServerError() {
                            if (mCallback != null) {
                                mCallback.onError();
                            }
                        }
                    });
                }
                else{//in any other case
                    // Reached for a missing ui or list, an empty list, or two or more entries.
                    mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext, vContainer, mCallback,
                            mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer,
                            mEndDialogCustomizer, locale, useOnlySelectedBankHashes);
                    mCurrentFormBuilder.createUiForm(response);
                }
            }

            @Override
            public void onBadRequest(ApiError apiError) {
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }

            @Override
            public void onCommunicationError(Throwable exc) {
                if (mCallback != null) {
                    mCallback.onCommunicationError(exc);
                }
            }

            @Override
            public void onInternalServerError() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * A method to perform direct Budget payment by external payment source and by providing all
     * fields required by the backend API
     * @param strongHookHash strong hook hash
     * @param ibanHookHash IBAN hook hash
     * @param country the country
     * @param paymentData details about the payment. See DirectBudgetPaymentData documentation
     * @param useOnlySelectedBankHashes List of bank hashes which the end user should be able to select from
     */
    public void createBudgetPayWithPaymentData(String strongHookHash, String ibanHookHash, String country, DirectBudgetPaymentData paymentData, List<String> useOnlySelectedBankHashes) {
        //clear current operation if anyone
        cancelCurrentOperation();

        //make api request
        ApiController.getInstance().createBudgetPayWithPaymentData(strongHookHash, ibanHookHash, country, paymentData, new IApiResponse<UiResponseDTO>() {
            // Same rule as createPayWithPaymentData for the budget request. A single list entry is
            // posted straight away, and any other response is rendered as it is.
            @Override
            public void onSuccess(UiResponseDTO response) {
                //if the response holds exactly one list item
                if(response.getUi() != null && response.getUi().getList() != null &&
                        response.getUi().getList().length == 1) {
                    //Automatically do a POST request to the given endpoint
                    ApiController.getInstance().postNoData(response.getUi().getList()[0].getAction().getUrl(), new IApiResponse<UiResponseDTO>() {
                        @Override
                        public void onSuccess(UiResponseDTO response) {
                            // Built from the POST reply, not from the budget response.
                            mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext, vContainer, mCallback,
                                    mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer,
                                    mEndDialogCustomizer, locale, useOnlySelectedBankHashes);
                            mCurrentFormBuilder.createUiForm(response);
                        }

                        @Override
                        public void onBadRequest(ApiError apiError) {
                            Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
                        }

                        @Override
                        public void onCommunicationError(Throwable exc) {
                            if (mCallback != null) {
                                mCallback.onCommunicationError(exc);
                            }
                        }

                        @Override
                        public void onInternalServerError() {
                            if (mCallback != null) {
                                mCallback.onError();
                            }
                        }
                    });
                }
                else{//in any other case
                    // Reached for a missing ui or list, an empty list, or two or more entries.
                    mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext, vContainer, mCallback,
                            mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer,
                            mEndDialogCustomizer, locale, useOnlySelectedBankHashes);
                    mCurrentFormBuilder.createUiForm(response);
                }
            }

            @Override
            public void onBadRequest(ApiError apiError) {
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }

            @Override
            public void onCommunicationError(Throwable exc) {
                if (mCallback != null) {
                    mCallback.onCommunicationError(exc);
                }
            }

            @Override
            public void onInternalServerError() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * Fetches the pay-per-click data and starts a direct payment with it
     *
     * @param payPerClickHash hash of the pay-per-click entry
     */
    public void payPerClick(String payPerClickHash) {
        //clear current operation if anyone
        cancelCurrentOperation();

        //make api request
        ApiController.getInstance().payPerClick(payPerClickHash, new IApiResponse<PayPerClickResponse>() {
            @Override
            public void onSuccess(PayPerClickResponse response) {
                // Only the hook hashes and the fields passed to DirectPaymentData go on into the
                // payment.
                String hookHash = response.getHookHash();
                String ibanHookHash = response.getIbanHookHash();
                String description = response.getDescription();
                String currency = response.getCurrency();
                String publicHash = response.getPublicHash();
                String iban = response.getIban();
                double sum = response.getSum();
                DirectPaymentData paymentData = new DirectPaymentData(description, currency, publicHash, iban, false, sum);
                //the first entry holds the comma separated bank hashes
                List<String> bankHashes = !response.getBankHashes().isEmpty()
                        ? Arrays.asList(response.getBankHashes().get(0).split(","))
                        : new ArrayList<>();
                // Only the first bankHashes entry is read, split on commas: "h1,h2" gives [h1,
                // h2]. split drops trailing empty parts, so "h1,h2," also gives two. An empty
                // response list gives an empty, non-null list. The result of Arrays.asList is
                // fixed-size. The country is always Countries.BULGARIA. This call cancels the current
                // operation again and sends a second request.
                createPayWithPaymentData(hookHash, ibanHookHash, Countries.BULGARIA, paymentData, bankHashes);
            }

            @Override
            public void onBadRequest(ApiError apiError) {
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }

            @Override
            public void onCommunicationError(Throwable exc) {
                if (mCallback != null) {
                    mCallback.onCommunicationError(exc);
                }
            }

            @Override
            public void onInternalServerError() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * Initializes Pay With Bank Account process by providing a paper payment code
     *
     * @param paymentCode a string provided by the user.
     * @param strongHookHash strong hook hash
     */
    public void payWithPaymentCode(@NonNull String paymentCode, @NonNull String strongHookHash) {
        //clear current operation if anyone
        cancelCurrentOperation();

        //make api request
        ApiController.getInstance().payWithPaymentCode(paymentCode, strongHookHash, new IApiResponse<UiResponseDTO>() {
            @Override
            public void onSuccess(UiResponseDTO response) {
                // The form comes from whatever the server returns for the code. The code string is
                // sent as given.
                mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext, vContainer, mCallback,
                        mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer,
                        mEndDialogCustomizer, locale);
                mCurrentFormBuilder.createUiForm(response);
            }

            @Override
            public void onBadRequest(ApiError apiError) {
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }

            @Override
            public void onCommunicationError(Throwable exc) {
                if (mCallback != null) {
                    mCallback.onCommunicationError(exc);
                }
            }

            @Override
            public void onInternalServerError() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * Adds an existing account to another bank list.
     * @param bankHash bank hash
     * @param hookHash hook hash
     */
    public void addAccountToSpecificBank(@NonNull String bankHash, @NonNull String hookHash) {
        //clear current operation if anyone
        cancelCurrentOperation();

        // Same shape as the other flows: the current builder is flagged first, and a new one is
        // made only on success.
        ApiController.getInstance().addIbanToSpecificAccount(bankHash, hookHash, new IApiResponse<UiResponseDTO>() {
            @Override
            public void onSuccess(UiResponseDTO response) {
                mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext, vContainer, mCallback,
                        mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer,
                        mEndDialogCustomizer, locale);
                mCurrentFormBuilder.createUiForm(response);
            }

            @Override
            public void onBadRequest(ApiError apiError) {
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }

            @Override
            public void onCommunicationError(Throwable exc) {
                if (mCallback != null) {
                    mCallback.onCommunicationError(exc);
                }
            }

            @Override
            public void onInternalServerError() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * Initializes New Pay With Bank Account full flow without any UI screen
     *
     * @param hookHash hook hash
     * @param paymentData see PaymentDataWithBankAccIdWithoutForm documentation
     */
    public void createPayWithBankAccIdWithoutForm(@NonNull String hookHash, @NonNull PaymentDataWithBankAccIdWithoutForm paymentData, @Nullable List<String> useOnlySelectedBankHashes) {
        //clear current operation if anyone
        cancelCurrentOperation();

        //make api request
        ApiController.getInstance().createPayWithBankAccIdWithoutForm(paymentData, hookHash, new IApiResponse<UiResponseDTO>() {
            @Override
            public void onSuccess(UiResponseDTO response) {
                // useOnlySelectedBankHashes is passed on as it is, null included.
                mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext, vContainer, mCallback,
                        mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer,
                        mEndDialogCustomizer, locale, useOnlySelectedBankHashes);
                mCurrentFormBuilder.createUiForm(response);
            }

            @Override
            public void onBadRequest(ApiError apiError) {
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }

            @Override
            public void onCommunicationError(Throwable exc) {
                if (mCallback != null) {
                    mCallback.onCommunicationError(exc);
                }
            }

            @Override
            public void onInternalServerError() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * Initializes New Pay With Bank Account full flow for Budget Payment without any UI screen
     *
     * @param hookHash hook hash
     * @param paymentData see BudgetPaymentDataWithBankAccIdWithoutForm documentation
     */
    public void createBudgetPayWithBankAccIdWithoutForm(@NonNull String hookHash,
                                                        @NonNull BudgetPaymentDataWithBankAccIdWithoutForm paymentData,
                                                        @Nullable List<String> useOnlySelectedBankHashes) {
        //clear current operation if anyone
        cancelCurrentOperation();

        //make api request
        ApiController.getInstance().createBudgetPayWithBankAccIdWithoutForm(paymentData, hookHash, new IApiResponse<UiResponseDTO>() {
            @Override
            public void onSuccess(UiResponseDTO response) {
                // useOnlySelectedBankHashes is passed on as it is, null included.
                mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext, vContainer, mCallback,
                        mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer,
                        mEndDialogCustomizer, locale, useOnlySelectedBankHashes);
                mCurrentFormBuilder.createUiForm(response);
            }

            @Override
            public void onBadRequest(ApiError apiError) {
                Utils.showErrorMessage(mContext, apiError.getMessage(), mMessageDialogCustomizer);
            }

            @Override
            public void onCommunicationError(Throwable exc) {
                if (mCallback != null) {
                    mCallback.onCommunicationError(exc);
                }
            }

            @Override
            public void onInternalServerError() {
                if (mCallback != null) {
                    mCallback.onError();
                }
            }
        });
    }

    /**
     * A method to start the "processing by deep link" part.
     * A new form builder is created and the given URI is loaded in its WebView.
     *
     * Needs the URI to be sent
     */
    public void handleDeepLink(Uri data) {
        // A null URI is ignored, and the current builder stays in place.
        if(data == null){
            return;
        }
        // Construct the form builder, so it can be used to process the further steps
        mCurrentFormBuilder = new GalrabexUiFormBuilder(mContext, vContainer, mCallback,
                mUiCustomizer, mIbanPopupCustomizer, mMessageDialogCustomizer,
                mEndDialogCustomizer, locale);
        // No request is sent and cancelCurrentOperation is not called. The new builder replaces
        // the stored one at once and opens the full URI text in its WebView. This method does not
        // run isValidDeepLink.
        String url = data.toString();
        mCurrentFormBuilder.showWebView(url);

    }

    /**
     * A method to check if a provided deep link is valid for the SDK
     * @param data the data acquired from deep link
     * @return true or false depending on whether it is valid for the SDK
     */
    public boolean isValidDeepLink(Uri data){
        // A plain, case-sensitive prefix test of the whole URI text against the API URL currently
        // set on ApiController. Null gives false.
        return data != null && data.toString().startsWith(ApiController.getInstance().getApiUrl());
    }

    /**
     * A method to change the language of the SDK
     * @param lang language code
    */
    public void changeLanguage(String lang){
        // Both the requests and every form builder made from now on take the new language.
        ApiController.getInstance().setLanguage(lang);
        this.locale = lang;
    }

    /**
     * Allows the host app to get to the callback
     */
    public IUiManagerCallback getCallback() {
        // The same object given to the constructor, possibly null.
        return mCallback;
    }

    /**
     * Allows the host app to get to the context
     */
    public Context getContext() {
        // The activity passed to the constructor.
        return mContext;
    }
}
