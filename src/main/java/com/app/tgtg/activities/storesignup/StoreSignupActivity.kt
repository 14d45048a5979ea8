/*
 * Hosts the store signup flow. It sets up the toolbar, makes back presses finish the activity, and
 * builds the navigation graph, whose start screen depends on the SKIP_INTRO extra.
 */
package com.app.tgtg.activities.storesignup

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.NavHostFragment
import base.BaseActivity
import com.app.tgtg.R
import utils.ViewUtils

/**
 * Boolean intent extra. When it is true, the flow starts at the name screen instead of the intro
 * screen.
 */
const val SKIP_INTRO = "SKIP_INTRO"

class StoreSignupActivity : BaseActivity() {
    /**
     * Enabled from creation, so back presses handled here, including the toolbar arrow's, finish
     * the whole activity rather than popping fragments.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            ViewUtils.finishActivity(this@StoreSignupActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.store_signup_view)
        findViewById<TextView>(R.id.tvToolbarTitle).text = resources.getString(R.string.join_tgtg_toolbar_title)
        findViewById<View>(R.id.ivToolbarBack).setOnClickListener { onBackPressedDispatcher.onBackPressed() }

        onBackPressedDispatcher.addCallback(backPressedCallback)

        val navHostFragment = supportFragmentManager.findFragmentById(R.id.store_signup_fragment) as NavHostFragment
        val navGraph = navHostFragment.navController.navInflater.inflate(R.xml.join_tgtg_navigation)

        // The start destination is set on the inflated graph before setGraph, because the
        // controller opens that destination as soon as the graph is set.
        if (intent.getBooleanExtra(SKIP_INTRO, false)) {
            navGraph.setStartDestination(R.id.storeSignupNameFragment)
        } else {
            navGraph.setStartDestination(R.id.storeSignupMainFragment)
        }
        navHostFragment.navController.setGraph(navGraph, null)
    }

    override fun onDestroy() {
        // Detaches the callback from the dispatcher when the activity is torn down.
        backPressedCallback.remove()
        super.onDestroy()
    }
}
