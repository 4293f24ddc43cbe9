/*
 * Shows one coach product as a card with its name and a formatted price. Whether a listener is
 * passed decides the card's behaviour once, in init. With a listener, the card and close icon
 * report clicks with the product. Without one, the close icon and edit spacing are hidden and the
 * price is drawn at 14sp. Assigning a new product and calling bindProduct refreshes the texts, but
 * the listener-based setup is not redone.
 */
package velrato.android.virtuagym.presentation.widget.coachproduct

import android.content.Context
import android.util.TypedValue
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import velrato.android.coaching.domain.model.coachprofile.CoachProfileProduct
import velrato.android.common.extensions.setGone
import velrato.android.common.presentation.widget.image.BrandAwareImageView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

class CoachProductItemView(context: Context, var product: CoachProfileProduct, var listener: Listener?) :
    RelativeLayout(context) {

    init {
        Injector.viewComponent(this).inject(this)
        inflate(context, R.layout.widget_coach_product, this)

        if (listener == null) {
            findViewById<Space>(R.id.edit_spacing).setGone()
        }

        if (listener != null) {
            // The lambda reads the listener and product properties at click time, so reassigning
            // either after construction changes what is reported.
            findViewById<ConstraintLayout>(R.id.card_container).setOnClickListener {
                this.listener?.onCardClicked(this.product)
            }
        }

        bindProduct()

        if (listener != null) {
            findViewById<BrandAwareImageView>(R.id.close_icon).setOnClickListener {
                this.listener?.onCloseClicked(this.product)
            }
        } else {
            findViewById<BrandAwareImageView>(R.id.close_icon).setGone()
        }
    }

    /**
     * Sets the text size to 14sp when no listener is set.
     */
    private fun TextView.setTextSize() {
        if (listener == null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        }
    }

    /**
     * Only the name and price are rebound here; visibility and click handling stay as init set
     * them.
     */
    fun bindProduct() {
        if (product != null) {
            findViewById<TextView>(R.id.product_name).text = product.name

            if (product.price != null) {
                // The pattern always gives two decimals, with '.' as the thousands separator and
                // ',' as the decimal separator. For example, a price of 1234.5 with currency "EUR"
                // shows as "EUR 1.234,50".
                val decimalFormat = DecimalFormat("0.00")
                val symbols = DecimalFormatSymbols()
                symbols.groupingSeparator = '.'
                symbols.decimalSeparator = ','
                decimalFormat.groupingSize = 3
                decimalFormat.isGroupingUsed = true
                decimalFormat.decimalFormatSymbols = symbols
                findViewById<TextView>(R.id.product_price).text = product.currency + " " + decimalFormat.format(product.price)
                findViewById<TextView>(R.id.product_price).setTextSize()
            } else {
                // The price view is cleared so that a rebind to a product without a price does not
                // leave the old text.
                findViewById<TextView>(R.id.product_price).text = ""
            }
        }
    }

    interface Listener {
        fun onCloseClicked(product: CoachProfileProduct)
        fun onCardClicked(product: CoachProfileProduct)
    }
}
