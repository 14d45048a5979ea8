/*
 * The URLs of uploaded support pictures, which are later sent as the fileUrls of a
 * ConsumerSupportRequest.
 */
package com.app.tgtg.model.remote.support.response

import kotlinx.serialization.Serializable

@Serializable
data class SupportPictureUploadResponse(val fileUrls: List<String>? = null)
