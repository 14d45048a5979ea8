package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/** A new pair of tokens; the refresh token sent replaces the old one. */
@Serializable
data class RefreshTokenResult(
    val accessToken: String,
    val refreshToken: String
)
