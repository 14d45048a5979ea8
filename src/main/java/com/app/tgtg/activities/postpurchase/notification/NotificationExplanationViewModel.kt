package com.app.tgtg.activities.postpurchase.notification

import androidx.lifecycle.ViewModel
import app.repositories.UserRepository

/** Backs the post-purchase notification explanation: turning push notifications on for the user. */
class NotificationExplanationViewModel(private val userRepository: UserRepository) : ViewModel() {

    /** Sets the user's push opt-in at the server; the server's copy becomes the current user. */
    suspend fun enablePushNotifications() {
        val user = userRepository.fetchUser()
        userRepository.updateUser(user.copy(wantsPushNotifications = true))
    }
}
