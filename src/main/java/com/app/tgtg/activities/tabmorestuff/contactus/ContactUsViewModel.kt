/*
 * Backs the contact-us screen by holding its mutable form state and reading the entry data from
 * the SavedStateHandle. The form state is the chosen order, contact reason, support state,
 * attached image URIs and the sending, submitted and loading flags. The companion turns the
 * attached URIs into multipart upload parts, raising one of the two nested exceptions when a file
 * type or the total size is refused. The two suspend functions fetch orders and user data through
 * the repositories and return the result to the caller.
 */
package com.app.tgtg.activities.tabmorestuff.contactus

import app.analytics.EventTrackingManager
import android.app.Activity
import android.net.Uri
import utils.ViewHelpers
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.UserData
import contactus.ContactReason
import contactus.ContactUsEntryData
import contactus.SupportState
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException
import java.io.Serializable
import java.net.URLConnection
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import app.gateway.OrderRepository
import app.repositories.ContactUsRepository
import app.repositories.UserRepository
import order.dao.UserManager

class ContactUsViewModel(
    private var savedStateHandle: SavedStateHandle,
    private val entryRepository: OrderRepository,
    private val tracker: EventTrackingManager,
    val contactUsRepository: ContactUsRepository,
    private val fallbackProvider: UserManager,
    private val userRepository: UserRepository
) : ViewModel() {

    companion object {
        // Reads every picked image into memory and wraps it as a multipart "files" part.
        // Only PNG, JPEG and BMP are accepted, and the summed file size is capped.
        @JvmStatic
        @Throws(IOException::class)
        fun buildFileParts(activity: Activity, files: ArrayList<Uri>): ArrayList<MultipartBody.Part> {
            val fileParts = ArrayList<MultipartBody.Part>()
            var totalSize = 0L

            // The loop index makes each filename distinct: a JPEG that is second in the list
            // becomes supportPic1.jpg.
            for ((index, uri) in files.withIndex()) {
                // The !! throws if the resolver gives no stream for a URI, and that aborts the
                // whole batch.
                val input = activity.contentResolver.openInputStream(uri)!!
                val byteBuffer = ByteArrayOutputStream()
                var buffer = ByteArray(1024)
                var len = 0
                // use closes the stream even when a read throws; each read copies up to 1024 bytes
                // and -1 marks the end.
                input.use {
                    len = input.read(buffer)
                    while (len != -1) {
                        byteBuffer.write(buffer, 0, len)
                        len = input.read(buffer)
                    }
                }
                val imageBytes = byteBuffer.toByteArray()
                // Sizes add up across files, so two 5,000,000-byte images pass one by one but
                // reach 10,000,000 together.
                totalSize += imageBytes.size

                // The type is sniffed from the leading bytes, not from the URI; a null result
                // reaches the else branch and is refused.
                val type = URLConnection.guessContentTypeFromStream(ByteArrayInputStream(imageBytes))

                val extension = when (type) {
                    "image/png" -> ".png"
                    "image/jpeg" -> ".jpg"
                    "image/bmp" -> ".bmp"
                    else -> throw FileNotAllowedException()
                }
                // The type cannot be null here because every other case has already thrown.
                val body = imageBytes.toRequestBody(type.toMediaTypeOrNull(), 0, imageBytes.size)

                val filename = "supportPic$index$extension"

                val filePart = MultipartBody.Part.createFormData("files", filename, body)
                fileParts.add(filePart)
            }

            // This check runs only after every file is read, so an oversized batch returns no
            // parts: 9,500,000 passes and 9,500,001 throws.
            if (totalSize > 9_500_000L) {
                throw FileTooBigException()
            }

            return fileParts
        }
    }

    /**
     * Both exceptions are unchecked, so callers of buildFileParts must catch them explicitly.
     */
    class FileTooBigException : RuntimeException()
    class FileNotAllowedException : RuntimeException()

    var selectedOrder: Order? = null
    var contactInfo: ContactReason? = null
    var supportState: SupportState? = null
    /**
     * The view model owns this list and keeps it across configuration changes.
     */
    val attachedFiles = ArrayList<Uri>()
    var isSending = false
    var isSubmitted = false

    var isLoading = false
    var isFirstLoad = true

    /**
     * The value is read again on each access and is null when no "entryData" key was stored.
     */
    val entryData: ContactUsEntryData? get() = savedStateHandle.get("entryData")

    // Merges the active orders and the order history into one list.
    suspend fun loadOrderList() : Serializable {
        // The two fetches run one after the other and nothing here catches their exceptions.
        val activeOrders = entryRepository.getActiveOrders()
        val orderHistory = entryRepository.getOrderHistory()
        val historyOrders = orderHistory?.orderList
        // Active orders are added before history orders, so they come first in the result.
        val orders = ArrayList<Order>()
        if (ViewHelpers.hasEntries(activeOrders)) {
            orders.addAll(activeOrders)
        }
        if (ViewHelpers.hasEntries(historyOrders)) {
            orders.addAll(historyOrders!!)
        }
        // ArrayList already implements Serializable, so this cast cannot fail.
        return orders as Serializable
    }

    // Falls back to the locally stored user when the sync fails.
    suspend fun syncUserData(): UserData? = try {
        val user = UserManager.getUserData()
        userRepository.updateUser(user)
    } catch (t: Throwable) {
        UserManager.getUserData()
    }
}
