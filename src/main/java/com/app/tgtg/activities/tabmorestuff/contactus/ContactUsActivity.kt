package com.app.tgtg.activities.tabmorestuff.contactus

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.app.tgtg.model.remote.Order
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import utils.setOnSafeClickListener
import app.helpdesk.ui.ContactUsConfirmPopup
import base.BaseActivity
import com.app.tgtg.R
import com.app.tgtg.activities.tabmorestuff.accountdetails.profile.edit.EditDataActivity
import com.app.tgtg.activities.tabmorestuff.contactus.autorefund.AutoRefundActivity
import com.app.tgtg.model.remote.support.request.BusinessSupportRequest
import com.app.tgtg.model.remote.support.request.ConsumerSupportRequest
import com.app.tgtg.model.remote.support.response.SupportPictureUploadResponse
import contactus.ContactReason
import contactus.ContactUserType
import contactus.SupportState
import databinding.ContactUsBinding
import kotlinx.coroutines.launch
import order.dao.UserManager
import utils.ViewUtils

/**
 * Contact us: the user writes a message, may attach pictures, confirms the e-mail the answer goes to, and sends it as a support ticket
 * (extra "entryData" says what about). Pictures are uploaded first and the ticket carries their
 * addresses. A ticket that offers a refund continues on the auto-refund screen, whose back-out (1002)
 * this screen hands on; otherwise the thank-you sheet shows and the screen closes with RESULT_MESSAGE_SENT.
 */
class ContactUsActivity : BaseActivity() {

    val viewModel: ContactUsViewModel by viewModels()
    lateinit var binding: ContactUsBinding
    private val dialog by lazy { ContactUsConfirmPopup(this) }

    /** Back from editing the profile: the (new) e-mail is confirmed again. */
    private val editEmail = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { send() }

    private val pickPicture = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        if (uri != null) {
            viewModel.attachedFiles.add(uri)
            showAttached()
        }
    }

    /** The refund screen's answer: backing out of it (1002) is handed on to the caller, like a back press. */
    private val refundChoice = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        setResult(if (result.resultCode == 1002) 1002 else RESULT_MESSAGE_SENT)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ContactUsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.contactInfo = viewModel.entryData?.subReason ?: ContactReason.CONSUMER_GENERAL_QUESTION
        viewModel.supportState = SupportState.WRITING
        binding.ivToolbarBack.setOnSafeClickListener { ViewUtils.closeScreen(this) }
        binding.btnAttach.setOnSafeClickListener { pickPicture.launch("image/*") }
        binding.btnSend.setOnSafeClickListener { send() }
        showAttached()
        if (viewModel.contactInfo == ContactReason.BAD_ORDER_EXPERIENCE && viewModel.entryData?.orderId == null) pickOrder()
        finishSetup()
    }

    /** A bad order that names none (the help centre's "my order"): the user picks it from the orders. */
    private fun pickOrder() = launch {
        @Suppress("UNCHECKED_CAST")
        val orders = runCatching { viewModel.loadOrderList() as List<Order> }.getOrNull().orEmpty()
        if (orders.isEmpty()) return@launch
        binding.orderPicker.adapter = ArrayAdapter(this@ContactUsActivity, android.R.layout.simple_spinner_dropdown_item,
            orders.map { listOfNotNull(it.storeNameAndBranch, it.timeOfPurchase?.substringBefore('T')).joinToString(" · ") })
        binding.orderPicker.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                viewModel.selectedOrder = orders[position]
            }
            override fun onNothingSelected(parent: AdapterView<*>?) = Unit
        }
        viewModel.selectedOrder = orders.first()
        binding.orderPicker.visibility = View.VISIBLE
    }

    private fun showAttached() {
        binding.tvAttached.text = getString(R.string.contact_us_attached_pictures, viewModel.attachedFiles.size)
    }

    /** The answer goes to the user's e-mail: synced with the server, the user confirms it (or changes it) before the ticket is sent. */
    private fun send() {
        if (binding.messageInput.text.toString().trim().isEmpty()) {
            Toast.makeText(this, R.string.contact_us_empty_message, Toast.LENGTH_SHORT).show()
            return
        }
        launch {
            viewModel.syncUserData()
            dialog.editEmailCallback = Runnable {
                dialog.dismiss()
                editEmail.launch(Intent(this@ContactUsActivity, EditDataActivity::class.java))
            }
            dialog.dismissCallback = Runnable { submit() }
            dialog.showState(1, false)
        }
    }

    private fun submit() {
        val message = binding.messageInput.text.toString().trim()
        if (viewModel.isSending) return
        viewModel.isSending = true
        viewModel.supportState = SupportState.SENDING
        launch {
            try {
                val reason = viewModel.contactInfo?.name ?: ContactReason.CONSUMER_GENERAL_QUESTION.name
                // A store account's ticket is the store's, unless it says it is about the user's own order (CONSUMER).
                val reasonType = viewModel.entryData?.reason
                if (reasonType == ContactUserType.BUSINESS || (reasonType == null && UserManager.currentUser().isBusiness)) {
                    viewModel.contactUsRepository.sendBusinessSupportTicket(BusinessSupportRequest(reason, message))
                    onSent(null)
                } else {
                    val fileUrls = if (viewModel.attachedFiles.isEmpty()) {
                        null
                    } else {
                        val parts = ContactUsViewModel.buildFileParts(this@ContactUsActivity, viewModel.attachedFiles)
                        (viewModel.contactUsRepository.uploadFiles(parts) as SupportPictureUploadResponse?)?.fileUrls
                    }
                    val response = viewModel.contactUsRepository.sendConsumerSupportTicket(
                        ConsumerSupportRequest(reason, message, viewModel.entryData?.orderId ?: viewModel.selectedOrder?.orderId, fileUrls)
                    )
                    onSent(response.refundingUuid?.let { response })
                }
            } catch (e: ContactUsViewModel.FileTooBigException) {
                // The pictures are taken off, so the ticket can be sent again (with others or none).
                viewModel.attachedFiles.clear()
                showAttached()
                Toast.makeText(this@ContactUsActivity, R.string.contact_us_file_too_big, Toast.LENGTH_SHORT).show()
            } catch (e: ContactUsViewModel.FileNotAllowedException) {
                viewModel.attachedFiles.clear()
                showAttached()
                Toast.makeText(this@ContactUsActivity, R.string.contact_us_file_not_allowed, Toast.LENGTH_SHORT).show()
            } catch (t: Throwable) {
                ViewUtils.showError(this@ContactUsActivity, t)
            } finally {
                viewModel.isSending = false
            }
        }
    }

    /** The ticket is in; one with a refund offer ([refundOffer]) goes on to the refund choice. */
    private fun onSent(refundOffer: com.app.tgtg.model.remote.support.response.ConsumerSupportResponse?) {
        viewModel.isSubmitted = true
        viewModel.supportState = SupportState.SENT
        if (refundOffer != null) {
            refundChoice.launch(Intent(this, AutoRefundActivity::class.java).putExtra("supportTicketResponse", refundOffer))
            return
        }
        // Sent, whether the thanks sheet is closed with OK or with Back.
        setResult(RESULT_MESSAGE_SENT)
        dialog.dismissCallback = Runnable {
            finish()
        }
        dialog.showState(3, false)
    }

    override fun onDestroy() {
        dialog.dismiss()
        super.onDestroy()
    }

    companion object {
        /** The result of a sent message, which the main screen answers with its "message sent" note (request 1000). */
        const val RESULT_MESSAGE_SENT = 1001
    }
}
