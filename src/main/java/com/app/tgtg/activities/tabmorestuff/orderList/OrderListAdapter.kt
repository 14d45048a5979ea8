/*
 * Flattens the months into one list of rows, each either a month heading or an order, and picks
 * the view type and holder by the row's kind. setMonths replaces the whole list. updateOrder
 * changes a single order in place and redraws only its row. A month title is formatted from its
 * year-month text, and the raw text is shown when it can't be parsed.
 */
package com.app.tgtg.activities.tabmorestuff.orderList

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.app.tgtg.R
import com.app.tgtg.model.remote.Order
import com.app.tgtg.model.remote.OrderMonth
import com.app.tgtg.model.remote.order.OrderState
import databinding.OrderListItemNewBinding
import databinding.OrderListMonthItemBinding
import formatting.PriceFormatter
import utils.DateParser
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

/** The order history: a heading for each month, then that month's orders; a tap opens an order. */
class OrderListAdapter(private val onOrderClick: (Order) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each adapter position holds exactly one of these rows.
     */
    private sealed class Row {
        class Month(val month: String) : Row()
        class OrderRow(val order: Order) : Row()
    }

    private var rows: List<Row> = emptyList()

    fun setMonths(months: List<OrderMonth>) {
        // Example: month A with 2 orders and month B with 1 give 5 rows: A, a1, a2, B, b1. A month
        // with no orders still gets its heading.
        rows = months.flatMap { month -> listOf(Row.Month(month.month)) + month.orders.map { Row.OrderRow(it) } }
        notifyDataSetChanged()
    }

    /** Shows a change the order screen reported for [orderId]: its new state or its rating. */
    fun updateOrder(orderId: String, orderState: OrderState? = null, overallRating: Int? = null) {
        // Only the first matching row is used. An id that is not in the loaded rows makes this a
        // no-op.
        val index = rows.indexOfFirst { it is Row.OrderRow && it.order.orderId == orderId }
        if (index < 0) return
        val order = (rows[index] as Row.OrderRow).order
        // This sets the field on the Order object itself, which is the same object the OrderMonth
        // list given to setMonths holds.
        orderState?.let { order.state = it }
        // A null argument leaves that field as it was.
        overallRating?.let { order.overallRating = it }
        notifyItemChanged(index)
    }

    override fun getItemCount(): Int = rows.size

    override fun getItemViewType(position: Int): Int = if (rows[position] is Row.Month) MONTH else ORDER

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Only MONTH and ORDER come from getItemViewType, so anything other than MONTH is an order
        // row.
        return if (viewType == MONTH) MonthHolder(OrderListMonthItemBinding.inflate(inflater, parent, false))
        else OrderHolder(OrderListItemNewBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val row = rows[position]) {
            is Row.Month -> (holder as MonthHolder).binding.tvMonth.text = monthTitle(row.month)
            is Row.OrderRow -> (holder as OrderHolder).bind(row.order)
        }
    }

    private fun monthTitle(month: String): String = runCatching {
        // Expects the ISO year-month form and formats it as the full month name and four-digit
        // year in the default locale.
        YearMonth.parse(month).format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.getDefault()))
    }.getOrDefault(month)

    private class MonthHolder(val binding: OrderListMonthItemBinding) : RecyclerView.ViewHolder(binding.root)

    private inner class OrderHolder(val binding: OrderListItemNewBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(order: Order) {
            val context = binding.root.context
            binding.tvStoreName.text = order.storeNameAndBranch
            binding.tvItemName.text = order.itemName
            // An order with no pickup interval or interval start gets no date text.
            binding.tvDate.text = order.pickupInterval?.intervalStart?.let { DateParser.formatDate(context, it) }
            // The price including taxes is preferred, and the plain price is used when it is null.
            binding.tvPrice.text = PriceFormatter.formatPrice(order.priceIncludingTaxes ?: order.price, 1)
            binding.tvState.setText(
                when (order.state) {
                    OrderState.ACTIVE -> R.string.order_status_state_active
                    OrderState.REDEEMED -> R.string.order_status_state_redeemed
                    OrderState.REFUNDED_OR_CANCELLED -> R.string.order_status_state_cancelled
                    OrderState.UNREDEEMED -> R.string.order_status_state_unredeemed
                    else -> R.string.order_status_state_uncollected
                }
            )
            // The listener is set again on every bind, so a recycled holder opens the order it now
            // shows.
            binding.root.setOnClickListener { onOrderClick(order) }
        }
    }

    private companion object {
        const val MONTH = 0
        const val ORDER = 1
    }
}
