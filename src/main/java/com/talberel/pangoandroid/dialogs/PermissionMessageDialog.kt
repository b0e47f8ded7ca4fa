package com.talberel.pangoandroid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDialogFragment
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.broadcastevent.EventManager
import com.talberel.pangoandroid.entities.PermissionDialogData
import com.talberel.pangoandroid.views.PTextView

/**
 * Tells why a screen asks for a permission before the system asks: the title and text over the screen's picture.
 * The answer goes out as the "pre_permissions_receiver" event: the asking screen's name under
 * "pre_permissions_dialog_tag" and whether the user went on under "pre_permissions_dialog_action".
 */
class PermissionMessageDialog : AppCompatDialogFragment() {

    private val data: PermissionDialogData?
        get() = arguments?.getSerializable(ARG_DATA) as PermissionDialogData?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
        isCancelable = false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_permission_message, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        data?.let {
            view.findViewById<PTextView>(R.id.tv_permission_title).text = it.title
            view.findViewById<PTextView>(R.id.tv_permission_description).text = it.description
            if (it.backgroundDrawableId != 0) {
                view.findViewById<ImageView>(R.id.iv_permission_background).setImageResource(it.backgroundDrawableId)
            }
        }
        view.findViewById<View>(R.id.btn_permission_allow).setOnClickListener { answer(true) }
        view.findViewById<View>(R.id.btn_permission_later).setOnClickListener { answer(false) }
    }

    private fun answer(goOn: Boolean) {
        EventManager.getInstance().createEvent("pre_permissions_receiver")
            .putExtra("pre_permissions_dialog_tag", data?.screenName ?: "")
            .putExtra("pre_permissions_dialog_action", goOn)
            .build().send(requireContext())
        dismissAllowingStateLoss()
    }

    companion object {
        const val TAG = "PermissionMessageDialog"
        private const val ARG_DATA = "permission_dialog_data"

        @JvmStatic
        fun newInstance(data: PermissionDialogData?): PermissionMessageDialog = PermissionMessageDialog().apply {
            arguments = Bundle().apply { putSerializable(ARG_DATA, data) }
        }
    }
}
