package com.galrabex.uimanager;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit endpoints. A leading "/" resolves against the host root, so any path in the base URL is
 * dropped.
 */
interface IUiApi
{
    @Headers("Content-Type: application/json")
    @POST("/ui/login")
    Call<UiResponseDTO> login();

    @Headers("Content-Type: application/json")
    @POST("/ui/pay")
    Call<UiResponseDTO> createPayWithbankAcc(@Query("hookHash") String hookHash);

    @Headers("Content-Type: application/json")
    @POST("/ui/budget-pay-form")
    Call<UiResponseDTO> createBudgetPayment(@Query("hookHash") String hookHash, @Query("ibanHookHash") String ibanHookHash, @Query("country") String country);

    @Headers("Content-Type: application/json")
    @POST("/ui/pay-form")
    Call<UiResponseDTO> createDomesticOrSepaPayment(@Query("hookHash") String hookHash, @Query("ibanHookHash") String ibanHookHash, @Query("country") String country);

    /**
     * Shares the directpay2 endpoint with createPayWithPaymentData; only the body type differs.
     */
    @Headers("Content-Type: application/json")
    @POST("/ui/directpay2")
    Call<UiResponseDTO> createBudgetPayWithPaymentData(@Query("hookHash") String hookHash, @Query("ibanHookHash") String ibanHookHash, @Query("country") String country, @Body DirectBudgetPaymentData paymentData);

    /**
     * Same endpoint as createPayWithBankAccIdWithoutForm, with a budget body type.
     */
    @POST("/ui/iban/payment")
    Call<UiResponseDTO> createBudgetPayWithBankAccIdWithoutForm(@Body BudgetPaymentDataWithBankAccIdWithoutForm bankAccIdWithoutForm, @Query("hookHash") String hookHash);

    @Headers("Content-Type: application/json")
    @POST("/ui/directpay2")
    Call<UiResponseDTO> createPayWithPaymentData(@Query("hookHash") String hookHash, @Query("ibanHookHash") String ibanHookHash, @Query("country") String country, @Body DirectPaymentData paymentData);

    @POST("/ui/iban/payment")
    Call<UiResponseDTO> createPayWithBankAccIdWithoutForm(@Body PaymentDataWithBankAccIdWithoutForm bankAccIdWithoutForm, @Query("hookHash") String hookHash);

    @Headers("Content-Type: application/json")
    @POST("/ui/iban/bank/add/{bankHash}")
    Call<UiResponseDTO> addIbanToSpecificAccount(@Path("bankHash") String bankHash, @Query("hookHash") String hookHash);

    /**
     * Overload without hookHash; the path is the same as the one above.
     */
    @Headers("Content-Type: application/json")
    @POST("/ui/iban/bank/add/{bankHash}")
    Call<UiResponseDTO> addIbanToSpecificAccount(@Path("bankHash") String bankHash);

    @Headers("Content-Type: application/json")
    @POST("/ui/pi/{code}")
    Call<UiResponseDTO> payWithPaymentCode(@Path("code") String code, @Query("hookHash") String hookHash);

    @Headers("Content-Type: application/json")
    @POST("/ui/iban/add")
    Call<UiResponseDTO> getBankList();

    /**
     * Same as getBankList() but with the hook hash in the path.
     */
    @Headers("Content-Type: application/json")
    @POST("/ui/iban/add/{hookhash}")
    Call<UiResponseDTO> getBankList(@Path("hookhash") String hookHash);

    @GET
    Call<PayPerClickResponse> payPerClick(@Url String url);

    @GET
    Call<Void> handleDeepLink(@Url String url);

    /**
     * currentHref is the URL the server gave for the current step; the inputs are posted there as
     * an array.
     */
    @Headers("Content-Type: application/json")
    @POST
    Call<UiResponseDTO> postUiInputRequestDTOs(@Url String currentHref, @Body UiInputRequestDTO[] data);

    @Headers("Content-Type: application/json")
    @POST
    Call<UiResponseDTO> postNoData(@Url String currentHref);
}
