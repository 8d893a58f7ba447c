/*
 * Builds Google Pay request JSON and sends it through one PaymentsClient, created in the
 * constructor for the configured environment. The constructor runs a readiness check with a card
 * method that has no tokenization and publishes the outcome to canUseGooglePay.
 * getLoadPaymentDataTask builds the full request, adding gateway tokenization, transaction and
 * merchant info, and returns the unresolved task to the caller. Both requests share baseRequest
 * and cardPaymentMethod, and any JSONException is rethrown unchecked.
 */
package bg.e8888.teaser.android.pay;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.wallet.IsReadyToPayRequest;
import com.google.android.gms.wallet.PaymentData;
import com.google.android.gms.wallet.PaymentDataRequest;
import com.google.android.gms.wallet.PaymentsClient;
import com.google.android.gms.wallet.Wallet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Pay: whether it can be used here, and the payment request for a sum.
 */
public class CheckoutViewModel extends AndroidViewModel {

    /**
     * Holds null until the readiness task completes, then true only if the task succeeded and
     * reported true; a failed check gives false.
     */
    public final MutableLiveData<Boolean> canUseGooglePay = new MutableLiveData<>();
    private final PaymentsClient paymentsClient;

    public CheckoutViewModel(@NonNull Application application) {
        super(application);
        paymentsClient = Wallet.getPaymentsClient(application,
                new Wallet.WalletOptions.Builder().setEnvironment(Constants.PAYMENTS_ENVIRONMENT).build());
        try {
            JSONObject request = baseRequest().put("allowedPaymentMethods",
                    new JSONArray().put(cardPaymentMethod(null, null)));
            // The && stops getResult from being read on a failed task, where it would throw.
            paymentsClient.isReadyToPay(IsReadyToPayRequest.fromJson(request.toString()))
                    .addOnCompleteListener(task -> canUseGooglePay.setValue(task.isSuccessful() && task.getResult()));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The payments client's task for a card payment of the amount, tokenized by the gateway for the
     * merchant.
     */
    public Task<PaymentData> getLoadPaymentDataTask(String amount, String gateway, String merchantId,
                                                    String merchantName, String currencyCode) {
        try {
            // The amount string goes into totalPrice unchanged, marked FINAL, so the caller must
            // pass it already formatted as the sum to charge.
            JSONObject request = baseRequest()
                    .put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod(gateway, merchantId)))
                    .put("transactionInfo", new JSONObject()
                            .put("totalPrice", amount)
                            .put("totalPriceStatus", "FINAL")
                            .put("countryCode", Constants.COUNTRY_CODE)
                            .put("currencyCode", currencyCode))
                    .put("merchantInfo", new JSONObject().put("merchantName", merchantName));
            // Only builds and starts the request; the caller attaches the listener or launcher
            // that shows the payment sheet.
            return paymentsClient.loadPaymentData(PaymentDataRequest.fromJson(request.toString()));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    private static JSONObject baseRequest() throws JSONException {
        // Every request, readiness or payment, carries API version 2.0.
        return new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0);
    }

    /**
     * A card method with the supported networks and authentication methods; with a gateway, also
     * how the card is tokenized.
     */
    private static JSONObject cardPaymentMethod(String gateway, String merchantId) throws JSONException {
        JSONObject card = new JSONObject().put("type", "CARD").put("parameters", new JSONObject()
                .put("allowedAuthMethods", new JSONArray(Constants.SUPPORTED_METHODS))
                .put("allowedCardNetworks", new JSONArray(Constants.SUPPORTED_NETWORKS)));
        // A null gateway, as in the constructor's readiness check, leaves
        // tokenizationSpecification out; a gateway given with a null merchantId is still added.
        if (gateway != null) {
            card.put("tokenizationSpecification", new JSONObject().put("type", "PAYMENT_GATEWAY")
                    .put("parameters", new JSONObject().put("gateway", gateway).put("gatewayMerchantId", merchantId)));
        }
        return card;
    }
}
