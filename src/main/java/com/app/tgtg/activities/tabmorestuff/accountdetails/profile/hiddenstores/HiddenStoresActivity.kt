package com.app.tgtg.activities.tabmorestuff.accountdetails.profile.hiddenstores

import android.app.Activity
import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.util.Consumer
import utils.setOnSafeClickListener
import androidx.recyclerview.widget.LinearLayoutManager
import app.solbenia.BackClickHandler
import app.solbenia.DeleteItemAction
import app.solbenia.DispatchingObserver
import app.solbenia.SolbeNiaAdapter
import app.solbenia.SolbeNiaStateObserver
import app.solbenia.UnlockClickHandler
import app.solbenia.InjectableActivity
import com.app.tgtg.R
import databinding.HiddenStoresBinding
import formatting.PriceFormatter
import kotlinx.coroutines.launch

/**
 * Hidden stores: stores that show only to users who unlocked them with the store's code. The list
 * (with the unlock footer, or the empty state) opens a store on tap; the header button switches to
 * editing, where a row's delete icon removes the store. The unlock screen opens from here; the list
 * reloads when it returns, and an unlock (or the extra SHOW_UNLOCK_SUCCESS) is confirmed.
 */
class HiddenStoresActivity : InjectableActivity() {

    lateinit var binding: HiddenStoresBinding
    lateinit var adapter: SolbeNiaAdapter
    val viewModel by viewModels<HiddenStoresViewModel>()

    private val unlockLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        viewModel.reload()
        if (result.resultCode == Activity.RESULT_OK) showUnlocked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HiddenStoresBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adapter = SolbeNiaAdapter(this)
        // The adapter hands the "long-click" consumer to the row as its open action and the "click"
        // one as its delete action.
        adapter.storeLongClickHandler = Consumer { item -> PriceFormatter.openStore(this, item.store.store_id) }
        adapter.storeClickHandler = Consumer { item -> DeleteItemAction(this, item).invoke() }
        adapter.unlockAction = Runnable { UnlockClickHandler(this).invoke(binding.storeList) }
        binding.storeList.layoutManager = LinearLayoutManager(this)
        binding.storeList.adapter = adapter
        binding.backButton.setOnSafeClickListener(BackClickHandler(this))
        binding.unlockButton.setOnSafeClickListener(UnlockClickHandler(this))
        // The pen switches to editing (mode 1); any other mode goes back to the list (mode 0).
        binding.header.button.setOnClickListener {
            viewModel.mode.value = if (viewModel.mode.value == 0) 1 else 0
        }
        viewModel.hiddenStores.observe(this, DispatchingObserver(binding, 0, this))
        viewModel.mode.observe(this, SolbeNiaStateObserver(binding, this))
        viewModel.navigation.observe(this) { navigation ->
            if (navigation.forResult) unlockLauncher.launch(navigation.createIntent(this))
            else startActivity(navigation.createIntent(this))
            overridePendingTransition(R.anim.slide_in_from_right_to_left, R.anim.slide_out_from_right_to_left)
        }
        if (intent.getBooleanExtra("SHOW_UNLOCK_SUCCESS", false)) showUnlocked()
        // A first list that can't be had is told (nothing is shown yet that could stay).
        launch {
            try {
                viewModel.loadSolbeNia()
            } catch (e: Throwable) {
                binding.loadingView.visibility = android.view.View.GONE
                utils.ViewUtils.showError(this@HiddenStoresActivity, e)
            }
        }
        finishSetup()
    }

    private fun showUnlocked() {
        Toast.makeText(this, R.string.hidden_stores_unlock_succes_message, Toast.LENGTH_SHORT).show()
    }
}
