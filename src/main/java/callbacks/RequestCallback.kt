package callbacks

import android.app.Activity
import androidx.fragment.app.HttpErrors
import auth.TokenRefresher
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function
import kotlinx.coroutines.runBlocking

/**
 * What a failed request of [activity] does next (kind 4: an unlock): after a 401 whose token can
 * be refreshed it is sent once more, any other failure goes on to the subscriber.
 */
class RequestCallback<T : Any>(
    private val single: Single<T>,
    private val kind: Int,
    private val activity: Activity
) : Function<Throwable, SingleSource<T>> {
    override fun apply(error: Throwable): SingleSource<T> =
        if (HttpErrors.hasStatusCode(401, error) && runBlocking { TokenRefresher.refreshToken(error) }) single else Single.error(error)
}
