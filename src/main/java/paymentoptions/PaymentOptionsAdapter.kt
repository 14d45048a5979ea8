/*
 * Binds a list of payment method wrappers to a RecyclerView, where each wrapper's itemType picks
 * either a payment option row or a section header row. Option rows derive their icon, title, title
 * color and arrow or expired-tag visibility from the wrapped payment method's type, provider and
 * card status, while header rows get no binding work. Select and delete taps go to the two
 * callbacks, which read the wrapper from options at the holder's position when the tap happens.
 * The options list is public and is read directly on every count, type and bind call.
 */
package paymentoptions

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import utils.setOnSafeClickListener
import androidx.recyclerview.widget.RecyclerView

import utils.ViewUtils

import com.app.tgtg.R
import com.app.tgtg.model.remote.payment.CardStatus
import com.app.tgtg.model.remote.payment.PaymentMethodWrapper
import com.app.tgtg.model.remote.payment.PaymentType
import com.app.tgtg.model.remote.payment.getDisplayValue
import com.app.tgtg.model.remote.payment.iconResId
import com.app.tgtg.model.remote.payment.titleResId

import headerbinding.PaymentOptionHeaderBinding

import colors.ColorResolver

import itembinding.PaymentOptionItemBinding

import java.util.ArrayList

class PaymentOptionsAdapter(
    private val activity: Activity,
    @JvmField val options: ArrayList<PaymentMethodWrapper>,
    private val onSelectListener: (PaymentMethodWrapper) -> Unit,
    private val onDeleteListener: (PaymentMethodWrapper) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = options.size

    /**
     * The wrapper's itemType goes straight to onCreateViewHolder, which accepts only 0 (option
     * row) and 1 (header) and throws for anything else.
     */
    override fun getItemViewType(position: Int): Int = options[position].itemType

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ItemViewHolder -> {
                val wrapper = options[position]
                // FAKE_DOOR methods load their first small icon from a URL, which is skipped when
                // the icons, the first icon or its url are null, or while the activity is
                // finishing or destroyed; every other type uses a bundled drawable resource.
                if (wrapper.paymentMethods?.paymentType == PaymentType.FAKE_DOOR) {
                    wrapper.paymentMethods?.icons?.smallIcons?.get(0)?.let {
                        val iconUrl = it.url ?: return@let
                        val view = holder.binding.icon
                        if (!activity.isFinishing && !activity.isDestroyed) ViewUtils.loadImage(activity, iconUrl, view)
                    }
                } else {
                    wrapper.paymentMethods?.paymentType?.iconResId?.let { holder.binding.icon.setImageResource(wrapper.paymentMethods!!.paymentType!!.iconResId!!) }
                }

                // Expired cards get their click listener cleared with null because holders are
                // recycled and would otherwise keep a previous row's select listener.
                if (wrapper.paymentMethods?.cardStatus != CardStatus.EXPIRED)
                    holder.binding.root.setOnSafeClickListener {
                        // The wrapper is looked up at tap time through bindingAdapterPosition
                        // instead of the captured position, so it follows rows that moved after
                        // binding.
                        onSelectListener(options[holder.bindingAdapterPosition])
                    }
                else holder.binding.root.setOnClickListener(null)

                // Voucher-provider methods with recurringInfo show its voucher display value, and
                // all other methods show the title resource for their payment type; a non-empty
                // displayValue replaces either one.
                val type =
                    if (wrapper.paymentMethods?.recurringInfo == null || wrapper.paymentMethods!!.paymentProvider != "VOUCHER")
                        holder.binding.root.context.getString(wrapper.paymentMethods?.paymentType!!.titleResId)
                    else wrapper.paymentMethods?.recurringInfo!!.getDisplayValue(PaymentType.VOUCHER)

                holder.binding.title.text =
                    if (wrapper.paymentMethods?.displayValue.isNullOrEmpty()) type else wrapper.paymentMethods?.displayValue

                // Both colors are set explicitly so that a recycled row that showed an expired
                // card turns black again.
                if (wrapper.paymentMethods?.cardStatus == CardStatus.EXPIRED) holder.binding.title.setTextColor(
                    ColorResolver.resolveColor(holder.binding.root.context, R.color.gray)
                ) else holder.binding.title.setTextColor(
                    ColorResolver.resolveColor(
                        holder.binding.root.context, android.R.color.black
                    )
                )

                holder.binding.trashCan.setOnSafeClickListener {
                    onDeleteListener(options[holder.bindingAdapterPosition])
                }

                // The arrow and the expired tag are opposites, so each row shows exactly one of
                // the two.
                holder.binding.arrow.visibility =
                    if (wrapper.paymentMethods?.cardStatus != CardStatus.EXPIRED) View.VISIBLE else View.GONE
                holder.binding.expiredTag.visibility =
                    if (wrapper.paymentMethods?.cardStatus != CardStatus.EXPIRED) View.GONE else View.VISIBLE
            }

            is HeaderViewHolder -> {
                // do nothing
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            0 -> PaymentOptionItemBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.payment_option_list_item, parent, false)
            ).also {
                return ItemViewHolder(it)
            }

            1 -> PaymentOptionHeaderBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.payment_option_section_header, parent, false)
            ).also {
                return HeaderViewHolder(it)
            }

            else -> throw Exception("There is no match for viewType -> $viewType")
        }
    }

    inner class ItemViewHolder(val binding: PaymentOptionItemBinding) : RecyclerView.ViewHolder(binding.root)
    /**
     * Header rows keep no binding reference because onBindViewHolder does nothing for them.
     */
    inner class HeaderViewHolder(binding: PaymentOptionHeaderBinding) : RecyclerView.ViewHolder(binding.root)
}
