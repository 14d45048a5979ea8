/*
 * Shows one Voucher as a row in a FastAdapter list. getViewHolder wraps the inflated item_voucher
 * layout in VoucherViewHolder, which looks up the title and icon views once, and bindView fills
 * them on each bind. A voucher that is not ACTIVE gets a dark-green icon tint and 70% opacity; an
 * ACTIVE one gets black and full opacity.
 */
package app.vouchers.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.voucher.Voucher
import com.app.tgtg.model.remote.voucher.VoucherState
import com.mikepenz.fastadapter.items.AbstractItem

class VoucherListAdapter(val voucher: Voucher) : AbstractItem<RecyclerView.ViewHolder>() {

    override val type: Int get() = R.id.voucher_list_item_id

    override val layoutRes: Int get() = R.layout.item_voucher

    override fun getViewHolder(rootView: View): RecyclerView.ViewHolder {
        return VoucherViewHolder(rootView)
    }

    override fun bindView(holder: RecyclerView.ViewHolder, payloads: List<Any>) {
        // The cast assumes the holder came from getViewHolder(); a holder of any other type throws
        // ClassCastException here.
        val itemHolder = holder as VoucherViewHolder
        itemHolder.rootView.isSelected = isSelected

        itemHolder.titleView.text = voucher.name
        ImageViewCompat.setImageTintList(
            itemHolder.favIconView,
            ContextCompat.getColorStateList(
                itemHolder.rootView.context,
                if (voucher.state == VoucherState.ACTIVE) android.R.color.black else R.color.brand_green_dark
            )
        )

        // Both branches set alpha because recycled holders keep the previous row's value; with
        // only the dimming branch, an active voucher could appear faded.
        if (voucher.state != VoucherState.ACTIVE) {
            itemHolder.rootView.alpha = 0.7f
        } else {
            itemHolder.rootView.alpha = 1f
        }
    }

    class VoucherViewHolder(var rootView: View) : RecyclerView.ViewHolder(rootView) {
        /**
         * The !! throws NullPointerException at holder creation if the layout lacks this id.
         */
        var titleView: TextView = rootView.findViewById(R.id.tvTitle)!!
        var favIconView: ImageView = rootView.findViewById(R.id.favIcon)!!
    }
}
