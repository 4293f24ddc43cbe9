/*
 * Collects the user's height during onboarding in centimetres or in feet and inches, and keeps
 * both figures in step. onViewCreated loads the stored height from UserDetails. onResume picks the
 * input mode from the stored unit and attaches text watchers that parse the input, cap it, convert
 * it and write the normalized text back. setTextSilently raises updatingText so these writes do
 * not trigger the watchers again. submitAndProceed detaches the watchers, saves currentHeight with
 * its unit and moves to the next step. onViewCreated must run before onResume, because
 * currentHeight is lateinit.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.height.view

import android.os.Bundle
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged

import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Height
import velrato.android.common.data.unit.HeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.conversion.LengthConverter
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setActionDoneListener
import velrato.android.common.extensions.setOnNextAction
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.widget.chip.BrandAwareOutlinedChip
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class HeightIntakeFragment : BreadCrumbFragment() {

    @Inject
    lateinit var userDetails: UserDetails

    @Inject
    lateinit var softKeyboardController: SoftKeyboardController

    @Inject
    lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Both fields hold the same height in their own unit. Every watcher updates both, so switching
     * chips shows a converted value instead of a stale one.
     */
    private var centimeters: Int = 0
    private var totalInches: Int = 0

    /**
     * Its unit records which mode was applied last, and submitAndProceed stores it as the user's
     * height.
     */
    private lateinit var currentHeight: Height

    override fun getAnalyticsScreen(): AnalyticsScreen = AnalyticsScreen.INTAKE_HEIGHT

    // Keeps the text watchers from reacting while a value is written programmatically
    private var updatingText = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Injector.fragmentComponent(this).inject(this)

        setTitle(R.string.intake_height_title)
        setContentView(View.inflate(context, R.layout.fragment_intake_height, null))

        view.findViewById<BrandAwareOutlinedChip>(R.id.height_metric_chip).chipText = resources.getString(R.string.cm)
        view.findViewById<BrandAwareOutlinedChip>(R.id.height_imperial_chip).chipText = resources.getString(R.string.inch)

        currentHeight = userDetails.heightWithUnit
        centimeters = userDetails.heightInCm
        totalInches = userDetails.heightInImperial
        // The metric chip gets index 0, which equals INITIAL_INDEX, so the listener shows metric
        // input for it. Index 1 falls into the listener's else branch.
        view.findViewById<BrandAwareOutlinedChip>(R.id.height_metric_chip).setOnClickListener(HeightChipClickListener(this, 0))
        view.findViewById<BrandAwareOutlinedChip>(R.id.height_imperial_chip).setOnClickListener(HeightChipClickListener(this, 1))

        // The IME next action moves from feet to inches, and done on either final field submits.
        view.findViewById<TextView>(R.id.feet_input).setOnNextAction {
            focusAndShowKeyboard(view.findViewById(R.id.inch_input))
        }

        view.findViewById<TextView>(R.id.inch_input).setActionDoneListener {
            submitAndProceed()
        }

        view.findViewById<TextView>(R.id.cm_input).setActionDoneListener {
            submitAndProceed()
        }
    }

    private var cmTextWatcher: TextWatcher? = null
    private var inchTextWatcher: TextWatcher? = null
    private var feetTextWatcher: TextWatcher? = null

    override fun onResume() {
        super.onResume()

        // A stored INCH unit opens imperial input, and any other unit opens metric input.
        if (currentHeight.unit == HeightUnit.INCH) {
            showImperialInput()
            applyImperialHeight()
        } else {
            showMetricInput()
            applyCmHeight()
        }

        if (currentHeight.unit == HeightUnit.CM) {
            view?.findViewById<AppCompatEditText>(R.id.cm_input)?.let {
                focusAndShowKeyboard(it)
            }
        } else {
            view?.findViewById<AppCompatEditText>(R.id.feet_input)?.let {
                focusAndShowKeyboard(it)
            }
        }

        // onResume can run more than once per view, so the previous watcher is removed before a
        // new one is added. Otherwise every resume would stack another watcher.
        cmTextWatcher?.let {
            view?.findViewById<EditText>(R.id.cm_input)?.removeTextChangedListener(it)
        }
        cmTextWatcher = view!!.findViewById<TextView>(R.id.cm_input).doAfterTextChanged { s ->
            if (!updatingText && s != null) {
                // Empty or non-numeric text throws NumberFormatException, which is caught, so the
                // last valid values stay unchanged.
                try {
                    centimeters = s.toString().toInt()
                    // Input is capped at 250; for example, typing 300 stores 250 and rewrites the
                    // field to "250".
                    if (centimeters > 250) {
                        centimeters = 250
                    }
                    totalInches = LengthConverter.cmToInches(centimeters).toInt()
                    applyCmHeight()
                } catch (exception: NumberFormatException) {
                }
            }
        }

        inchTextWatcher?.let {
            view?.findViewById<EditText>(R.id.inch_input)?.removeTextChangedListener(it)
        }
        inchTextWatcher = view!!.findViewById<TextView>(R.id.inch_input).doAfterTextChanged { s ->
            if (!updatingText && s != null) {
                try {
                    // Both fields must parse. For example, 5 ft and 11 in gives 5*12+11 = 71,
                    // while an empty feet field throws and is ignored.
                    totalInches = (view!!.findViewById<AppCompatEditText>(R.id.feet_input).editableText.toString()
                        .toInt() * 12) + s.toString().toInt()
                    // The cap is 95 inches. For example, 8 ft 0 in gives 96, which becomes 95 and
                    // is rewritten as 7 ft 11 in. Inch entries of 12 or more are normalized too: 5
                    // ft 14 in gives 74, shown as 6 ft 2 in.
                    if (totalInches > 95) {
                        totalInches = 95
                    }
                    centimeters = LengthConverter.inchesToCm(totalInches).toInt()
                    applyImperialHeight()
                } catch (exception: NumberFormatException) {
                }
            }
        }

        feetTextWatcher?.let {
            view?.findViewById<EditText>(R.id.feet_input)?.removeTextChangedListener(it)
        }
        // Same rules as the inch watcher, with this field supplying the feet.
        feetTextWatcher = view!!.findViewById<TextView>(R.id.feet_input).doAfterTextChanged { s ->
            if (!updatingText && s != null) {
                try {
                    totalInches = (view!!.findViewById<AppCompatEditText>(R.id.inch_input).editableText.toString()
                        .toInt() +
                        s.toString().toInt() * 12)
                    if (totalInches > 95) {
                        totalInches = 95
                    }
                    centimeters = LengthConverter.inchesToCm(totalInches).toInt()
                    applyImperialHeight()
                } catch (exception: NumberFormatException) {
                }
            }
        }

        firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.INTAKE_HEIGHT)
    }

    /**
     * Sets the unit to CM and writes the centimetre value into its field. The !! throws if the
     * view or the field is missing.
     */
    fun applyCmHeight() {
        currentHeight = Height(centimeters, HeightUnit.CM)
        setTextSilently(view?.findViewById<AppCompatEditText>(R.id.cm_input)!!, "$centimeters")
    }

    /**
     * Splits totalInches into feet and remaining inches; for example, 71 gives 5 and 11.
     */
    fun applyImperialHeight() {
        currentHeight = Height(totalInches, HeightUnit.INCH)
        val feet = currentHeight.value / 12
        val inches = currentHeight.value % 12
        setTextSilently(view?.findViewById<AppCompatEditText>(R.id.inch_input)!!, "$inches")
        setTextSilently(view?.findViewById<AppCompatEditText>(R.id.feet_input)!!, "$feet")
    }

    /**
     * updatingText is true while replace runs, so any watcher fired by this write sees the flag
     * and skips its work. That stops an applied value from being parsed and rewritten again.
     */
    fun setTextSilently(textView: AppCompatEditText, text: String) {
        updatingText = true
        textView.editableText.replace(0, textView.editableText.length, text)
        updatingText = false
    }

    /**
     * Selecting all lets the next keystroke replace the shown value instead of appending to it.
     */
    fun focusAndShowKeyboard(editText: AppCompatEditText) {
        editText.requestFocus()
        editText.selectAll()
        softKeyboardController.showKeyboardExplicitlyDeferred(
            editText
        )
    }

    /**
     * applyImperialHeight runs first, so the fields show the converted current height and
     * currentHeight switches to INCH before the container appears. The selected chip refreshes its
     * colors and the other one returns to the defaults.
     */
    fun showImperialInput() {
        applyImperialHeight()
        view!!.findViewById<View>(R.id.imperial_input_container).setVisible()
        view!!.findViewById<View>(R.id.metric_input_container).setGone()
        view!!.findViewById<BrandAwareOutlinedChip>(R.id.height_imperial_chip).refreshColors()
        view!!.findViewById<BrandAwareOutlinedChip>(R.id.height_metric_chip).applyDefaultColors()

        view?.findViewById<AppCompatEditText>(R.id.feet_input)?.let {
            focusAndShowKeyboard(it)
        }
    }

    /**
     * Mirror of showImperialInput: it applies the centimetre value and switches currentHeight to
     * CM before showing the metric container.
     */
    fun showMetricInput() {
        applyCmHeight()
        view!!.findViewById<View>(R.id.metric_input_container).setVisible()
        view!!.findViewById<View>(R.id.imperial_input_container).setGone()
        view!!.findViewById<BrandAwareOutlinedChip>(R.id.height_metric_chip).refreshColors()
        view!!.findViewById<BrandAwareOutlinedChip>(R.id.height_imperial_chip).applyDefaultColors()

        view?.findViewById<AppCompatEditText>(R.id.cm_input)?.let {
            focusAndShowKeyboard(it)
        }
    }

    override fun submitAndProceed() {
        // The watchers are detached so that later text changes cannot alter the values being
        // submitted.
        view?.findViewById<EditText>(R.id.inch_input)?.removeTextChangedListener(inchTextWatcher)
        view?.findViewById<EditText>(R.id.feet_input)?.removeTextChangedListener(feetTextWatcher)
        view?.findViewById<EditText>(R.id.cm_input)?.removeTextChangedListener(cmTextWatcher)
        VelratoAppBase.prefs.putBoolean(
            "intake_height_unit_changed",
            currentHeight.unit != userDetails.heightWithUnit.unit
        )

        userDetails.heightWithUnit = currentHeight
        userDetails.updateLastModified()

        // listener may be null, in which case the height is still saved but no next step is
        // triggered.
        listener?.onNextStep()
    }

    fun onEmptyStateClicked() {
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
