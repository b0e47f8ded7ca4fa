package com.talberel.pangoandroid.fragments.iparked

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.PBaseFragment
import com.talberel.pangoandroid.entities.DialogData
import com.talberel.pangoandroid.views.PTextView
import com.talberel.pangoandroid.vm.IParkedVM

/**
 * Tells why iParked needs a permission (its dialog data, from the settings screen). For a rationale
 * the positive button asks for the permission; for a degrade (refused for good) it opens the app's
 * page in the system settings. Either button closes the screen.
 */
class IParkedAskLocationFragment : PBaseFragment<IParkedVM>() {

    override fun getViewModelClass(): Class<IParkedVM> = IParkedVM::class.java

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_iparked_ask_location, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val data = requireArguments().getSerializable(ARG_DIALOG_DATA) as DialogData
        view.findViewById<PTextView>(R.id.tv_iparked_ask_title).text = data.title
        view.findViewById<PTextView>(R.id.tv_iparked_ask_text).text = data.message
        view.findViewById<PTextView>(R.id.tv_iparked_ask_positive).apply {
            text = data.positiveText
            setOnClickListener {
                if (data.dialogKey.contains("degrade")) {
                    openAppSettings(-1)
                } else {
                    viewModel.onPermissionRationalAccepted(data.dialogKey)
                }
                close()
            }
        }
        view.findViewById<PTextView>(R.id.tv_iparked_ask_negative).apply {
            text = data.negativeText
            setOnClickListener { close() }
        }
    }

    private fun close() {
        NavHostFragment.findNavController(this).popBackStack()
    }

    companion object {
        const val ARG_DIALOG_DATA = "dialog_data"
    }
}
