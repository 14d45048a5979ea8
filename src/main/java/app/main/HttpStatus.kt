package app.main

import retrofit2.HttpException

/** Whether this failure is the server's answer with the HTTP status [code]. */
internal fun Throwable.isHttpStatus(code: Int): Boolean = this is HttpException && code() == code
