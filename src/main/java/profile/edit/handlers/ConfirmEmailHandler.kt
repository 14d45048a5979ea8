package profile.edit.handlers

import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ConfirmEmailHandler(
    private val activity: EditDataActivity
) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        // Requests the change for the typed address with source 2.
        activity.viewModel.requestEmailChange(activity.binding.emailInput.text.toString(), 2)
    }

}
