package com.talberel.pangoandroid.fragments

import android.content.Context
import android.content.Intent
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.broadcastevent.BroadcastEvent
import com.talberel.pangoandroid.views.PTextView

internal class WebViewPTRegistrationFragmentRegisterToReceiversClosure(private val fragment: WebViewPTRegistrationFragment) :
    BroadcastEvent.BroadcastListener {
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            intent.extras.let { extras ->
                fragment.requireView().findViewById<PTextView>(R.id.tv_header_text_pt).text =
                    extras?.getString("pt_scanner_instruction", "")
                fragment.requireView().findViewById<PTextView>(R.id.tv_code_text_pt).text =
                    extras?.getString("pt_scanner_example", "")
                fragment.requireView().findViewById<PTextView>(R.id.tv_bottom_pt).text =
                    extras?.getString("pt_scanner_help", "")
                fragment.requireView().findViewById<PTextView>(R.id.tv_btn_bottom_pt).apply {
                    text = extras?.getString("pt_scanner_contact", "")
                    contentDescription =
                        extras?.getString("pt_scanner_help", "") + extras?.getString("pt_scanner_contact", "")
                }
                val phoneNumber = extras?.getString("pt_scanner_phone", "")
                fragment.requireView().findViewById<PTextView>(R.id.tv_btn_bottom_pt).apply {
                    text = extras?.getString("pt_scanner_contact", "")
                    setOnClickListener {
                        fragment.utils.makePhoneCall(fragment.requireContext(), phoneNumber)
                    }
                }
                fragment.checkCameraPermissionFromFragment()
            }
        }
    }
}
