package com.app.tgtg.activities.howdoesitwork

import android.os.Bundle
import android.widget.FrameLayout
import app.onboarding.OnboardingFragment
import base.BaseActivity
import com.app.tgtg.R

/**
 * Shows how saving food with the app works: the four onboarding pages (explore the stores, the
 * surprise bag, be on time, collect). Opened from the discover card and the "how-it-works" link
 * ("IS_FROM_SIGN_UP" false there).
 */
class HowDoesItWorkActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this)
        container.id = R.id.howDoesItWorkContainer
        setContentView(container)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.howDoesItWorkContainer, OnboardingFragment(), "OnboardingFragment")
                .commitNow()
        }
    }
}
