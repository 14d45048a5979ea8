/*
 * Swaps the manufacturer list background as the sheet changes: white once expanded, beige once
 * collapsed. Both callbacks need the fragment attached, because requireContext throws otherwise.
 */
package app.manufacturer.details

import androidx.core.content.ContextCompat
import com.app.tgtg.R
import components.SheetStateListener
import databinding.FragmentManufacturerBinding

class BackgroundColorSwitcher(
    private val binding: FragmentManufacturerBinding,
    private val fragment: ManufacturerFragment
) : SheetStateListener {

    override fun onSheetExpanded() {
        binding.listBackground.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.white))
    }

    override fun onSheetCollapsed() {
        binding.listBackground.setBackgroundColor(ContextCompat.getColor(fragment.requireContext(), R.color.background_beige))
    }
}
