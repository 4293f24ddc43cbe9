/*
 * Builds the add/edit product AlertDialog from dialog_add_edit_product and fills it from product,
 * which must be assigned before the dialog is created or the lateinit access throws. The dialog is
 * shown inside onCreateDialog so that its views and buttons exist. The name and price fields are
 * then filled, and both buttons get AddEditProductClickListener handlers that receive this
 * fragment and a button code. Listener declares onProductSaved for a saved product.
 */
package velrato.android.virtuagym.presentation.widget.dialog.solranix

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.WindowManager
import android.widget.EditText

import androidx.fragment.app.DialogFragment

import com.google.android.material.textfield.TextInputLayout

import velrato.android.coaching.domain.model.coachprofile.CoachProfileProduct
import velrato.android.common.presentation.widget.edittext.CustomInputFilter
import velrato.android.common.presentation.widget.edittext.InputFilterType
import velrato.android.virtuagym.pro.lasalle45.R

import product.dialog.AddEditProductClickListener

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

class AddEditProductDialog : DialogFragment() {

    lateinit var dialogView: AlertDialog
    lateinit var product: CoachProfileProduct
    var listener: Listener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val contentView = View.inflate(activity, R.layout.dialog_add_edit_product, null)
        val dialogBuilder = AlertDialog.Builder(activity).setView(contentView)
        dialogBuilder.setTitle(R.string.product_and_pricing)

        // The buttons are created with null listeners and given their real handlers after show().
        // Setting the button's own click listener replaces AlertDialog's default, which dismisses
        // on every tap.
        dialogBuilder.setNegativeButton(android.R.string.cancel, null)
        dialogBuilder.setPositiveButton(android.R.string.ok, null)

        dialogView = dialogBuilder.create()
        dialogView.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        // Must come before findViewById and getButton, which return null until the dialog's views
        // have been created.
        dialogView.show()

        // The name is limited to 30 characters and also passes through the NO_EMOJI custom filter.
        dialogView.findViewById<EditText>(R.id.input_product_name).filters = arrayOf<InputFilter>(
            CustomInputFilter(InputFilterType.NO_EMOJI),
            InputFilter.LengthFilter(30)
        )
        dialogView.findViewById<EditText>(R.id.input_product_name).setText(product.name)
        // With a null or empty currency, the layout's own hint is kept.
        if (!product.currency.isNullOrEmpty()) {
            dialogView.findViewById<TextInputLayout>(R.id.input_product_price_layout).hint = resources.getString(
                R.string.price_with_currency, product.currency
            )
        }
        product.price?.let {
            // Locale.ENGLISH with the pattern 0.00 always gives a dot separator and exactly two
            // decimals, whatever the device locale. For example, 12.5 is shown as 12.50.
            val symbols: NumberFormat = DecimalFormat.getNumberInstance(Locale.ENGLISH)
            (symbols as DecimalFormat).applyPattern("0.00")
            val price = symbols.format(product.price)
            dialogView.findViewById<EditText>(R.id.input_product_price).setText(price)
        }

        // The code 0 is passed for the positive button and 1 for the negative one, together with
        // this fragment.
        dialogView.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
            AddEditProductClickListener(
                this,
                0
            )
        )
        dialogView.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(
            AddEditProductClickListener(
                this,
                1
            )
        )

        dialogView.findViewById<EditText>(R.id.input_product_name).requestFocus()

        return dialogView
    }

    interface Listener {
        fun onProductSaved(product: CoachProfileProduct)
    }

    companion object
}
