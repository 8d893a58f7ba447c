/*
 * Builds one shared Retrofit client for the payment UI backend and turns each request into an
 * asynchronous call whose outcome reaches an IApiResponse callback. init must run before any
 * caller method, because it creates the static api proxy. setApiUrl only affects requests if it
 * runs before init, while the user hash and language can change at any time because an interceptor
 * reads them on every request. Each caller method hands its Retrofit call to processCall, which
 * sends 2xx bodies to onSuccess and passes other responses to handleApiError, which picks a
 * callback by status code. Dates in response bodies are parsed by trying two patterns in turn.
 */
package com.galrabex.uimanager;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;

// --------------------------------------------------------------------------------------------------------- ApiController
class ApiController {

    /**
     * Log tag used both for the Log.isLoggable checks and for the messages; with this tag at DEBUG
     * when init runs, full request and response bodies are logged.
     */
    private final String tag = "IRIS-UI";
    /**
     * Thresholds are compared with >=, so 500 and above counts as a server error and 400 to 499 as
     * a bad request.
     */
    private final int CODE_INTERNAL_SERVER_ERROR = 500;
    private final int CODE_BAD_REQUEST = 400;

    /**
     * Static, so setApiUrl changes it for every caller, but init reads it only once while building
     * Retrofit; a later change reaches getAbsoluteUrl and getApiUrl, not requests. Retrofit
     * rejects a base URL whose path doesn't end in a slash.
     */
    private static String BASE_URL = "https://developer.irispay.bg/";
    /**
     * Prefix for payPerClick URLs, read on each call, so setPayByClickUrl takes effect on the next
     * payment without running init again.
     */
    private static String PAY_BY_CLICK_URL = "https://paybyclick.irispay.bg/";

    /**
     * Both stay null until init runs; any caller method used earlier fails with a
     * NullPointerException when it dereferences api.
     */
    private static IUiApi api;
    private static Retrofit retrofit;

    private static ApiController instance;

    /**
     * DateDeserializer tries these in this order. The X in the second pattern accepts an ISO 8601
     * zone such as Z or +02, while the first pattern has no zone and is read in the device's
     * default time zone.
     */
    private static final String[] DATE_FORMATS = new String[] {
        "yyyy-MM-dd HH:mm:ss",
        "yyyy-MM-dd'T'HH:mm:ss.SSSX"
    };

    private interface ResponseManipulator {
        void process(Response<Object> response);
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards; api and
     * retrofit are static, so even another instance would share the same client.
     */
    public static ApiController getInstance(){
        if (instance == null){
            instance = new ApiController();
        }
        return instance;
    }


    /**
     * Sent as header values on every request; both start empty, so the headers go out with empty
     * values until the setters run.
     */
    private String USER_HASH = "";
    private String LANGUAGE = "";
    private final String HEADER_ACCEPT_LANGUAGE = "accept-language";
    private final String HEADER_X_USER_HASH = "x-user-hash";

    /**
     * Calling init again replaces the static retrofit and api, picking up the current BASE_URL and
     * log level.
     */
    void init(){

        // This Gson with the date adapter is used only for Retrofit body conversion; the debug
        // logging and error-body parsing below create plain Gson instances without it.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateDeserializer())
                .create();

        // The level is fixed here, so changing the tag's log level later has no effect until init
        // runs again.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
        // set your desired log level
        loggingInterceptor.setLevel(Log.isLoggable(tag, Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);

        // Reads USER_HASH and LANGUAGE as each request is sent, not when init runs, so setUserHash
        // and setLanguage apply to later requests without rebuilding the client.
        Interceptor interceptor = new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request newRequest  = chain.request().newBuilder()
                        .addHeader(HEADER_X_USER_HASH, USER_HASH)
                        .addHeader(HEADER_ACCEPT_LANGUAGE, LANGUAGE)
                        .build();
                return chain.proceed(newRequest);
            }
        };

        // The logging interceptor is added first, so it records the request before the header
        // interceptor runs, and its log leaves out x-user-hash and accept-language. callTimeout
        // limits the whole call, from connect to body read, to 60 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(loggingInterceptor)
                .addInterceptor(interceptor)
                .callTimeout(60, TimeUnit.SECONDS)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();

        api = retrofit.create(IUiApi.class);
    }

    void setUserHash (String userHash){
        USER_HASH = userHash;
    }

    void setLanguage (String language){
        LANGUAGE = language;
    }

    void setApiUrl (String url){
        BASE_URL = url;
    }

    String getApiUrl (){
        return BASE_URL;
    }

    public void setPayByClickUrl(String url){
        PAY_BY_CLICK_URL = url;
    }

    // ------------------------------------------------------------------------------------------------------------- process response
    private void processCall(Call call, IApiResponse apiResponse){
        // Same as the three-argument form, with no manipulator.
        processCall(call, apiResponse, null);
    }

    private void processCall(Call call, IApiResponse apiResponse, ResponseManipulator manipulator){
        // enqueue sends the request off the calling thread, and on Android Retrofit delivers these
        // callbacks on the main thread.
        call.enqueue(new Callback<Object>() {
            @Override
            public void onResponse(@NonNull Call<Object> call, @NonNull Response<Object> response) {
                // Any status outside 200 to 299 counts as a failure; the return stops the
                // manipulator and onSuccess from running on an error response.
                if (isResultFailure(response)){
                    handleApiError(response, apiResponse);
                    return;
                }

                // The manipulator runs on the same response before onSuccess sees the body.
                if (manipulator != null){
                    manipulator.process(response);
                }

                // Retrofit gives a null body for a 204 or 205 response, and it is passed on as it
                // is.
                apiResponse.onSuccess(response.body());

                if (Log.isLoggable(tag, Log.DEBUG)) {
                    // Serialized with a plain Gson, so Date fields are written in Gson's default
                    // form, not in the patterns that were parsed.
                    Log.d(tag,"API RESPONSE - " + new Gson().toJson(response.body()));
                }
            }

            @Override
            public void onFailure(@NonNull Call<Object> call, @NonNull Throwable t) {
                // Reached for network errors, timeouts and bodies that fail to convert, for
                // example a date that matches neither pattern.
                apiResponse.onCommunicationError(t);
                // String.valueOf logs the text null when the throwable has no message.
                Log.d(tag, String.valueOf(t.getMessage()));
            }
        });
    }


    // ----------------------------------------------------------------------------------------------------------- api callers
    void handleDeepLink(String deepLink, IApiResponse<Void> apiResponse){
        // Each caller below only builds the Retrofit call for its endpoint and hands it to
        // processCall, so they all share the same success and error routing.
        processCall(api.handleDeepLink(deepLink), apiResponse);
    }

    void getBanksList(IApiResponse<UiResponseDTO> apiResponse){
        processCall(api.getBankList(), apiResponse);

    }

    void getBanksList(String hookHash, IApiResponse<UiResponseDTO> apiResponse){
        processCall(api.getBankList(hookHash), apiResponse);
    }

    void login(IApiResponse<UiResponseDTO> apiResponse){
        processCall(api.login(), apiResponse);
    }

    void createDomesticOrSepaPayment(String hookHash, String ibanHookHash,String country, IApiResponse<UiResponseDTO> apiResponse){
        processCall(api.createDomesticOrSepaPayment(hookHash, ibanHookHash, country), apiResponse);
    }

    void createBudgetPayment(String hookHash, String ibanHookHash, String country, IApiResponse<UiResponseDTO> apiResponse){
        processCall(api.createBudgetPayment(hookHash, ibanHookHash, country), apiResponse);
    }

    void postNoData(String path, IApiResponse<UiResponseDTO> apiResponse){
        processCall(api.postNoData(path), apiResponse);
    }

    void postUiInputRequestDTOs(String path, @Body UiInputRequestDTO[] uiInputRequestDTOS, IApiResponse<UiResponseDTO> apiResponse){
        processCall(api.postUiInputRequestDTOs(path, uiInputRequestDTOS), apiResponse);
    }

    void createPayWithBankAcc(String hookHash, IApiResponse<UiResponseDTO> apiResponse){
        processCall(api.createPayWithbankAcc(hookHash), apiResponse);
    }

    void payWithPaymentCode(String paymentCode, String hookHash, IApiResponse<UiResponseDTO> apiResponse) {
        processCall(api.payWithPaymentCode(paymentCode, hookHash), apiResponse);
    }

    void addIbanToSpecificAccount(String bankHash, String hookHash, IApiResponse<UiResponseDTO> apiResponse){
        processCall(api.addIbanToSpecificAccount(bankHash, hookHash), apiResponse);
    }

    void addIbanToSpecificAccount(String bankHash, IApiResponse<UiResponseDTO> apiResponse){
        processCall(api.addIbanToSpecificAccount(bankHash), apiResponse);
    }

    void createBudgetPayWithPaymentData(String hookHash, String ibanHookHash, String country,
                                        DirectBudgetPaymentData paymentData, IApiResponse<UiResponseDTO> apiResponse){
        processCall(api.createBudgetPayWithPaymentData(hookHash, ibanHookHash, country, paymentData), apiResponse);
    }

    void createPayWithPaymentData(String hookHash, String ibanHookHash, String country, DirectPaymentData directPaymentData, IApiResponse<UiResponseDTO> apiResponse){
        processCall(api.createPayWithPaymentData(hookHash, ibanHookHash, country, directPaymentData), apiResponse);
    }

    void payPerClick(String payPerClickHash, IApiResponse<PayPerClickResponse> apiResponse){
        // For hash "abc" this gives PAY_BY_CLICK_URL followed by "backend/payment/abc/accept"; the
        // hash is inserted unescaped.
        String url = String.format("%sbackend/payment/%s/accept", PAY_BY_CLICK_URL, payPerClickHash);
        processCall(api.payPerClick(url), apiResponse);
    }

    void createPayWithBankAccIdWithoutForm(PaymentDataWithBankAccIdWithoutForm paymentData, String hookHash, IApiResponse<UiResponseDTO> apiResponse) {
        processCall(api.createPayWithBankAccIdWithoutForm(paymentData, hookHash), apiResponse);
    }

    void createBudgetPayWithBankAccIdWithoutForm(BudgetPaymentDataWithBankAccIdWithoutForm budgetPaymentData, String hookHash, IApiResponse<UiResponseDTO> apiResponse) {
        processCall(api.createBudgetPayWithBankAccIdWithoutForm(budgetPaymentData, hookHash), apiResponse);
    }

    // --------------------------------------------------------------------------------------------------------------------- error handling
    private void handleApiError(Response response, IApiResponse apiResponse) {
        try {
            // Codes 500 and up notify onInternalServerError. Codes 400 to 499 hand the caller
            // onBadRequest with the ApiError read from the error body. Other non-2xx codes, such
            // as 3xx, and an error body that is empty, not JSON or can't be read go to
            // onCommunicationError.
            if (response.code() >= CODE_INTERNAL_SERVER_ERROR) {
                apiResponse.onInternalServerError();
            }
            else if (response.code() >= CODE_BAD_REQUEST) {
                // string() reads the body and closes it, so it can be read only once; the log and
                // the parse below both reuse this string.
                String errorBody = response.errorBody().string();
                if (Log.isLoggable(tag, Log.DEBUG)) {
                    Log.d(tag, errorBody);
                }
                ApiError apiError = new Gson().fromJson(errorBody, ApiError.class);
                if (apiError != null) {
                    apiResponse.onBadRequest(apiError);
                } else {
                    apiResponse.onCommunicationError(new HttpException(response));
                }
            }
            else {
                apiResponse.onCommunicationError(new HttpException(response));
            }
        }
        catch (IOException | JsonParseException e) {
            e.printStackTrace();
            apiResponse.onCommunicationError(e);
        }
    }

    private boolean isResultFailure(Response response) {
        // isSuccessful is true only for codes 200 to 299, so a 1xx or 3xx response that reaches
        // here also counts as a failure.
        return !response.isSuccessful();
    }

    String getAbsoluteUrl(String relativeUrl) {
        // Plain concatenation with the current BASE_URL: the default base ends in a slash, so a
        // relative URL that starts with a slash produces a double slash.
        return BASE_URL + relativeUrl;
    }


    /**
     * Returns the result of the first DATE_FORMATS pattern that parses. Each attempt makes a new
     * SimpleDateFormat, so no instance of that non-thread-safe class is shared between calls.
     * parse may stop before the end of the text, so a string with extra trailing characters can
     * still match the first pattern.
     */
    private static class DateDeserializer implements JsonDeserializer<Date> {
        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            for (String format : DATE_FORMATS) {
                try {
                    return new SimpleDateFormat(format).parse(json.getAsString());
                } catch (ParseException e) {
                    // try the next format
                }
            }
            // Reached when no pattern matches; during response conversion this makes Retrofit
            // report the call through onFailure.
            throw new JsonParseException("Unparseable date: \"" + json.getAsString());
        }
    }
}
