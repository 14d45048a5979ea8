package com.app.tgtg.activities.postpurchase

import android.os.Bundle
import androidx.annotation.StringRes
import base.BaseActivity
import com.app.tgtg.R
import databinding.PostPurchaseExplanationBinding
import routing.Navigator

/**
 * What the post-purchase explanation screens share (extras DESTINATIONS, RECEIPT_ID, STORE_NAME): a title, a
 * text and a positive button, whose answer is [onPositive]; "not now" goes straight on to the remaining screens.
 */
abstract class PostPurchaseExplanationActivity(
    @StringRes private val title: Int,
    @StringRes private val text: Int,
    @StringRes private val positive: Int
) : BaseActivity() {

    lateinit var binding: PostPurchaseExplanationBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PostPurchaseExplanationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.tvTitle.setText(title)
        binding.tvDescription.setText(text)
        binding.btnPositive.setText(positive)
        binding.btnNegative.setText(R.string.postpurchase_not_now)
        binding.btnPositive.setOnClickListener { onPositive() }
        binding.btnNegative.setOnClickListener { Navigator.navigateOn(this) }
        finishSetup()
    }

    protected abstract fun onPositive()
}
