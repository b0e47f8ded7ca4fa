package com.talberel.pangoandroid.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.navigation.fragment.NavHostFragment
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseDialog
import com.talberel.pangoandroid.entities.PStatusDialogModel
import kotlinx.android.synthetic.main.dialog_fuelling_status.*

/**
 * The fuelling's status popup: an icon, a title, a message and a button. The button takes the
 * model's navigation action when it has one (a positive action id), else it closes the popup.
 */
class PFuellingStatusDialog : PBaseDialog<ViewModel>() {

    private lateinit var model: PStatusDialogModel

    override fun getViewModelClass(): Class<ViewModel>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        model = requireArguments().getSerializable(ARG_MODEL) as PStatusDialogModel
        cancelable = model.canCancel
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_fuelling_status, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (model.iconDrawable != 0) iv_status_icon.setImageResource(model.iconDrawable) else iv_status_icon.visibility = View.GONE
        iv_status_icon.contentDescription = model.iconDescription
        tv_status_title.text = model.title
        tv_status_message.text = model.message
        tv_status_button.text = model.buttonText
        tv_status_button.setOnClickListener {
            if (model.actionId > 0) {
                NavHostFragment.findNavController(this).navigate(model.actionId)
            } else {
                dismiss()
            }
        }
    }

    companion object {
        const val ARG_MODEL = "status_model"
    }
}
