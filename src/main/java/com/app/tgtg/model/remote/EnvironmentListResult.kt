package com.app.tgtg.model.remote

import kotlinx.serialization.Serializable

/** The servers the debug picker offers. */
@Serializable
data class EnvironmentListResult(val entries: List<Server>? = null)
