/*
 * Declares the backend's HTTP endpoints as suspend functions for Retrofit to implement. Every
 * method returns a Retrofit Response, so a non-2xx status arrives as a value the caller checks
 * with isSuccessful rather than as an exception, while network failures still throw. Path
 * placeholders are filled from @Path arguments, and @Query arguments are appended to the URL.
 * Methods typed ResponseBody hand back the raw body for the caller to read and close.
 */
package com.ixritia.rentmanager.network

import com.ixritia.rentmanager.network.models.ActiveTenantResponse
import com.ixritia.rentmanager.network.models.AssignTenantRequest
import com.ixritia.rentmanager.network.models.AuthResponse
import com.ixritia.rentmanager.network.models.CreateUnitRequest
import com.ixritia.rentmanager.network.models.DashboardSnapshotResponse
import com.ixritia.rentmanager.network.models.ForgotPinRequest
import com.ixritia.rentmanager.network.models.HasPinResponse
import com.ixritia.rentmanager.network.models.MonthlyTenantReportDto
import com.ixritia.rentmanager.network.models.PaymentResponse
import com.ixritia.rentmanager.network.models.PayoutSetupRequest
import com.ixritia.rentmanager.network.models.PinLoginRequest
import com.ixritia.rentmanager.network.models.PropertyRequest
import com.ixritia.rentmanager.network.models.PropertyResponse
import com.ixritia.rentmanager.network.models.PropertySummaryResponse
import com.ixritia.rentmanager.network.models.RequestPayoutWithPin
import com.ixritia.rentmanager.network.models.ResetPinRequest
import com.ixritia.rentmanager.network.models.SetUserPinRequest
import com.ixritia.rentmanager.network.models.SetWalletPinRequest
import com.ixritia.rentmanager.network.models.StkRequest
import com.ixritia.rentmanager.network.models.SubscriptionPlan
import com.ixritia.rentmanager.network.models.TenancyResponse
import com.ixritia.rentmanager.network.models.TenantRequest
import com.ixritia.rentmanager.network.models.TenantResponse
import com.ixritia.rentmanager.network.models.UnitDetailsResponse
import com.ixritia.rentmanager.network.models.UnitResponse
import com.ixritia.rentmanager.network.models.VerifyOtpRequest
import com.ixritia.rentmanager.network.models.WalletResponse
import com.ixritia.rentmanager.network.models.WalletTransactionResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paths have no leading slash, so Retrofit resolves each one against the full base URL, including
 * its path, not from the host root.
 */
interface ApiService {

    // ---------------- AUTH ----------------

    @POST("auth/register")
    suspend fun register(@Body body: Map<String, String>)
            : Response<AuthResponse>

    /**
     * Like register, the body is a bare string map that Gson writes as a flat JSON object, so the
     * field names sent are exactly the keys the caller chooses.
     */
    @POST("auth/login")
    suspend fun login(@Body body: Map<String, String>)
            : Response<AuthResponse>


    // ---------------- PROPERTIES ----------------

    @GET("properties")
    suspend fun getProperties(): Response<List<PropertyResponse>>

    @POST("properties")
    suspend fun createProperty(@Body request: PropertyRequest)
            : Response<PropertyResponse>

    /**
     * The id is URL-encoded into the path segment, so an id of "p 1" yields
     * properties/p%201/summary.
     */
    @GET("properties/{id}/summary")
    suspend fun getPropertySummary(@Path("id") propertyId: String)
            : Response<PropertySummaryResponse>


    // ---------------- TENANTS ----------------

    @GET("tenants")
    suspend fun getTenants(): Response<List<TenantResponse>>

    @POST("tenants")
    suspend fun createTenant(@Body request: TenantRequest)
            : Response<TenantResponse>

    /**
     * Tenants for one property live under properties/, while units for a property use
     * units/property/, so the two prefixes are not interchangeable.
     */
    @GET("properties/{id}/tenants")
    suspend fun getTenantsByProperty(@Path("id") propertyId: String)
            : Response<List<TenantResponse>>


    // ---------------- UNITS ----------------

    @GET("units/property/{propertyId}")
    suspend fun getUnits(@Path("propertyId") propertyId: String)
            : Response<List<UnitResponse>>

    @POST("units")
    suspend fun createUnit(@Body request: CreateUnitRequest)
            : Response<UnitResponse>

    /**
     * Returns the same UnitDetailsResponse type that assignTenant returns after an assignment.
     */
    @GET("units/{id}")
    suspend fun getUnitDetails(@Path("id") unitId: String)
            : Response<UnitDetailsResponse>


    // ---------------- TENANCIES ----------------

    @PUT("tenancies/{id}/deactivate")
    suspend fun deactivateTenancy(@Path("id") id: String)
            : Response<Unit>

    /**
     * Activation, deactivation and deletion return Response<Unit>, so only the status code carries
     * the result.
     */
    @PUT("tenancies/{id}/activate")
    suspend fun activateTenancy(@Path("id") id: String)
            : Response<Unit>

    @DELETE("tenancies/{id}")
    suspend fun deleteTenancy(@Path("id") id: String)
            : Response<Unit>

    /**
     * Returns TenancyResponse records from tenancies/property/, a different type from the
     * ActiveTenantResponse list that getActiveTenantsByProperty returns.
     */
    @GET("tenancies/property/{propertyId}")
    suspend fun getAllTenants(@Path("propertyId") propertyId: String)
            : Response<List<TenancyResponse>>

    @GET("tenancies/active/{propertyId}")
    suspend fun getActiveTenantsByProperty(@Path("propertyId") propertyId: String)
            : Response<List<ActiveTenantResponse>>


    // ---------------- PAYMENTS ----------------

    @POST("mpesa/stk")
    suspend fun triggerStk(@Body request: StkRequest)
            : Response<ResponseBody>

    /**
     * Payments can be fetched per tenancy here or per property below, and both return the same
     * PaymentResponse list.
     */
    @GET("payments/tenancy/{tenancyId}")
    suspend fun getPaymentsByTenancy(@Path("tenancyId") tenancyId: String)
            : Response<List<PaymentResponse>>

    @GET("payments/property/{propertyId}")
    suspend fun getPaymentsByProperty(@Path("propertyId") propertyId: String)
            : Response<List<PaymentResponse>>


    // ---------------- DASHBOARD ----------------

    @GET("dashboard/{propertyId}/{year}/{month}")
    suspend fun getDashboardSnapshot(
        @Path("propertyId") propertyId: String,
        @Path("year") year: Int,
        @Path("month") month: Int
    ): Response<DashboardSnapshotResponse>

    /**
     * History returns a list of the same snapshot type that getDashboardSnapshot returns for a
     * single year and month, where the year path segment comes before the month.
     */
    @GET("dashboard/history/{propertyId}")
    suspend fun getDashboardHistory(@Path("propertyId") propertyId: String)
            : Response<List<DashboardSnapshotResponse>>


    // ---------------- ASSIGN TENANT ----------------

    @POST("units/{unitId}/assign")
    suspend fun assignTenant(
        @Path("unitId") unitId: String,
        @Body request: AssignTenantRequest
    ): Response<UnitDetailsResponse>


    /**
     * Here the values are query parameters and the argument order is month then year, the reverse
     * of getDashboardSnapshot, so positional call sites must match each signature.
     */
    @GET("reports/monthly")
    suspend fun getMonthlyReport(
        @Query("propertyId") propertyId: String,
        @Query("month") month: Int,
        @Query("year") year: Int
    ): Response<List<MonthlyTenantReportDto>>

    /**
     * The subscription comes back as a raw body rather than a typed model, so the caller parses
     * it.
     */
    @GET("subscriptions/me")
    suspend fun getMySubscription(): Response<ResponseBody>

    @GET("subscriptions/plans")
    suspend fun getPlans(): Response<List<SubscriptionPlan>>


    // ---------------- WALLET ----------------

    @GET("properties/{propertyId}/wallet")
    suspend fun getWallet(@Path("propertyId") propertyId: String)
            : Response<WalletResponse>

    /**
     * The wallet, transaction and payout-setup calls take the property id in the path, scoping
     * each to one property's wallet.
     */
    @GET("properties/{propertyId}/wallet/transactions")
    suspend fun walletTransactions(@Path("propertyId") propertyId: String)
            : Response<List<WalletTransactionResponse>>

    @POST("properties/{propertyId}/wallet/payout/setup")
    suspend fun savePayoutDetails(
        @Path("propertyId") propertyId: String,
        @Body request: PayoutSetupRequest
    ): Response<ResponseBody>

    /**
     * Unlike payout setup, this path carries no property id, so whatever identifies the payout
     * travels in the request body.
     */
    @POST("payouts/request")
    suspend fun requestPayout(@Body request: RequestPayoutWithPin)
            : Response<ResponseBody>


    // ---------------- PIN ----------------

    @POST("auth/send-otp")
    suspend fun sendOtp(@Query("phone") phone: String)
            : Response<ResponseBody>

    /**
     * sendOtp passes the phone as a query parameter on a POST with no body, while verification
     * sends its data as a JSON body.
     */
    @POST("auth/verify-otp")
    suspend fun verifyOtp(@Body request: VerifyOtpRequest)
            : Response<ResponseBody>

    /**
     * The wallet PIN calls sit under properties/wallet/ with no property id in the path, apart
     * from the account PIN calls under auth/.
     */
    @POST("properties/wallet/set-pin")
    suspend fun setWalletPin(@Body request: SetWalletPinRequest)
            : Response<ResponseBody>

    @POST("properties/wallet/forgot-pin")
    suspend fun forgotPin(@Body request: ForgotPinRequest)
            : Response<ResponseBody>

    @POST("properties/wallet/reset-pin")
    suspend fun resetPin(@Body request: ResetPinRequest)
            : Response<ResponseBody>

    /**
     * PIN login returns the same AuthResponse type as password login and registration.
     */
    @POST("auth/pin-login")
    suspend fun loginWithPin(
        @Body request: PinLoginRequest
    ): Response<AuthResponse>

    @POST("auth/set-pin")
    suspend fun setUserPin(
        @Body request: SetUserPinRequest
    ): Response<ResponseBody>

    /**
     * Takes no arguments, so which user is checked is left to what the request headers carry.
     */
    @GET("auth/has-pin")
    suspend fun hasPin(): Response<HasPinResponse>
}
