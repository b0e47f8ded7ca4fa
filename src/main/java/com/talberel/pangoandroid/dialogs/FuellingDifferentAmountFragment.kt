/*
 * Shows a bottom sheet where the user types a custom fuelling amount, kept formatted as digits, a
 * space and the currency. newInstance puts the limit, hint, button text, error template and
 * currency into the arguments, and onViewCreated reads them before wiring the field and the finish
 * button. Each text change goes through formatAmount, which rewrites the field with this fragment
 * detached as its listener. The finish button checks the amount against the limit and either shows
 * the error line or posts an event with the amount and closes.
 */
package com.talberel.pangoandroid.dialogs

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.talberel.pangoandroid.R
import com.talberel.pangoandroid.base.broadcastevent.EventManager
import com.talberel.pangoandroid.entities.FuellingBottomSheetsData
import com.talberel.pangoandroid.views.PEditTextWithCloseView

import kotlinx.android.synthetic.main.fuelling_different_amount_bottom_sheet.*

import java.text.MessageFormat

class FuellingDifferentAmountFragment : BottomSheetDialogFragment(),
    TextWatcher, PEditTextWithCloseView.PEditTextWithCloseViewListener{
    override fun onFocusChanged(focus: Boolean) {
        if (focus){
            val text = et_different_amount.text
            // show a zero amount with the currency when the empty field gets focus
            if (text.length == 0){
                // Detached during the write because formatAmount clears any text whose digits read
                // just "0", so "0 <currency>" would be wiped at once.
                et_different_amount.setListener(null)
                et_different_amount.setText("0 $currency")
                et_different_amount.setListener(this)
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        formatAmount(s, start, before, count)

    }

    /**
     * Set from the arguments in onViewCreated, and formatAmount needs it non-null once the field
     * holds text.
     */
    private var currency: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fuelling_different_amount_bottom_sheet, container, false)
        // Asks for the soft keyboard to be shown with the sheet, and needs the dialog and its
        // window to exist at this point.
        dialog!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val limit = arguments?.getLong(limitKey)
        val hint = arguments?.getString(hintKey)
        val buttonText = arguments?.getString(buttonKey)
        val errorText = arguments?.getString(errorKey)
        currency = arguments?.getString(currencyKey)

        et_different_amount.setHint(hint)
        et_different_amount.setListener(this)
        // MessageFormat fills a {0} placeholder in the error template with the limit, e.g. "max
        // {0}" and 500 give "max 500".
        tv_different_amount_error.text = MessageFormat.format(errorText, limit)
        tv_finish_amount.text = buttonText
        tv_finish_amount.setOnClickListener {
            val text = et_different_amount.text.toString()
            if (text.length <=0) return@setOnClickListener
            val suffix = "\u20aa"
            // The suffix is removed and the rest is trimmed, e.g. "120 " followed by the suffix
            // gives "120".
            val cleanString = text.replace(
                suffix, ""
            )
            val amount = cleanString.trim()
            if (amount.length <= 0) return@setOnClickListener
            if (amount.length > 0){
                // A limit of -1 skips the check. Otherwise an amount above the limit shows the
                // error and keeps the sheet open.
                if (limit != -1L) {
                    if (Integer.parseInt(amount).toLong() > limit!!){
                        tv_different_amount_error.visibility = View.VISIBLE
                        return@setOnClickListener
                    }
                }
                // The amount goes as text under dataKey in an event named by actionKey, with null
                // as the first field of the data. The sheet is then dismissed.
                EventManager.getInstance().newEvent(actionKey).putExtra(dataKey, FuellingBottomSheetsData(null, amount)).build().send(activity)
                dismiss()
            }
        }
        et_different_amount.requestFocus()
    }

    /**
     * Rewrites the field after each change. With currency "C", the focus prefill "0 C" plus a
     * typed 5 gives "0 C5", which loses its leading zero, then the currency and spaces, to become
     * "5", and is written back as "5 C". Text with no digits left, such as " C", is stripped to ""
     * and the field is emptied.
     */
    fun formatAmount(text: CharSequence?, start: Int , before: Int, count: Int){
        val amountWithCurrency = text.toString()
        val lastDigitIndex = amountWithCurrency.indexOfLast { c -> Character.isDigit(c) }
        // Cuts the text after its last digit. With no digit the index is -1 and the result is
        // empty.
        val amountWithoutCurrency = amountWithCurrency.substring(0, lastDigitIndex + 1)
        if (amountWithoutCurrency.length == 1 && amountWithoutCurrency == "0"){
            et_different_amount.setListener(null)
            et_different_amount.editTextView.setText("")
            et_different_amount.setListener(this)
            return
        }
        // the first digit is typed after the "0 <currency>" shown on focus: drop that zero
        val amWithoutCurrency = if (amountWithoutCurrency.length > 3 && amountWithoutCurrency.startsWith("0")) {
            amountWithoutCurrency.drop(1)
        }else{
            // Otherwise the whole text is carried on, currency included, e.g. "12 C" plus a typed
            // 3 gives "123 C", which is stripped below to "123".
            amountWithCurrency
        }

        // From here to the last line the fragment is not the field's listener, so every path below
        // must reach the re-attach.
        et_different_amount.setListener(null)
        var amount = amWithoutCurrency
        if(!TextUtils.isEmpty(amount)){
            if (amount.contains(currency!!)) {
                amount = amount.replace(currency!!, "")
                    .replace(" ", "")
            }
        }
        // Counts the digits in the changed text. With zero digits the stripped amount is written
        // back without the currency.
        val textLength: Int? = text?.let {
            val isDigit: (Char) -> Boolean = { char -> char.isDigit() }
            val separateDigit = text.partition(isDigit)
            separateDigit.first?.length
        }
        if (textLength!! > 0){
            val newText = amount + " " + currency
            et_different_amount.editTextView.setText(newText)
            val currentText = et_different_amount.text
            if (currentText != null) {
                // place the cursor before the " <currency>" suffix
                val position = currentText.length - 2
                // The offset of 2 lands just before the space only when the currency is one
                // character long, e.g. "5 C" has length 3 and gets position 1.
                et_different_amount.editTextView.setSelection(position)
            }
        } else{
            et_different_amount.editTextView.setText(amount)
        }
        et_different_amount.setListener(this)
    }


    companion object{
        val actionKey = "FuellingDifferentAmountFragmentAction"
        val dataKey = "FuellingDifferentAmountFragmentDATA"
        val limitKey = "limit"
        val hintKey = "hint"
        val buttonKey = "button"
        val errorKey = "error"
        val currencyKey = "currency"
        /**
         * Builds the fragment with its settings in the arguments bundle. A limit of -1 allows any
         * amount.
         */
        fun newInstance(limit: Long, hintText: String, buttonText: String, errorText: String,
        currency: String): FuellingDifferentAmountFragment{
            val diffAmountFragment = FuellingDifferentAmountFragment()
            val bundle = Bundle()
            bundle.putLong(limitKey, limit)
            bundle.putString(hintKey, hintText)
            bundle.putString(buttonKey, buttonText)
            bundle.putString(errorKey, errorText)
            bundle.putString(currencyKey, currency)
            diffAmountFragment.arguments = bundle
            return diffAmountFragment
        }
    }
}
