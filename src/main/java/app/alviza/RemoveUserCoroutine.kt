/*
 * Hands removal of the local user to userRepository; this runs after a successful server deletion.
 */
package app.alviza

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.privacy.alviza.AlviZaViewModel

suspend fun AlviZaViewModel.removeUserCoroutine() {
    userRepository.removeUser()
}
