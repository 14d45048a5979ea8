package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * One back end the app can talk to. [domain] is a host name, or a base URL with its scheme (a
 * local server is given as `http://127.0.0.1:<port>`). The default is the production server.
 */
@Serializable
data class Server(
    val name: String = "Production",
    val domain: String = "api.example",
    val production: Boolean = true
) {
    fun toJson(): String = json.encodeToString(serializer(), this)

    companion object {
        private val json = Json { encodeDefaults = true; ignoreUnknownKeys = true }

        /** The saved server, or null when there is none or it cannot be read. */
        fun fromJson(json: String?): Server? =
            json?.let { runCatching { this.json.decodeFromString(serializer(), it) }.getOrNull() }
    }
}
