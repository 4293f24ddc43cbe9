/*
 * Shows a bank-details form: the layout is inflated, the presenter injected, and each text field
 * given a character filter plus a maximum length. The presenter reads typed values through the
 * getters and reports IBAN validity back through showIbanValid and showIbanInvalid, which toggle
 * the error state of the account number's layout. The steps run in a fixed order: inflate, inject,
 * configure the fields, then hand the presenter this view. Only after that can it call back
 * safely.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.add.view.advancedinfo.bank

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import velrato.android.common.presentation.widget.edittext.CustomInputFilter
import velrato.android.common.presentation.widget.edittext.InputFilterType
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.client.add.presenter.advancedinfo.ClientBankInfoPresenter
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import app.garvodor.BankDetailFocusListener
import kotlinx.android.synthetic.main.widget_coach_client_bank_form.view.*

class CoachClientBankForm : LinearLayout, ClientBankInfoPresenter.View {

    @Inject
    lateinit var presenter: ClientBankInfoPresenter

    var bankDetailFocusListener: (() -> Unit)? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Inflation must come first, because the synthetic field references used below only
        // resolve once the layout's views exist inside this LinearLayout.
        inflate(getContext(), R.layout.widget_coach_client_bank_form, this)
        // Until this inject call runs, the lateinit presenter is unset, and touching it throws
        // UninitializedPropertyAccessException.
        Injector.viewComponent(this).inject(this)

        // Assigning filters replaces the whole array, so any length limit set in the layout XML is
        // dropped. The length limits below are the only ones in force.
        account_number.filters = arrayOf(
                CustomInputFilter(InputFilterType.BANK_ACCOUNT),
                InputFilter.LengthFilter(50))
        account_holder.filters = arrayOf(
                CustomInputFilter(InputFilterType.NO_EMOJI),
                InputFilter.LengthFilter(255))
        account_holder_place.filters = arrayOf(
                CustomInputFilter(InputFilterType.NO_EMOJI),
                InputFilter.LengthFilter(255))
        bic_swift.filters = arrayOf(
                CustomInputFilter(InputFilterType.NO_EMOJI),
                InputFilter.LengthFilter(50))

        // Focusing any bank field, this one included, fires the same optional callback; nothing
        // happens when it is null.
        // Leaving the account number also checks it as an IBAN.
        account_number.onFocusChangeListener = BankDetailFocusListener(this, 0)
        // One listener shared by the remaining bank detail fields
        val bankDetailFocusChangeListener = BankDetailFocusListener(this, 1)
        account_holder.onFocusChangeListener = bankDetailFocusChangeListener
        account_holder_place.onFocusChangeListener = bankDetailFocusChangeListener
        bic_swift.onFocusChangeListener = bankDetailFocusChangeListener

        // The presenter is attached only after every field has its filters and focus listeners, so
        // any callback it makes finds a fully set-up form.
        presenter.view = this
    }

    override val accountHolder: String get() = account_holder.text.toString()

    override val accountNumber: String get() = account_number.text.toString()

    override var bicCode: String
        get() = bic_swift.text.toString()
        set(bicCode) {
            // The text is applied about 100 ms later, so reading bicCode right after this still
            // returns the previous value.
            bic_swift.postDelayed({ bic_swift.setText(bicCode) }, 100L)
        }

    override val holderPlace: String get() = account_holder_place.text.toString()

    override fun showIbanValid() {
        // post queues the change on the view's UI-thread message queue, so these two methods may
        // be called off the main thread. The change happens after any messages already pending.
        account_number.post { account_number_layout.isErrorEnabled = false }
    }

    override fun showIbanInvalid() {
        account_number.post { account_number_layout.isErrorEnabled = true }
    }

    // The hint animation is switched off so the floating label appears straight in its raised
    // place when text is filled in from code. It is switched back on afterwards so that user
    // typing still animates. The two setters below follow the same pattern.
    fun setAccountHolder(accountHolder: String) {
        account_holder_layout.setHintAnimationEnabled(false)
        account_holder.setText(accountHolder)
        account_holder_layout.setHintAnimationEnabled(true)
    }

    fun setAccountNumber(accountNumber: String) {
        account_number_layout.setHintAnimationEnabled(false)
        account_number.setText(accountNumber)
        account_number_layout.setHintAnimationEnabled(true)
    }

    fun setHolderPlace(holderPlace: String) {
        account_holder_place_layout.setHintAnimationEnabled(false)
        account_holder_place.setText(holderPlace)
        account_holder_place_layout.setHintAnimationEnabled(true)
    }
}
