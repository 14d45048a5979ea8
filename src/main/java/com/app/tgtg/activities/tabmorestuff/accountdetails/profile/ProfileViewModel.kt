package com.app.tgtg.activities.tabmorestuff.accountdetails.profile

import androidx.lifecycle.ViewModel
import app.repositories.UserRepository
import com.app.tgtg.model.remote.UserData
import order.dao.UserManager

/** The signed-in user's profile; a changed name is saved on the server, whose copy is kept. */
class ProfileViewModel(
    val userManager: UserManager,
    private val userRepository: UserRepository
) : ViewModel() {

    val user: UserData get() = userManager.currentUser()

    suspend fun saveName(name: String): UserData? = userRepository.updateUser(user.copy(name = name))
}
