/*
 * Shows a bottom-aligned, title-less consent dialog with one item checkbox, an "all items"
 * checkbox and agree/disagree buttons, and reports the outcome through CallBack.
 * checkBoxCheckCount is the state both checkbox listeners share: agree is enabled only while it
 * equals BNR_AGREEMENT_ITEM_MAX_COUNT. Every dismissal reports disagreement through the dismiss
 * listener, except the agree path, which removes that listener before dismissing so that only
 * agreeButtonClicked fires. Tapping the details text calls doAction.
 */
package com.samsung.android.gearoplugin.activity.backuprestore.util

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.CheckBox
import android.widget.ScrollView
import android.widget.TextView
import com.samsung.android.gearoplugin.R

/**
 * Views are looked up in onCreate, so the nullable view fields stay null until the dialog has been
 * created.
 */
class BNRAgreementDialog(
    mContext: Context,
    private val callBack: CallBack,
) : Dialog(mContext) {

    private var agreeButton: TextView? = null
    private var itemCheckBox1: CheckBox? = null
    private var allItemCheckBox: CheckBox? = null
    /**
     * Number of item checkboxes now checked; the item listener changes it by one and the all-items
     * listener sets it outright.
     */
    private var checkBoxCheckCount = 0
    /**
     * Set to 1 because the dialog has a single item checkbox, so checking that item equals
     * checking everything.
     */
    private val BNR_AGREEMENT_ITEM_MAX_COUNT = 1
    private var bnrAgreementDetailsItem1: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.bnr_agreement_dialog)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        // A tap outside cannot dismiss, but back or the disagree button still do, and both go
        // through the dismiss listener below.
        setCanceledOnTouchOutside(false)
        setOnDismissListener {
            callBack.disAgreeButtonClicked()
        }

        findViewById<ScrollView>(R.id.bnr_legal_pop_description_for_china).visibility =
            View.VISIBLE
        setDialogForChina()

        findViewById<TextView>(R.id.bnr_agreement_dialog_disagree_button).setOnClickListener {
            dismiss()
        }

        val text1 =
            context.resources.getString(R.string.bnr_china_tnc_collection_personal_information)
        findViewById<TextView>(R.id.bnr_agreement_text1).text = text1


        // Must be assigned before enableAgreeButton; otherwise the ?. calls in that method do
        // nothing.
        agreeButton = findViewById(R.id.bnr_agreement_dialog_agree_button)
        enableAgreeButton(false)
        itemCheckBox1 = findViewById(R.id.bnr_agreement_item_checkbox1)
        allItemCheckBox = findViewById(R.id.bnr_agreement_all_item_checkbox)

        agreeButton?.setOnClickListener {
            // Removes the dismiss listener first so that the dismiss() below does not also report
            // disagreement.
            setOnDismissListener(null)
            callBack.agreeButtonClicked()
            dismiss()
        }

        // The click listener reads isChecked after the toggle, so checking from a count of 0 gives
        // 1, which equals the max, so the all-items box is checked and agree is enabled.
        itemCheckBox1?.setOnClickListener {
            itemCheckBox1?.let {
                if (it.isChecked) {
                    checkBoxCheckCount++
                } else {
                    checkBoxCheckCount--
                }
                if (isAllItemChecked()) {
                    allItemCheckBox?.isChecked = true
                    enableAgreeButton(true)
                } else {
                    allItemCheckBox?.isChecked = false
                    enableAgreeButton(false)
                }
            }
        }
        // Sets the count to 1 or 0 instead of stepping it, so the count stays correct however the
        // item box was set before.
        allItemCheckBox?.setOnClickListener {
            allItemCheckBox?.let {
                if (it.isChecked) {
                    setItemCheckBox(true)
                    enableAgreeButton(true)
                    checkBoxCheckCount = BNR_AGREEMENT_ITEM_MAX_COUNT
                } else {
                    setItemCheckBox(false)
                    enableAgreeButton(false)
                    checkBoxCheckCount = 0
                }
            }
        }

    }

    /**
     * Dims the button as well as disabling it: 0.85 alpha when enabled, 0.28 when disabled.
     */
    private fun enableAgreeButton(isEnable: Boolean) {
        agreeButton?.isEnabled = isEnable
        val buttonAlpha = if (isEnable) {
            0.85f
        } else {
            0.28f
        }
        agreeButton?.alpha = buttonAlpha
    }

    /**
     * Changing isChecked in code does not fire the item's click listener, so the caller must
     * update checkBoxCheckCount itself, as the all-items listener does.
     */
    fun setItemCheckBox(isChecked: Boolean) {
        itemCheckBox1?.isChecked = isChecked
    }

    fun isAllItemChecked(): Boolean {
        return checkBoxCheckCount == BNR_AGREEMENT_ITEM_MAX_COUNT
    }

    private fun setDialogForChina() {
        val spannableString1 =
            SpannableString(context.resources.getString(R.string.bnr_tnc_optional_details))

        val clickableSpan1 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                callBack.doAction()
            }
        }

        // The span covers the whole string, so a tap anywhere on the details text calls doAction;
        // LinkMovementMethod is what passes the tap to the span.
        spannableString1.setSpan(
            clickableSpan1,
            0, spannableString1.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        bnrAgreementDetailsItem1 = findViewById(R.id.bnr_agreement_details_item1)
        bnrAgreementDetailsItem1?.text = spannableString1
        bnrAgreementDetailsItem1?.movementMethod = LinkMovementMethod.getInstance()
        // Highlight, text and link colour are all the same colour, so the link looks like plain
        // item text.
        bnrAgreementDetailsItem1?.highlightColor = context.resources.getColor(R.color.bnr_agreement_item_text_color)
        bnrAgreementDetailsItem1?.setTextColor(context.resources.getColor(R.color.bnr_agreement_item_text_color))
        bnrAgreementDetailsItem1?.setLinkTextColor(context.resources.getColor(R.color.bnr_agreement_item_text_color))
    }

    /**
     * Implemented by the host: agree or disagree is the consent outcome, and doAction handles the
     * details-text tap.
     */
    interface CallBack {
        fun agreeButtonClicked()
        fun disAgreeButtonClicked()
        fun doAction()
    }
}
