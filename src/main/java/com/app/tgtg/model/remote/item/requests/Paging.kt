/*
 * Paging window: how many entries to skip and how many to fetch; both are optional.
 */
package com.app.tgtg.model.remote.item.requests

import kotlinx.serialization.Serializable

@Serializable
data class Paging(val skip: Int? = null, val fetchCount: Int? = null)
