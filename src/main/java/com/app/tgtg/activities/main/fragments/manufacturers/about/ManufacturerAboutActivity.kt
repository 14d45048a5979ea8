/*
 * Hosts a three-page flow in a ViewPager with a tab indicator (an intro slide, a quiz and a
 * closing slide) and keeps five quiz answer flags that are read and written through
 * AboutQuizCallback. The flags are saved in the instance bundle and restored in onCreate before
 * the pages are built, so they survive configuration changes. When the activity is destroyed for
 * good, the labels of the marked answers go out as one analytics event. Page changes and back
 * presses are handled by AboutPageChangeCallback and ManufacturerAboutBackCallback, each given
 * this activity.
 */
package com.app.tgtg.activities.main.fragments.manufacturers.about

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import app.analytics.AnalyticsEvent
import app.analytics.EventTrackingManager
import app.databinding.ManufacturerAboutActivityBinding
import utils.ViewUtils
import com.app.tgtg.R
import com.google.android.material.tabs.TabLayoutMediator
import manufacturer.about.AboutBaseActivity
import manufacturer.about.ManufacturerAboutInjector
import manufacturer.about.AboutPageChangeCallback
import manufacturer.about.AboutPagerAdapter
import manufacturer.about.AboutQuizCallback
import manufacturer.about.AboutQuizFragment
import manufacturer.about.AboutSlideOneFragment
import manufacturer.about.AboutSlideThreeFragment
import manufacturer.about.ManufacturerAboutBackCallback

class ManufacturerAboutActivity : AboutBaseActivity(), AboutQuizCallback {

    /**
     * Nullable because onDestroy clears it, which lets the layout be released with the activity.
     */
    var binding: ManufacturerAboutActivityBinding? = null
    private lateinit var onPageChangeCallback: AboutPageChangeCallback

    lateinit var analytics: EventTrackingManager

    /**
     * The component must be a ManufacturerAboutInjector, otherwise the cast throws
     * ClassCastException.
     */
    override fun inject(component: Any) = (component as ManufacturerAboutInjector).injectManufacturerAboutActivity(this)

    var isFirstLoad: Boolean = true
    /**
     * One flag per quiz answer: index i matches the mnu_about2_button{i} label used in onDestroy.
     */
    private val answers = arrayOf(false, false, false, false, false)

    override fun setAnswered(
        id: Int,
        marked: Boolean,
    ) {
        // Only records the flag. An id outside 0..4 throws ArrayIndexOutOfBoundsException.
        answers[id] = marked
    }

    /**
     * Same bounds as setAnswered: ids 0..4 only.
     */
    override fun isAnswered(id: Int) = answers[id]

    /**
     * Alpha is reset to 0 first, so the 700 ms fade replays from invisible even on a view that is
     * already showing.
     */
    internal fun fadeInView(view: View) {
        view.alpha = 0f
        view.animate().alpha(1f).setDuration(700).start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies saved flags back by position; the saved array comes from onSaveInstanceState, so
        // it has the same five entries.
        savedInstanceState?.getBooleanArray(KEY_ANSWERS)?.forEachIndexed { i, v -> answers[i] = v }
        binding = ManufacturerAboutActivityBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        val window = window
        ViewUtils.setStatusBarColor(window, this, android.R.color.white)
        finishSetup()
        // Set up the ViewPager with the sections adapter.
        val sectionsPagerAdapter = AboutPagerAdapter(this)
        val fragment = AboutSlideOneFragment()
        sectionsPagerAdapter.addFragment(fragment)
        val fragment1 = AboutQuizFragment()
        sectionsPagerAdapter.addFragment(fragment1)
        val fragment2 = AboutSlideThreeFragment()
        sectionsPagerAdapter.addFragment(fragment2)
        binding!!.viewPager.adapter = sectionsPagerAdapter
        // DEFAULT_INDEX is 0, so the flow opens on the intro slide.
        binding!!.viewPager.currentItem = DEFAULT_INDEX

        // The configure lambda is empty, so the tabs get no text or icon and only mark the current
        // page.
        TabLayoutMediator(
            binding!!.tabLayout,
            binding!!.viewPager
        ) { _, _ -> }.attach()


        binding!!.closeButton.setOnClickListener {
            finish()
        }
        binding!!.skipButton.setOnClickListener {
            // Goes through the back dispatcher, so the ManufacturerAboutBackCallback registered
            // below handles skip the same way as the system back.
            onBackPressed()
        }
        binding!!.helpButton.setOnClickListener {
        }
        // ViewPager2 clamps the index to the adapter range, so pressing continue on the last page
        // keeps it there.
        binding!!.continueButton.setOnClickListener {
            // Go to the next page
            binding!!.viewPager.currentItem = binding!!.viewPager.currentItem + 1
        }

        onPageChangeCallback = AboutPageChangeCallback(this)
        binding!!.viewPager.registerOnPageChangeCallback(onPageChangeCallback)
        onBackPressedDispatcher.addCallback(this, ManufacturerAboutBackCallback(this))

        window.run {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Applied after the white set through ViewUtils, so beige is the colour that stays.
            statusBarColor = ContextCompat.getColor(this@ManufacturerAboutActivity, R.color.background_beige)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBooleanArray(KEY_ANSWERS, answers.toBooleanArray())
    }

    override fun onDestroy() {
        // Keeps only the labels of marked answers; for example, flags [true, false, true, false,
        // false] give the labels for button0 and button2.
        val answerList = arrayListOf(
            if (answers[0]) getString(R.string.mnu_about2_button0) else "",
            if (answers[1]) getString(R.string.mnu_about2_button1) else "",
            if (answers[2]) getString(R.string.mnu_about2_button2) else "",
            if (answers[3]) getString(R.string.mnu_about2_button3) else "",
            if (answers[4]) getString(R.string.mnu_about2_button4) else "",
        ).filter { it.isNotEmpty() }
        // A rotation also destroys the activity; skipping it here keeps one quiz from being logged
        // once per recreation.
        if (!isChangingConfigurations) {
            EventTrackingManager.logEventWithProperties(
                AnalyticsEvent.ACTION_ANSWER_DELIVERY_QUIZ,
                mapOf(
                    "Answers" to answerList,
                )
            )
        }
        super.onDestroy()
        // Removes the callback registered in onCreate.
        binding!!.viewPager.unregisterOnPageChangeCallback(onPageChangeCallback)
        binding = null
    }

    companion object {
        const val DEFAULT_INDEX = 0
        private const val KEY_ANSWERS = "answers"
    }
}
