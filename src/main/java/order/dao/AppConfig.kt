package order.dao

import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Facts about this build of the app.
 */
object AppConfig {

    @JvmField
    val instance: AppConfig = this

    /** The store platform this build is made for: "ANDROID" for Google Play. */
    fun platform(): String = "ANDROID"

    /**
     * This device's Firebase Cloud Messaging token, which the server needs to send pushes here; null
     * when Firebase cannot give one (no Firebase app set up, no network, no Play services).
     */
    suspend fun fetchPushToken(): String? = try {
        val task = FirebaseMessaging.getInstance().token
        suspendCancellableCoroutine { continuation ->
            task.addOnCompleteListener { continuation.resume(if (it.isSuccessful) it.result else null) }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
}
