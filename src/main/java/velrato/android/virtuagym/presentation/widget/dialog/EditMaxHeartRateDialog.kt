/*
 * Lets the user pick a maximum heart rate between 72 and 220, starting from the profile value,
 * with a button that resets the picker to the estimated value. When the base dialog calls
 * applyTitleVisibility, the reset button is wired, dependencies are injected from the window's
 * view component and the initial value is read. userDetails can only be read after that call.
 */
package velrato.android.virtuagym.presentation.widget.dialog

import android.content.Context
import android.view.View
import android.widget.Button
import app.listeners.card.CardClickListener
import velrato.android.common.domain.UserDetails
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.common.presentation.widget.dialog.unit.UnitPickerDialog
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class EditMaxHeartRateDialog(context: Context) : UnitPickerDialog(context) {
    var maxHeartRateListener: OkCancelDialog.Listener? = null

    @Inject
    lateinit var userDetails: UserDetails

    init {
        setTitle(R.string.edit_max_heart_rate)
        maxValue = 220
        minValue = 72
    }

    override var listener: OkCancelDialog.Listener?
        get() = super.listener
        set(listener) {
            super.listener = listener
            // Kept in a separate field as well as the inherited listener.
            this.maxHeartRateListener = listener
        }

    override fun applyTitleVisibility() {
        super.applyTitleVisibility()

        // The handler reads userDetails only when tapped, so it can be set before the injection
        // below.
        findViewById<Button>(R.id.button_reset).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                getPicker().setValue(this@EditMaxHeartRateDialog.userDetails.estimatedMaxHeartRate)
            }
        })
        // Injection must come before the next line, because reading the lateinit userDetails
        // earlier throws UninitializedPropertyAccessException.
        Injector.viewComponent(window!!.decorView).inject(this)
        this.initialValue = this.userDetails.profileMaxHeartRate.toFloat()
    }

    override fun updateButtonColors() {
        super.updateButtonColors()
        findViewById<Button>(R.id.button_reset).setTextColor(accentColor.getColor())
    }

    /**
     * This replaces the inherited setup instead of calling super, and the OK button gets a
     * CardClickListener built with this dialog.
     */
    override fun setupClickListeners() {
        this.findViewById<Button>(R.id.button_ok).setOnClickListener(CardClickListener(this))
    }

    override val layoutId: Int
        get() = R.layout.dialog_edit_max_heart_rate
}
