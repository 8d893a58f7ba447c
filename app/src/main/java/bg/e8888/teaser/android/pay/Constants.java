/*
 * Holds fixed settings for a Google Pay request built with the Wallet library: the environment,
 * country and currency codes, the accepted card networks and authentication methods, the shipping
 * countries, and two parameter maps, one for gateway tokenization and one for direct tokenization.
 * All members are static, so they are read straight from the class without an instance.
 */
package bg.e8888.teaser.android.pay;

import com.google.android.gms.wallet.WalletConstants;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class Constants {

    /**
     * ENVIRONMENT_TEST selects the Google Pay test environment rather than production.
     */
    public static final int PAYMENTS_ENVIRONMENT = WalletConstants.ENVIRONMENT_TEST;

    public static final String COUNTRY_CODE = "BG";
    public static final String CURRENCY_CODE = "USD";

    public static final List<String> SUPPORTED_NETWORKS = Arrays.asList(
            "AMEX", "DISCOVER", "JCB", "MASTERCARD", "VISA");
    public static final List<String> SUPPORTED_METHODS = Arrays.asList(
            "PAN_ONLY", "CRYPTOGRAM_3DS");

    public static final List<String> SHIPPING_SUPPORTED_COUNTRIES = Arrays.asList("BG");

    // The name of your payment processor/gateway. Please refer to their documentation for
    // more information.
    public static final String PAYMENT_GATEWAY_TOKENIZATION_NAME = "icardwallet";

    /**
     * Double-brace initialization: an anonymous HashMap subclass fills itself in its instance
     * initializer when Constants loads, and the map stays mutable afterwards.
     */
    public static final HashMap<String, String> PAYMENT_GATEWAY_TOKENIZATION_PARAMETERS =
        new HashMap<String, String>() {{
            // Your processor's/gateway's merchant identifier. Please refer to their
            // documentation for more information.
            put("gateway", Constants.PAYMENT_GATEWAY_TOKENIZATION_NAME);
            put("gatewayMerchantId", "YOUR_GATEWAY_MERCHANT_ID");
        }};

    public static final String DIRECT_TOKENIZATION_PUBLIC_KEY = "REPLACE_ME";

    /**
     * Built the same way as the gateway map, with protocolVersion and publicKey as its two
     * entries.
     */
    public static final HashMap<String, String> DIRECT_TOKENIZATION_PARAMETERS =
            new HashMap<String, String>() {{
                put("protocolVersion", "ECv2");
                put("publicKey", DIRECT_TOKENIZATION_PUBLIC_KEY);
            }};

}
