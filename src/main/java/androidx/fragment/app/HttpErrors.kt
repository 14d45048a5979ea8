package androidx.fragment.app

import retrofit2.HttpException

/** The app's check of an API failure's HTTP status (e.g. 401 before a token refresh and retry). */
object HttpErrors {

    @JvmStatic
    fun hasStatusCode(code: Int, e: Throwable): Boolean = e is HttpException && e.code() == code
}
