// Stands in for DataDomeInterceptor of the DataDome Android SDK (co.datadome.sdk), which the
// registry does not serve: an OkHttp interceptor that passes every request through unchanged.
package co.datadome.sdk

import android.app.Application
import okhttp3.Interceptor
import okhttp3.Response

class DataDomeInterceptor(
    private val application: Application,
    private val builder: DataDomeSDK.Builder
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}
