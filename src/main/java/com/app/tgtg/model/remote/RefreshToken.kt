package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/** Body of the token refresh: the refresh token handed out at login or by the last refresh. */
@Serializable
data class RefreshToken(val refreshToken: String)
