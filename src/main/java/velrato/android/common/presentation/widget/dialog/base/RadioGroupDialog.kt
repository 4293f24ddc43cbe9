package velrato.android.common.presentation.widget.dialog.base

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.widget.CompoundButtonCompat
import velrato.android.common.extensions.dpToPxInt
import velrato.android.common.injection.CommonInjector
import velrato.android.common.injection.getViewComponent
import velrato.android.virtuagym.pro.lasalle45.R

abstract class RadioGroupDialog(context: Context) : CancelDialog(context), View.OnClickListener {
    var listener: Listener? = null

    /**
     * The options shown in the radiogroup. This is used in [setupContentViews], so please make sure to set this before the dialog is shown, or
     * [setupContentViews] won't show anything. You should call [RadioGroupDialog.setCheckedOption] after that to set the currently selected option.
     */
    open var options: MutableList<String> = ArrayList()

    init {
        // Cancel dismisses the dialog instead of calling cancel(), so no cancel callback fires.
        cancelListener = object : CancelDialog.Listener {
            override fun onCancelClicked(dialog: Dialog) {
                dialog.dismiss()
            }
        }
    }

    /**
     * Sets up the content views. Make sure the options are given before this method is called!
     */
    override fun setupContentViews() {
        val radioGroup: RadioGroup = findViewById(R.id.radio_group)
        // Injected again so accentColor is ready before BrandAwareRadioButton reads it.
        CommonInjector.getViewComponent(radioGroup).injectRadioGroupDialog(this)
        for ((i, option) in options.withIndex()) {
            val rb = BrandAwareRadioButton(context, option)
            rb.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.text_body_1).toFloat())
            rb.setPadding(16.dpToPxInt(context), 0, 0, 0)
            // Each button is added at its option's index, so child index equals option index;
            // onClick and setCheckedOption depend on this.
            radioGroup.addView(rb, i)
            val lp = rb.layoutParams as RadioGroup.LayoutParams
            lp.width = RadioGroup.LayoutParams.MATCH_PARENT
            rb.layoutParams = lp
        }
        // Only RadioButton children get the click listener.
        val childCount: Int = radioGroup.childCount
        for (i in 0..childCount - 1) {
            val v: View = radioGroup.getChildAt(i)
            if (v is RadioButton) {
                v.setOnClickListener(this)
            }
        }
    }

    override fun getContentLayoutId(): Int = R.layout.radio_group

    override fun onClick(v: View) {
        val group: RadioGroup = findViewById(R.id.radio_group)
        // The child index is the option index. The listener is required here and throws if it is
        // null.
        val selectedOption: Int = group.indexOfChild(v)
        listener!!.onOptionSelected(selectedOption)
        cancel()
    }

    /**
     * Set the option which is highlighted/checked when the dialog appears.
     * @param index Index of the option to be checked. The given index must be >= 0 and < the number of [options].
     * If index isn't correct, this method won't do anything, and won't throw an exception.
     */
    fun setCheckedOption(index: Int) {
        // Out-of-range or empty cases return quietly. The dialog must already be created, because
        // the group is looked up by id.
        if (options.isEmpty()) {
            return
        }
        if (index < 0 || index >= options.size) {
            return
        }
        val group: RadioGroup = findViewById(R.id.radio_group)
        val view: View = group.getChildAt(index)
        val radioButton: BrandAwareRadioButton = view as BrandAwareRadioButton
        radioButton.isChecked = true
    }

    /**
     * Inner class, so it can use the dialog's injected accentColor to tint the radio button.
     */
    inner class BrandAwareRadioButton(context: Context?, optionText: String?) : AppCompatRadioButton(context) {
        init {
            setLayoutParams(RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            val paddingDefault: Int = getResources().getDimensionPixelSize(R.dimen.content_spacing)
            setPadding(0, paddingDefault, 0, paddingDefault)
            setTextColor(getResources().getColor(R.color.fg_text_primary))
            CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(accentColor.getColor()))
            text = optionText
        }
    }

    interface Listener {
        fun onOptionSelected(selectedOptionIndex: Int)
    }
}
