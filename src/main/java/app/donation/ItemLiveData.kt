package app.donation

import androidx.lifecycle.ViewModel
import com.app.tgtg.model.remote.item.response.Item

/**
 * Unset until assigned. As a ViewModel it outlives its owner's configuration changes.
 */
class ItemLiveData : ViewModel() {
    lateinit var donation: Item
}
