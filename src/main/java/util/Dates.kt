package util

import java.time.OffsetDateTime
import java.time.format.DateTimeParseException
import preferences.AppPreferences

/**
 * The server's clock in milliseconds: the device clock less the skew ("timeScrew", device time
 * minus server time) that OrderRepository stores after each order list.
 */
fun now(): Long = System.currentTimeMillis() - AppPreferences.settings.getLong("timeScrew", 0L)

/** Milliseconds of an ISO-8601 server time such as "2024-05-01T18:30:00Z"; 0 when null or unreadable. */
fun String?.parse(): Long {
    this ?: return 0L
    return try {
        OffsetDateTime.parse(this).toInstant().toEpochMilli()
    } catch (e: DateTimeParseException) {
        0L
    }
}
