package app.remote.api

import android.app.Application
import co.datadome.sdk.DataDomeInterceptor
import co.datadome.sdk.DataDomeSDK
import com.app.tgtg.model.remote.Server
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import preferences.AppPreferences
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Builds the Retrofit client of [TgtgApi] for the current [server]. With [withAuthorization] each
 * request carries the bearer [accessToken], except those marked with the `withoutAuthorization`
 * header. [overrideApi], when set, is handed out instead of a built client.
 */
class ApiClientHolder(withAuthorization: Boolean) {

    @JvmField
    val api: TgtgApi

    init {
        api = overrideApi ?: build(withAuthorization)
    }

    private fun build(withAuthorization: Boolean): TgtgApi {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val latency = artificialLatency
                if (latency > 0) {
                    Thread.sleep(latency.toLong())
                }
                chain.proceed(chain.request())
            }
            .addInterceptor { chain ->
                val request = chain.request()
                val token = accessToken
                chain.proceed(
                    if (request.header(WITHOUT_AUTHORIZATION) != null) {
                        request.newBuilder().removeHeader(WITHOUT_AUTHORIZATION).build()
                    } else if (withAuthorization && token != null) {
                        request.newBuilder().header("Authorization", "Bearer $token").build()
                    } else {
                        request
                    }
                )
            }
        val application = app
        val dataDome = datadomeClient
        if (application != null && dataDome != null) {
            client.addInterceptor(DataDomeInterceptor(application, dataDome))
        }
        return Retrofit.Builder()
            .baseUrl(baseUrl(server ?: Server()))
            .client(client.build())
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(TgtgApi::class.java)
    }

    companion object {
        private const val WITHOUT_AUTHORIZATION = "withoutAuthorization"

        private val json = Json {
            isLenient = true
            ignoreUnknownKeys = true
        }

        @JvmField
        var app: Application? = null

        @JvmField
        var datadomeClient: DataDomeSDK.Builder? = null

        @JvmField
        @Volatile
        var accessToken: String? = null

        /**
         * The refresh token. A new one is kept in the settings (TGTG.PREF) as well, from which it is
         * read when none is in memory, as after each launch (MainApplication starts with none), so
         * that a signed-in user gets a new access token; [forgetRefreshToken] drops both copies.
         */
        var refreshToken: String?
            get() = refreshTokenInMemory ?: AppPreferences.settings.getString(KEY_REFRESH_TOKEN, null)
            set(value) {
                refreshTokenInMemory = value
                if (value != null) AppPreferences.settings.edit().putString(KEY_REFRESH_TOKEN, value).apply()
            }

        @Volatile
        private var refreshTokenInMemory: String? = null

        private const val KEY_REFRESH_TOKEN = "refreshToken"

        /** Signing out: no refresh token is left, in memory or kept. */
        fun forgetRefreshToken() {
            refreshTokenInMemory = null
            AppPreferences.settings.edit().remove(KEY_REFRESH_TOKEN).apply()
        }

        @JvmField
        var server: Server? = null

        @JvmField
        var instance: ApiClientHolder? = null

        @JvmField
        var overrideApi: TgtgApi? = null

        @Volatile
        private var artificialLatency = 0

        @JvmStatic
        fun getInstance(): ApiClientHolder = instance ?: ApiClientHolder(true).also { instance = it }

        /** Delay in milliseconds added before every request (debug menu). */
        @JvmStatic
        fun setArtificialLatency(latency: Int) {
            artificialLatency = latency
        }

        @JvmStatic
        fun getArtificialLatency(): Int = artificialLatency

        /** A domain without a scheme is reached over https. */
        private fun baseUrl(server: Server): String {
            val url = if ("://" in server.domain) server.domain else "https://${server.domain}"
            return if (url.endsWith("/")) url else "$url/"
        }
    }
}
