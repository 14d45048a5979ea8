package errors

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import retrofit2.HttpException

/** An error the server reports with a code, e.g. "ORDER_NOT_REDEEMABLE". */
class OrderError(
    val code: String,
    message: String?,
    cause: Throwable?,
) : Exception(message ?: code, cause) {

    companion object {

        /**
         * The coded error in the body of a failed call (`{"errors":[{"code":"…"}]}`), or null when
         * [throwable] is no HTTP error or its body carries no code.
         */
        @JvmStatic
        fun fromThrowable(throwable: Throwable): OrderError? {
            if (throwable !is HttpException) return null
            val body = throwable.response()?.errorBody()?.string() ?: return null
            val code = runCatching {
                val error = Json.parseToJsonElement(body).jsonObject["errors"]?.jsonArray?.firstOrNull() as? JsonObject
                error?.get("code")?.jsonPrimitive?.contentOrNull
            }.getOrNull() ?: return null
            return OrderError(code, null, throwable)
        }
    }
}
