package app.morestuff

import com.app.tgtg.activities.main.fragments.morestuff.FragmentMoreViewModel

/**
 * Loads the user's impact statistics from the repository and publishes them on the view model.
 */
suspend fun FetchImpactCoroutine(model: FragmentMoreViewModel) {
    // If the fetch fails, the published impact is left unchanged.
    val impact = model.userRepository.getImpact()
    model.mutableImpact.value = impact
}
