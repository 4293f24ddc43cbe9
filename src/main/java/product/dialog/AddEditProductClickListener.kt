/*
 * Handles the product dialog's buttons: action 0 validates and saves, and any other code just
 * dismisses. Saving needs a name, copies the name and optional price into the dialog's product,
 * notifies the optional listener, then closes the dialog.
 */
package product.dialog

import android.view.View
import android.widget.EditText
import velrato.android.virtuagym.presentation.widget.dialog.solranix.AddEditProductDialog
import velrato.android.virtuagym.pro.lasalle45.R
import kotlin.math.roundToInt

class AddEditProductClickListener(
    private val dialog: AddEditProductDialog,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                // Only an empty name is rejected; in that case the name field gets the mandatory
                // error and the dialog stays open with nothing saved.
                if (dialog.dialogView.findViewById<EditText>(R.id.input_product_name).text.toString().length > 0) {
                    dialog.product.name = dialog.dialogView.findViewById<EditText>(R.id.input_product_name).text.toString()

                    val price = dialog.dialogView.findViewById<EditText>(R.id.input_product_price).text.toString()
                    if (price.length > 0) {
                        val priceFloat = price.toFloat()
                        // Round the price to two decimals
                        val factor = 100f
                        // Example: an input of 9.999 becomes 999.9, which roundToInt makes 1000,
                        // and dividing by 100 gives 10.0.
                        val roundedPrice = (priceFloat * factor).roundToInt() / factor
                        dialog.product.price = roundedPrice
                    } else {
                        // An empty price field clears any price the product already had instead of
                        // keeping it.
                        dialog.product.price = null
                    }

                    // The listener is optional, so the dialog is dismissed even when nobody
                    // receives the saved product.
                    dialog.listener?.onProductSaved(dialog.product)
                    dialog.dismiss()
                } else {
                    dialog.dialogView.findViewById<EditText>(R.id.input_product_name).error = dialog.getString(R.string.field_mandatory)
                }
            }

            else -> {
                dialog.dismiss()
            }
        }
    }
}
