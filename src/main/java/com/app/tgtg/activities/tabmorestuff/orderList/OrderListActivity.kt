package com.app.tgtg.activities.tabmorestuff.orderList

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import utils.ViewHelpers
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.lifecycle.ObserverWrapper
import base.BaseActivity
import com.app.tgtg.model.remote.order.OrderState
import com.app.tgtg.R
import databinding.OrderListBinding
import formatting.PriceFormatter
import model.ErrorState
import utils.ViewUtils

/**
 * The user's order history, by month (started for result 1000); scrolling to the end loads older
 * orders, pulling down reloads, a tap opens an order.
 */
class OrderListActivity : BaseActivity() {

    lateinit var adapter: OrderListAdapter
    private lateinit var binding: OrderListBinding
    val viewModel: OrderListViewModelNew by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OrderListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvToolbarTitle.setText(R.string.order_list_title)
        ViewHelpers.setOnSafeClickListener(binding.ivToolbarBack) { onBackPressedDispatcher.onBackPressed() }

        adapter = OrderListAdapter { order -> PriceFormatter.startOrderActivity(this, order, REQUEST_ORDER) }
        val layoutManager = LinearLayoutManager(this)
        binding.orderList.layoutManager = layoutManager
        binding.orderList.adapter = adapter
        binding.orderList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 3) loadOrders()
            }
        })
        binding.swipeRefreshLayout.setOnRefreshListener {
            resetOrders()
            loadOrders()
            binding.swipeRefreshLayout.isRefreshing = false
        }

        viewModel.months.observe(this) { months ->
            adapter.setMonths(months)
            showEmpty(months.isEmpty() && viewModel.loading.value != true)
        }
        viewModel.loading.observe(this) { loading ->
            binding.loading.visibility = if (loading) View.VISIBLE else View.GONE
            showEmpty(!loading && adapter.itemCount == 0 && !viewModel.loadFailed)
        }
        viewModel.errorLiveData.observe(this, ObserverWrapper<Throwable> { ViewUtils.showError(this, it) })
        loadOrders()
    }

    /**
     * Back from an order: a result naming it (123, 130, 131 its new state, 128 its rating, as the order
     * screen's rating sheet sets them) updates its row; otherwise it may have changed there (cancelled),
     * and the list is loaded again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_ORDER) return
        val orderId = data?.getStringExtra("orderId")
        when {
            orderId != null && resultCode in setOf(123, 130, 131) ->
                adapter.updateOrder(orderId, orderState = data.getSerializableExtra("orderState") as OrderState)
            orderId != null && resultCode == 128 -> adapter.updateOrder(orderId, overallRating = data.getIntExtra("overallRating", 0))
            else -> {
                resetOrders()
                loadOrders()
            }
        }
    }

    /** With no orders the list offers to find food, on the main screen. */
    private fun showEmpty(empty: Boolean) {
        if (empty) binding.emptyView.showError(ErrorState.OrderEmpty { PriceFormatter.openMainScreen(this) })
        else binding.emptyView.visibility = View.GONE
    }

    /** Loads the next page of older orders. */
    fun loadOrders() = viewModel.loadOrders()

    /** Empties the list; the next [loadOrders] starts from the newest order. */
    fun resetOrders() {
        viewModel.resetOrders()
    }

    companion object {
        const val STATE = 0
        const val REQUEST_ORDER = 333
    }
}
