package app.remote.api

import com.app.tgtg.model.remote.AbortOrderResponse
import com.app.tgtg.model.remote.AppSettings
import com.app.tgtg.model.remote.CancelOrderResponse
import com.app.tgtg.model.remote.EnvironmentListResult
import com.app.tgtg.model.remote.OrderListMonthlyResult
import com.app.tgtg.model.remote.OrderListResult
import com.app.tgtg.model.remote.PushToken
import com.app.tgtg.model.remote.RedeemResponse
import com.app.tgtg.model.remote.RefreshToken
import com.app.tgtg.model.remote.RefreshTokenResult
import com.app.tgtg.model.remote.StoreLocationListResult
import com.app.tgtg.model.remote.UserData
import com.app.tgtg.model.remote.UserItemPreferences
import com.app.tgtg.model.remote.UserSettings
import com.app.tgtg.model.remote.discover.request.DiscoverAllBucketsRequest
import com.app.tgtg.model.remote.discover.request.DiscoverSingleBucketRequest
import com.app.tgtg.model.remote.discover.response.DiscoverAllBucketsResponse
import com.app.tgtg.model.remote.discover.response.DiscoverSingleBucketResponse
import com.app.tgtg.model.remote.feedback.request.UserFeedbackRequest
import com.app.tgtg.model.remote.hiddenstores.request.RemoveHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.request.UnlockHiddenStoreRequest
import com.app.tgtg.model.remote.hiddenstores.response.RemoveHiddenStoreResponse
import com.app.tgtg.model.remote.hiddenstores.response.UnlockHiddenStoreResponse
import com.app.tgtg.model.remote.item.StoreInformation
import com.app.tgtg.model.remote.item.requests.ConsentScreenEventRequest
import com.app.tgtg.model.remote.item.requests.GetPriceCalculationsRequest
import com.app.tgtg.model.remote.item.requests.ItemRequest
import com.app.tgtg.model.remote.item.requests.ListItemRequest
import com.app.tgtg.model.remote.item.requests.SetFavoriteRequest
import com.app.tgtg.model.remote.item.requests.TrackingEventsRequest
import com.app.tgtg.model.remote.item.response.Item
import com.app.tgtg.model.remote.item.response.ListItemResponse
import com.app.tgtg.model.remote.manufacturer.request.ManufacturerItemsRequest
import com.app.tgtg.model.remote.manufacturer.request.UpdateConsentRequest
import com.app.tgtg.model.remote.manufacturer.response.ManufacturerItemsResponse
import com.app.tgtg.model.remote.mapService.GeoLocation
import com.app.tgtg.model.remote.mapService.request.LocationRequest
import com.app.tgtg.model.remote.mapService.response.ReverseLookupResponse
import com.app.tgtg.model.remote.mapService.response.SearchLocationResponse
import com.app.tgtg.model.remote.order.AdditionalAuthRequest
import com.app.tgtg.model.remote.order.OrderInfo
import com.app.tgtg.model.remote.order.OrderRatingItem
import com.app.tgtg.model.remote.order.OrderResult
import com.app.tgtg.model.remote.order.request.CancelOrderRequest
import com.app.tgtg.model.remote.order.request.CreateOrderRequest
import com.app.tgtg.model.remote.order.request.CreatePaymentRequest
import com.app.tgtg.model.remote.order.request.ListActiveOrdersRequest
import com.app.tgtg.model.remote.order.request.ListOrdersRequest
import com.app.tgtg.model.remote.order.request.OrderConfirmedEmailRequest
import com.app.tgtg.model.remote.order.request.WouldBuyAgainRequest
import com.app.tgtg.model.remote.order.response.CreateOrderResponse
import com.app.tgtg.model.remote.order.response.PaymentResponse
import com.app.tgtg.model.remote.payment.PriceCalculation
import com.app.tgtg.model.remote.payment.request.DeleteCardRequest
import com.app.tgtg.model.remote.payment.request.PaymentMethodsRequest
import com.app.tgtg.model.remote.payment.response.BiometricsResponse
import com.app.tgtg.model.remote.payment.response.DeleteCardResponse
import com.app.tgtg.model.remote.payment.response.PaymentMethodsResponse
import com.app.tgtg.model.remote.privacy.DeleteUserRequest
import com.app.tgtg.model.remote.privacy.ExportUserRequest
import com.app.tgtg.model.remote.store.requests.StoreRequest
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.ConsumerRefundChoiceRequest
import com.app.tgtg.model.remote.support.response.ConsumerSupportResponse
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import com.app.tgtg.model.remote.user.requests.AuthByRequestPinRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestPollingIdRequest
import com.app.tgtg.model.remote.user.requests.AuthByRequestTokenRequest
import com.app.tgtg.model.remote.user.requests.DirectWebToAppLoginRequest
import com.app.tgtg.model.remote.user.requests.EmailAuthenticateRequest
import com.app.tgtg.model.remote.user.requests.EmailChangeRequest
import com.app.tgtg.model.remote.user.requests.LoginByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.ResendWelcomeEmailRequest
import com.app.tgtg.model.remote.user.requests.SelfOnboardRequest
import com.app.tgtg.model.remote.user.requests.SignUpByEmailRequest
import com.app.tgtg.model.remote.user.requests.SignUpByThirdPartyRequest
import com.app.tgtg.model.remote.user.requests.UserAddress
import com.app.tgtg.model.remote.user.response.Co2eSavedResponse
import com.app.tgtg.model.remote.user.response.EmailAuthenticateResponse
import com.app.tgtg.model.remote.user.response.EmailSignupResponse
import com.app.tgtg.model.remote.user.response.EmailStatusResponse
import com.app.tgtg.model.remote.user.response.Impact
import com.app.tgtg.model.remote.user.response.LoginResponse
import com.app.tgtg.model.remote.user.response.MoneySavedResponse
import com.app.tgtg.model.remote.voucher.request.AddVoucherRequest
import com.app.tgtg.model.remote.voucher.request.VoucherDetailRequest
import com.app.tgtg.model.remote.voucher.request.VoucherFilterRequest
import com.app.tgtg.model.remote.voucher.request.VoucherListRequest
import com.app.tgtg.model.remote.voucher.response.AddVoucherResponse
import com.app.tgtg.model.remote.voucher.response.VoucherDetails
import com.app.tgtg.model.remote.voucher.response.VoucherFilterResponse
import com.app.tgtg.model.remote.voucher.response.VoucherList
import com.app.tgtg.model.remote.widgets.request.FavouriteWidgetRequest
import com.app.tgtg.model.remote.widgets.response.FavouriteWidgetResponse
import io.reactivex.Single
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path

interface TgtgApi {
    /**
     * Authenticates by request PIN
     */
    @POST("api/auth/v3/authByRequestPin")
    suspend fun authByRequestPin(@Body data: AuthByRequestPinRequest): LoginResponse

    /**
     * Authenticates by request token
     */
    @POST("api/auth/v3/authByRequestToken")
    suspend fun authByRequestToken(@Body data: AuthByRequestTokenRequest): LoginResponse

    /**
     * refresh the user [RefreshToken]
     * @param refreshToken
     */
    @POST("api/auth/v3/token/refresh")
    fun refreshTokenCall(
        @Body refreshToken: RefreshToken
    ): Single<Response<RefreshTokenResult>>

    /**
     * refresh the user [RefreshToken]
     * @param refreshToken
     */
    @POST("api/auth/v3/token/refresh")
    suspend fun refreshToken(
        @Body refreshToken: RefreshToken
    ): Response<RefreshTokenResult>

    /**
     * Signs up the user by email
     */
    @POST("api/auth/v3/signUpByEmail")
    suspend fun signUpByEmail(@Body data: SignUpByEmailRequest): EmailSignupResponse

    /**
     * login to the app using [LoginByThirdPartyRequest]
     */
    @POST("api/auth/v3/loginByThirdParty")
    suspend fun loginByThirdParty(@Body data: LoginByThirdPartyRequest): LoginResponse

    /**
     * sign up to the app using [SignUpByThirdPartyRequest]
     */
    @POST("api/auth/v3/signUpByThirdParty")
    suspend fun signUpByThirdParty(@Body date: SignUpByThirdPartyRequest): LoginResponse

    /**
     * log out the current user
     */
    @POST("api/auth/v3/logout")
    suspend fun logout()

    /**
     * Authenticates by request polling id
     */
    @POST("api/auth/v3/authByRequestPollingId")
    suspend fun authByRequestPollingId(@Body data: AuthByRequestPollingIdRequest): Response<LoginResponse>

    /**
     * Requests an email change
     * @param new_email
     */
    @POST("api/user/v1/emailChangeRequest")
    suspend fun requestEmailChange(@Body new_email: EmailChangeRequest): ResponseBody

    /**
     * will resend welcome Email again to the user
     */
    @POST("api/user/v1/resendWelcomeEmail")
    suspend fun resendWelcomeEmail(@Body resendWelcomeEmailRequest: ResendWelcomeEmailRequest): ResponseBody

    /**
     * get user profile info
     * @return UserData
     */
    @POST("api/user/v1/")
    suspend fun getUser(): UserData

    /**
     * update user info
     * @return UserData
     */
    @POST("api/user/v1/update")
    suspend fun updateUser(@Body data: UserData): UserData


    /**
     * get user settings
     */
    @POST("api/app/v1/user_settings")
    suspend fun getUserSettings(): UserSettings

    /**
     * get app settings
     */
    @Headers("withoutAuthorization: true")
    @POST("api/app/v1/app_settings")
    suspend fun getAppSettings(): AppSettings

    /**
     * returns the environment list
     */
    @GET("https://meta.example/env/v1/list.json")
    suspend fun getEnvironmentList(): EnvironmentListResult

    /**
     * confirm the email by using token
     *
     * @param token
     */
    @POST("api/user/v1/confirmEmail/{token}")
    suspend fun confirmEmail(
        @Path(value = "token", encoded = true) token: String
    ): Response<ResponseBody>

    /*************************************Order Api*********************************/
    /***
     * Lists orders (monthly result)
     */
    @POST("api/order/v6/")
    suspend fun listOrdersMonthly(
        @Body request: ListOrdersRequest
    ): OrderListMonthlyResult

    /***
     * Lists active orders (receipts).
     */
    @POST("api/order/v6/active")
    suspend fun listActiveOrders(
        @Body request: ListActiveOrdersRequest
    ): OrderListResult

    /***
     * Lists inactive orders (receipts).
     */
    @POST("api/order/v6/inactive")
    suspend fun listInactiveOrders(
        @Body request: ListOrdersRequest
    ): OrderListResult

    /**
     * Creates a new order for an item.
     *
     * @param itemId
     * @param createOrder
     */
    @POST("api/order/v6/create/{itemId}")
    suspend fun createOrder(
        @Path(value = "itemId", encoded = true) itemId: String,
        @Body createOrder: CreateOrderRequest
    ): CreateOrderResponse

    /**
     * Send additional authorization for the payment
     *
     * @param paymentId
     * @param extraAuth
     */
    @POST("api/payment/v3/{paymentId}/additionalAuthorization")
    suspend fun authorizePayment(
        @Path(value = "paymentId", encoded = true) paymentId: String,
        @Body extraAuth: AdditionalAuthRequest
    ): PaymentResponse

    /**
     * Sets the address for an order
     *
     * @param orderId
     * @param userAddress
     */
    @POST("api/order/v6/{orderId}/setAddress")
    suspend fun setOrderAddress(
        @Path(value = "orderId", encoded = true) orderId: String,
        @Body userAddress: UserAddress
    ): ResponseBody

    /**
     * Returns detailed information about an order (receipt).
     *
     * @param orderId
     */
    @POST("api/order/v6/{orderId}")
    suspend fun getOrder(
        @Path(value = "orderId", encoded = true) orderId: String
    ): OrderResult

    /**
     * Aborts an order.
     *
     * @param orderId
     */
    @POST("api/order/v6/{orderId}/abort")
    suspend fun abortOrder(
        @Path(value = "orderId", encoded = true) orderId: String,
        @Body cancelOrderRequest: CancelOrderRequest
    ): AbortOrderResponse

    /**
     * Cancels an order.
     *
     * @param orderId
     */
    @POST("api/order/v6/{orderId}/cancel")
    suspend fun cancelOrder(
        @Path(value = "orderId", encoded = true) orderId: String,
        @Body cancelOrderRequest: CancelOrderRequest
    ): CancelOrderResponse

    /**
     * Pays an order and returns the payment result.
     *
     * @param orderId
     * @param createPayment
     */
    @POST("api/order/v6/{orderId}/pay")
    suspend fun payOrder(
        @Path(value = "orderId", encoded = true) orderId: String,
        @Body createPayment: CreatePaymentRequest
    ): PaymentResponse

    /**
     * Get status of an order
     *
     * @param orderId
     */
    @POST("api/order/v6/{orderId}/status")
    suspend fun getOrderStatus(
        @Path(value = "orderId", encoded = true) orderId: String
    ): OrderInfo

    /**
     * Rates an order.
     *
     * @param orderId
     */
    @POST("api/order/v6/{orderId}/rate")
    suspend fun rateOrder(
        @Path(value = "orderId", encoded = true) orderId: String,
        @Body orderRating: OrderRatingItem
    ): Response<ResponseBody>

    /**
     * Sends whether the user would buy the order again.
     *
     * @param orderId
     */
    @POST("api/order/v6/{orderId}/wouldBuyAgain")
    suspend fun sendWouldBuyAgain(
        @Path(value = "orderId", encoded = true) orderId: String,
        @Body wouldBuyAgainRequest: WouldBuyAgainRequest
    ): ResponseBody

    /**
     * Redeems an order.
     *
     * @param orderId
     */
    @POST("api/order/v6/{orderId}/redeem")
    suspend fun redeemOrder(
        @Path(value = "orderId", encoded = true) orderId: String
    ): RedeemResponse

    /**
     * Mark order as not picked up.
     *
     * @param orderId
     */
    @POST("api/order/v6/{orderId}/markNotCollected")
    suspend fun markOrderNotCollected(
        @Path(value = "orderId", encoded = true) orderId: String
    ): ResponseBody


    /**
     * Sends the order confirmed email for a receipt
     *
     * @param receiptId
     * @param data
     */
    @POST("api/order/v6/{receiptId}/sendOrderConfirmedEmail")
    suspend fun sendOrderConfirmedEmail(
        @Path(value = "receiptId", encoded = true) receiptId: String,
        @Body data: OrderConfirmedEmailRequest
    ): ResponseBody

    /*************************************Payment Api*********************************/

    /**
     * Returns a list of payment methods to pay with, for a user.
     *
     * @param data
     */
    @POST("api/paymentMethod/v1/")
    suspend fun listPaymentMethods(
        @Body data: PaymentMethodsRequest
    ): PaymentMethodsResponse

    /**
     * Lists available payment methods for a specific item and user
     *
     * @param itemId
     * @param data
     */
    @POST("api/paymentMethod/v1/item/{itemId}")
    suspend fun getPaymentMethodsForItem(
        @Path(value = "itemId", encoded = true) itemId: String,
        @Body data: PaymentMethodsRequest,
    ): PaymentMethodsResponse

    /**
     * Returns biometrics data
     *
     * @param paymentId
     */
    @POST("api/payment/v3/{paymentId}/biometrics")
    suspend fun getBiometrics(
        @Path(value = "paymentId", encoded = true) paymentId: String,
    ): BiometricsResponse

    /**
     * Delete payment method by the payment method ID
     *
     * @param deleteCardRequest
     */
    @POST("api/paymentMethod/v1/savedpaymentmethod/delete")
    suspend fun deleteSavedPaymentMethod(@Body deleteCardRequest: DeleteCardRequest): DeleteCardResponse

    /**
     * Returns payment info for an existing payment
     *
     * @param paymentId
     */
    @POST("api/payment/v3/{paymentId}")
    suspend fun getPayment(
        @Path(value = "paymentId", encoded = true) paymentId: String
    ): PaymentResponse

    /*************************************Tracking Api*********************************/

    /**
     * Send tracking and analytics events to the backend.
     *
     * @param request
     */
    @POST("api/tracking/v1/events")
    suspend fun sendTrackingEvents(@Body request: TrackingEventsRequest): ResponseBody

    /**
     * Send anonymous events without authorization
     *
     * @param request
     */
    @Headers("withoutAuthorization: true")
    @POST("api/tracking/v1/anonymousEvents")
    suspend fun sendAnonymousEvents(@Body request: ConsentScreenEventRequest): ResponseBody

    /**************************************** Item Api**************************************/

    /**
     * Returns detailed information about an item
     *
     * @param itemId
     */
    @POST("api/item/v7/{itemId}")
    suspend fun getItem(
        @Path(value = "itemId", encoded = true) itemId: String,
        @Body request: ItemRequest
    ): Item

    /**
     * Lists items.
     *
     * @param request
     */
    @POST("api/item/v7/")
    suspend fun listItems(@Body request: ListItemRequest): ListItemResponse

    /**
     * Sets the favourite state of an item.
     *
     * @param itemId
     * @param data
     */
    @POST("api/item/v7/{itemId}/setFavorite")
    suspend fun setFavorite(
        @Path(value = "itemId", encoded = true) itemId: String,
        @Body data: SetFavoriteRequest
    ): ResponseBody

    /**
     * Returns price calculations for an item.
     *
     * @param itemId
     * @param request
     */
    @POST("api/item/v7/{itemId}/getPriceCalculations")
    suspend fun getPriceCalculations(
        @Path(value = "itemId", encoded = true) itemId: String,
        @Body request: GetPriceCalculationsRequest
    ): Response<List<PriceCalculation>>

    /**************************************** Store Api**************************************/

    /**
     * Returns detailed information about a store.
     *
     * @param storeId
     */
    @POST("api/store/v4/{storeId}")
    suspend fun getStore(
        @Path(value = "storeId", encoded = true) storeId: String,
        @Body request: StoreRequest
    ): StoreInformation

    /***************************** Manufacturer Item Api***********************************/

    /**
     * Returns list of manufacturer items available.
     *
     * @param data
     */
    @POST("api/manufactureritem/v1/")
    suspend fun getManufacturerItems(
        @Body data: ManufacturerItemsRequest
    ): ManufacturerItemsResponse

    /**
     * Approve latest terms and conditions.
     *
     * @param data
     */
    @POST("api/user/v1/terms/approve")
    suspend fun approveTerms(@Body data: UpdateConsentRequest): ResponseBody

    /**************************************** Map Api**************************************/

    /**
     * Returns list of all business locations for the location picker.
     */
    @POST("api/map/v1/listAllBusinessLocationPicker")
    suspend fun listBusinessLocations(): StoreLocationListResult

    /**
     * Searches locations.
     *
     * @param locationRequest
     */
    @POST("api/location/v1/search")
    suspend fun searchLocation(@Body locationRequest: LocationRequest): SearchLocationResponse


    /**
     * Returns locations and address for a geo location.
     *
     * @param location
     */
    @POST("api/location/v1/lookup")
    suspend fun reverseLookupLocation(@Body location: GeoLocation): ReverseLookupResponse

    /**************************************** Impact Api**************************************/

    /**
     * Return the money saved by the user
     */
    @POST("api/impact/v1/{USER_ID}/moneySaved")
    suspend fun getMoneySaved(
        @Path(value = "USER_ID", encoded = true) userId: String
    ): MoneySavedResponse

    /**
     * Return the Co2e saved by the user
     */
    @POST("api/impact/v1/{userId}/co2eSaved")
    suspend fun getCo2eSaved(
        @Path(value = "userId", encoded = true) userId: String
    ): Co2eSavedResponse

    /**
     * Returns user impact details [Impact].
     */
    @POST("api/impact/v1/{mobile_user_id}")
    suspend fun getImpact(
        @Path(value = "mobile_user_id", encoded = true) userId: String
    ): Impact

    /**************************************** Discover Api**************************************/

    /**
     * Fetching all buckets from the discover API
     *
     * @param data
     */
    @POST("api/discover/v1/")
    suspend fun discoverAllBuckets(
        @Body data: DiscoverAllBucketsRequest
    ): DiscoverAllBucketsResponse

    /**
     * This will give a single bucket result
     *
     * @param data
     */
    @POST("api/discover/v1/bucket")
    suspend fun discoverSingleBucket(@Body data: DiscoverSingleBucketRequest): DiscoverSingleBucketResponse

    /**************************************Hidden stores******************************************/

    /** The hidden stores the signed-in user unlocked, one item of each store (loadSolbeNia). */
    @POST("api/hiddenstore/v2/")
    suspend fun listHiddenStores(): ListItemResponse

    /**
     * to unhide Hidden Store
     * @param request
     * @return [RemoveHiddenStoreResponse]
     */
    @POST("api/hiddenstore/v2/remove")
    suspend fun removeHiddenStore(@Body request: RemoveHiddenStoreRequest): RemoveHiddenStoreResponse


    /**
     * to unlock Hidden Store
     * @param request
     */
    @POST("api/hiddenstore/v2/unlock")
    fun velraTix(@Body request: UnlockHiddenStoreRequest): Single<UnlockHiddenStoreResponse>

    /**************** User Support ******************/

    /**
     * to submit consumer support ticket
     * @param request
     * */
    @POST("api/support/v2/consumer/")
    suspend fun submitConsumerSupport(
        @Body request: ConsumerSupportRequest
    ): ConsumerSupportResponse

    /**
     * to upload support images
     * @param imageFile
     * */
    @Multipart
    @POST("api/support/v2/uploading/files")
    suspend fun uploadSupportFiles(
        @Part imageFile: List<MultipartBody.Part>
    ): SupportPictureUploadResponse

    /**
     * Business support goes to the v1 endpoint, while the consumer support calls use v2. The raw
     * ResponseBody is returned and nothing is parsed here, so reading any content is left to the
     * caller.
     */
    @POST("api/support/v1/business/")
    suspend fun sendBusinessSupportRequest(
        @Body request: BusinessSupportRequest
    ): ResponseBody

    /**
     * to send user feedback
     * @param userFeedbackRequest
     */
    @POST("api/userfeedback/v1/sendFeedback")
    suspend fun sendUserFeedback(
        @Body userFeedbackRequest: UserFeedbackRequest
    ): ResponseBody

    /***
     * to request for GDPR User Data
     * @param userId
     * @param data
     */
    @POST("api/gdpr/v1/{userId}/exportUserData")
    suspend fun exportUserData(
        @Path(value = "userId", encoded = true) userId: String,
        @Body data: ExportUserRequest
    ): ResponseBody

    /***
     * to request for GDPR user Data Deletion
     * @param userId
     * @param data
     */
    @POST("api/gdpr/v1/{userId}/deleteUser")
    suspend fun deleteUser(
        @Path(value = "userId", encoded = true) userId: String,
        @Body data: DeleteUserRequest
    ): ResponseBody

    /***
     * to submit the consumer's refund choice
     */
    @POST("api/support/v2/consumer/refund/choice")
    suspend fun submitRefundChoice(
        @Body request: ConsumerRefundChoiceRequest
    ): ResponseBody

    /****************************Widgets Api******************************/

    @POST("api/widget/v1/getfavorites")
    suspend fun getFavoriteWidgets(
        @Body data: FavouriteWidgetRequest
    ): FavouriteWidgetResponse

    /****************************push notification Api******************************/

    @POST("api/app/v1/savePushToken")
    suspend fun savePushToken(
        @Body pushToken: PushToken
    ): Response<ResponseBody>


    /***************************** Item Preferences Api***********************************/

    /**
     * Returns User's Item Preferences.
     *
     * @param userId
     */
    @POST("api/itempreferences/v1/{userId}/")
    suspend fun getItemPreferences(
        @Path(value = "userId", encoded = true) userId: String
    ): UserItemPreferences

    /**
     * Updates User's Item Preferences.
     *
     * @param userId
     * @param data
     */
    @POST("api/itempreferences/v1/{userId}/update")
    suspend fun updateItemPreferences(
        @Path(value = "userId", encoded = true) userId: String,
        @Body data: UserItemPreferences
    ): UserItemPreferences

    /****************************** Email Related Api ************************************/

    /**
     * Authenticate the user using their email address
     * @param data
     */
    @POST("api/auth/v3/authByEmail")
    suspend fun authenticateByEmail(@Body data: EmailAuthenticateRequest): EmailAuthenticateResponse

    /**
     * returns the email status
     */
    @POST("api/user/v1/getEmailStatus")
    suspend fun getEmailStatus(): EmailStatusResponse

    /****************************** Self Onboarding Api ************************************/

    /**
     * self onboarding of the user
     *
     * @param selfOnboardRequest
     */

    @POST("api/selfonboarding/v1/selfonboard")
    suspend fun selfOnboard(@Body selfOnboardRequest: SelfOnboardRequest): ResponseBody

    /*********************** direct login from web to app login **************************/
    /**
     * exchanging the token for the user
     *
     * @param data (Web token)
     * @return [LoginResponse]
     */
    @POST("api/auth/v3/loginByDirectWebToAppLoginToken")
    suspend fun loginByDirectWebToAppLoginToken(@Body data: DirectWebToAppLoginRequest): LoginResponse

    /**************************** Vouchers ********************************/

    /***
     * to fetch vouchers list
     * @param request
     */
    @POST("api/voucher/v3/")
    suspend fun listVouchers(@Body request: VoucherListRequest): VoucherList

    /***
     * to fetch a voucher detail
     * @param voucherId
     * @param request
     */
    @POST("api/voucher/v3/{voucherId}")
    suspend fun getVoucherDetails(
        @Path(value = "voucherId", encoded = true) voucherId: String,
        @Body request: VoucherDetailRequest
    ): VoucherDetails

    /***
     * to add a voucher to current user
     * @param request
     * @return [AddVoucherResponse]
     */
    @POST("api/voucher/v3/add")
    suspend fun addVoucher(@Body request: AddVoucherRequest): AddVoucherResponse

    /***
     * list the store filters of a voucher
     * @param voucherId
     * @param request
     * @return [VoucherFilterResponse]
     */
    @POST("api/voucher/v3/{voucherId}/storeFilterList")
    suspend fun getVoucherStoreFilters(
        @Path(value = "voucherId", encoded = true) voucherId: String,
        @Body request: VoucherFilterRequest
    ): VoucherFilterResponse
}
