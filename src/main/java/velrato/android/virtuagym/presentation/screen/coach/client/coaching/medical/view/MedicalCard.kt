/*
 * Shows a client's medical card: an emergency contact with a name and a tappable phone, plus two
 * chip groups, each with a description line. The card is the view half of MedicalInfoPresenter.
 * The presenter is injected in initContentViews. When the content becomes visible, the card
 * inflates its layout, wires the edit action and the phone tap, binds itself and asks the
 * presenter to load. The presenter then fills the fields through the show, set and clear
 * callbacks. Presenter subscriptions are cleared when a child view is removed or the card leaves
 * the window.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.view

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.listeners.medical.MedicalCardClickListener
import com.google.android.flexbox.FlexboxLayout
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.card.base.BaseCardView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.extensions.addChips
import velrato.android.virtuagym.presentation.screen.coach.client.coaching.medical.presenter.MedicalInfoPresenter
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class MedicalCard(context: Context, attrs: AttributeSet) : BaseCardView(context, attrs),
    MedicalInfoPresenter.View {

    companion object {
        /**
         * Index passed to the listener of the top edit action; the phone's listener gets 1
         * instead, so the two taps can be told apart.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Set by initContentViews through the view component; reading it before that throws, which is
     * why onDetachedFromWindow checks isInitialized.
     */
    @Inject lateinit var presenter: MedicalInfoPresenter

    override fun initContentViews() {
        val component = Injector.viewComponent(this)
        component.inject(this)
    }

    override fun onContentVisible() {
        setTitle(resources.getString(R.string.card_medical_title))

        val contentView = inflate(context, R.layout.widget_medical_card, null)
        setContentView(contentView)

        setTopAction(
            resources.getString(R.string.menu_edit),
            MedicalCardClickListener(this, DEFAULT_INDEX)
        )

        findViewById<TextView>(R.id.emergency_contact_phone).setOnClickListener(
            MedicalCardClickListener(
                this, 1
            )
        )

        // The view must be assigned before loadMedicalCard, because the presenter answers through
        // these callbacks.
        presenter.view = this
        presenter.loadMedicalCard()
    }

    override fun isContentAvailable(): Boolean {
        return true
    }

    override fun refreshContent() {
        // Do nothing.
    }

    /**
     * Paints the phone field in the error colour with placeholder text; a later
     * setEmergencyContactPhone switches the colour back to the accent colour.
     */
    override fun showNoEmergencyPhone() {
        findViewById<TextView>(R.id.emergency_contact_phone).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.error
            )
        )
        findViewById<TextView>(R.id.emergency_contact_phone).text =
            resources.getString(R.string.card_medical_no_emergency_phone)
    }

    /**
     * Hides the name and phone fields and shows the no-contact message.
     */
    override fun showNoEmergencyContact() {
        findViewById<TextView>(R.id.emergency_contact_name).setGone()
        findViewById<TextView>(R.id.emergency_contact_phone).setGone()
        findViewById<TextView>(R.id.no_emergency_contact_message).text =
            resources.getString(R.string.card_medical_no_emergency_contact)
        findViewById<TextView>(R.id.no_emergency_contact_message).setVisible()
    }

    /**
     * Only the contact name is reset, to a dash; the phone, chips and descriptions keep their
     * current state.
     */
    override fun clearMedicalInfo() {
        findViewById<TextView>(R.id.emergency_contact_name).text = "-"
    }

    override fun showLoading() {}

    override fun clearInjuries() {}

    /**
     * Fills chronic_disease_holder from text and shows it; clearInjuryChips is the call that
     * empties and hides this same holder.
     */
    override fun showInjuries(text: String) {
        addChips(findViewById(R.id.chronic_disease_holder), text)
        findViewById<View>(R.id.chronic_disease_holder).setVisible()
    }

    /**
     * Three outcomes for chronic_disease_description: null or empty with hideEmptyState true hides
     * it, null or empty with false shows the italic no-chronic-diseases message, and any other
     * text is shown as given. For example, showInjury("", false) shows the italic message.
     */
    override fun showInjury(description: String?, hideEmptyState: Boolean) {
        if (description.isNullOrEmpty()) {
            if (hideEmptyState) {
                findViewById<TextView>(R.id.chronic_disease_description).setGone()
            } else {
                val emptyMessage: String =
                    resources.getString(R.string.card_medical_no_chronic_diseases)
                // The field's current typeface is passed on, so its family is kept while only the
                // style changes.
                findViewById<TextView>(R.id.chronic_disease_description).setTypeface(
                    findViewById<TextView>(R.id.chronic_disease_description).typeface,
                    Typeface.ITALIC
                )
                findViewById<TextView>(R.id.chronic_disease_description).text = emptyMessage
                findViewById<TextView>(R.id.chronic_disease_description).setVisible()
            }
        } else {
            findViewById<TextView>(R.id.chronic_disease_description).setTypeface(
                findViewById<TextView>(R.id.chronic_disease_description).typeface,
                Typeface.NORMAL
            )
            findViewById<TextView>(R.id.chronic_disease_description).text = description
            findViewById<TextView>(R.id.chronic_disease_description).setVisible()
        }
    }

    override fun setEmergencyContact(emergencyContact: String) {
        findViewById<TextView>(R.id.emergency_contact_name).text = emergencyContact
    }

    override fun setEmergencyContactPhone(emergencyContactPhone: String) {
        findViewById<TextView>(R.id.emergency_contact_phone).setTextColor(accentColor.currentColor())
        // The span runs from 0 to length, so the whole number is underlined, and the accent colour
        // set just before replaces any error colour left by showNoEmergencyPhone.
        findViewById<TextView>(R.id.emergency_contact_phone).setText(
            SpannableString(emergencyContactPhone).apply {
                setSpan(UnderlineSpan(), 0, length, 0)
            }
        )
    }

    /**
     * Fills injuries_holder, which clearChronicDiseaseChips empties; the horizontal divider
     * drawable is set before the chips are added.
     */
    override fun showChronicDisease(text: String) {
        findViewById<FlexboxLayout>(R.id.injuries_holder).dividerDrawableHorizontal =
            ContextCompat.getDrawable(
                context,
                R.drawable.chip_divider
            )
        addChips(findViewById(R.id.injuries_holder), text)
        findViewById<View>(R.id.injuries_holder).setVisible()
    }

    /**
     * Same three outcomes as showInjury, but for injuries_description with the no-injuries
     * message; a null typeface makes the style apply to the default typeface instead of the
     * field's current one.
     */
    override fun showDisease(description: String?, hideEmptyState: Boolean) {
        if (description.isNullOrEmpty()) {
            if (hideEmptyState) {
                findViewById<TextView>(R.id.injuries_description).setGone()
            } else {
                val emptyMessage: String = resources.getString(R.string.card_medical_no_injuries)
                findViewById<TextView>(R.id.injuries_description).setTypeface(
                    null,
                    Typeface.ITALIC
                )
                findViewById<TextView>(R.id.injuries_description).text = emptyMessage
                findViewById<TextView>(R.id.injuries_description).setVisible()
            }
        } else {
            findViewById<TextView>(R.id.injuries_description).setTypeface(null, Typeface.NORMAL)
            findViewById<TextView>(R.id.injuries_description).text = description
            findViewById<TextView>(R.id.injuries_description).setVisible()
        }
    }

    /**
     * Removes every chip from chronic_disease_holder and hides it, undoing showInjuries.
     */
    override fun clearInjuryChips() {
        findViewById<FlexboxLayout>(R.id.chronic_disease_holder).removeAllViews()
        findViewById<FlexboxLayout>(R.id.chronic_disease_holder).setGone()
    }

    override fun clearChronicDiseaseChips() {
        findViewById<FlexboxLayout>(R.id.injuries_holder).removeAllViews()
        findViewById<FlexboxLayout>(R.id.injuries_holder).setGone()
    }

    override fun finish() {}

    override fun onViewRemoved(child: View) {
        super.onViewRemoved(child)
        presenter.subscriptions.clear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // If the card detaches before injection ran, reading the lateinit presenter would throw,
        // so clearing is skipped.
        if (::presenter.isInitialized) {
            presenter.subscriptions.clear()
        }
    }
}
