package com.app.tgtg.activities

import android.os.Bundle
import android.view.View
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import base.BaseActivity
import bindings.ServerMessageViewBinding
import util.applyBottomMargin

/**
 * The server's message to the users (an outage or update notice): the page at the extra
 * MESSAGE_URL. With the extra BLOCK_APP the server blocks this app version, so the message stays:
 * there is no close button and back does not leave it. Otherwise the close button and back close
 * the screen.
 */
class ServerMessageActivity : BaseActivity() {

    lateinit var binding: ServerMessageViewBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ServerMessageViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val blockApp = intent.getBooleanExtra(BLOCK_APP, false)
        binding.messageWebView.webViewClient = WebViewClient()
        intent.getStringExtra(MESSAGE_URL)?.let { binding.messageWebView.loadUrl(it) }
        binding.closeButton.visibility = if (blockApp) View.GONE else View.VISIBLE
        binding.closeButton.setOnClickListener { finish() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(blockApp) {
            override fun handleOnBackPressed() {
                // A blocked app keeps its message on screen.
            }
        })
        addDisposable(contentMargins().subscribe { margins ->
            binding.root.setPadding(0, margins.top, 0, 0)
            binding.messageWebView.applyBottomMargin(margins.bottom)
        })
    }

    companion object {
        const val MESSAGE_URL = "MESSAGE_URL"
        const val BLOCK_APP = "BLOCK_APP"
    }
}
