/*
 * Returns the host activity's default ViewModel creation extras; requireActivity throws if the
 * fragment is unattached.
 */
package app.bottomsheet

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(private val fragment:Fragment) : (() -> CreationExtras) {
    override fun invoke(): CreationExtras = fragment.requireActivity().defaultViewModelCreationExtras
}
