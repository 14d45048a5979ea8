package com.app.tgtg.activities.postpurchase.success.purchase

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.postpurchase.success.ShareInstagramFeedCoroutine
import app.postpurchase.success.ShareInstagramStoryCoroutine
import app.postpurchase.success.ShareSnapChatCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Backs the purchase-success screen: the order's extras (RECEIPT_ID, SHARING_URL, DESTINATIONS),
 * the share intents the screen starts ([shareIntent]) and whether the user shared.
 */
class PurchaseSuccessViewModel(
    private val savedState: SavedStateHandle,
    private val eventTrackingManager: EventTrackingManager
) : ViewModel() {

    /** Builds the share images; set by the screen, which has the context. */
    var shareHelper: ShareHelper? = null
    val shareIntent = MutableLiveData<Intent>()
    val hasShared = MutableLiveData<Boolean>()
    val isSharing = MutableLiveData<Boolean>()

    val receiptId: String? get() = savedState.get<String>("RECEIPT_ID")
    val destinations: ArrayList<String> get() = savedState.get<ArrayList<String>>("DESTINATIONS") ?: arrayListOf()

    fun shareUrl(): String? = savedState.get<String>("SHARING_URL")

    fun trackShare(platform: String) {
        eventTrackingManager.logEvent(
            AnalyticsEvent.ACTION_SHARE_ITEM_INITIATED,
            mapOf("Source" to "Purchase_Success", "Platform" to platform)
        )
    }

    /** Shares the order's link with any app that takes text; nothing without a link. */
    fun shareLink() {
        val url = shareUrl()
        if (url.isNullOrEmpty()) return
        hasShared.value = true
        shareIntent.value = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url)
        trackShare("Other")
    }

    /** Shares the story picture with Instagram's story screen; the image is written off the main thread. */
    fun shareOnInstagramStory() {
        hasShared.value = true
        isSharing.value = true
        viewModelScope.launch(Dispatchers.IO) { ShareInstagramStoryCoroutine(this@PurchaseSuccessViewModel).share() }
        trackShare("Instagram")
    }

    /** Shares the feed image with Instagram; the image is written off the main thread. */
    fun shareOnInstagramFeed() {
        hasShared.value = true
        isSharing.value = true
        viewModelScope.launch(Dispatchers.IO) { ShareInstagramFeedCoroutine(this@PurchaseSuccessViewModel).share() }
        trackShare("Instagram")
    }

    /** Shares the story picture with Snapchat. */
    fun shareOnSnapchat() {
        hasShared.value = true
        isSharing.value = true
        viewModelScope.launch(Dispatchers.IO) { ShareSnapChatCoroutine(this@PurchaseSuccessViewModel).share() }
        trackShare("Snapchat")
    }
}
