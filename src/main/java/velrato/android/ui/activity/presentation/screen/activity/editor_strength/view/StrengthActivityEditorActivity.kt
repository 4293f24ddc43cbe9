/*
 * Hosts the strength activity editor as the passive view driven by
 * StrengthActivityEditorPresenter. onCreate inflates the layout and injects dependencies. It wires
 * the set type spinner, set clicks and the reps and weight fields to presenter calls. Then it
 * hands itself and the ActivityInfo from the intent to the presenter and calls loadActivity. The
 * presenter updates the screen back through the StrengthActivityEditorView methods. The selected
 * set position lives in an intent extra, and finish is delegated to the presenter.
 */
package velrato.android.ui.activity.presentation.screen.activity.editor_strength.view

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

import velrato.android.common.presentation.widget.confirmation.view.SwitchingTouchListener

import velrato.android.activity_core.domain.model.activity.set.SetType
import velrato.android.activity_core.domain.model.activity.set.StrengthSet
import velrato.android.activity_core.domain.model.activityinfo.ActivityInfo
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setInvisible
import velrato.android.common.extensions.setStatusBarPadding
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.keyboard.AdjustResizeKeyboardHelper
import velrato.android.common.presentation.keyboard.SimpleEditorActionListener
import velrato.android.common.presentation.keyboard.SoftKeyboardController
import velrato.android.common.presentation.widget.edittext.DecimalInputFilter
import velrato.android.ui.activity.injection.InjectorActivityUI
import velrato.android.ui.activity.presentation.screen.activity.editor.view.MultiViewClickListener
import velrato.android.ui.activity.presentation.screen.activity.editor_strength.presenter.StrengthActivityEditorPresenter
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.StrengthSetContainer
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.StrengthSetContainerView
import velrato.android.ui.activity.presentation.widget.activity.strength.setcontainer.set.StrengthSetView
import velrato.android.virtuagym.pro.lasalle45.R

import kotlinx.android.synthetic.main.activity_strength_activity_editor.*

import javax.inject.Inject

class StrengthActivityEditorActivity : BaseActivity(), StrengthActivityEditorView {

    @Inject lateinit var presenter: StrengthActivityEditorPresenter
    @Inject lateinit var weightUnit: WeightUnit
    @Inject lateinit var softKeyboardController: SoftKeyboardController
    @Inject lateinit var keyboardHelper: AdjustResizeKeyboardHelper

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_strength_activity_editor)

        // Injection must come before keyboardHelper is touched, because the lateinit fields are
        // unset until then.
        InjectorActivityUI.activityComponent(this).injectStrengthActivityEditorActivity(this)
        keyboardHelper.attachToActivity(this)

        setSupportActionBar(toolbar)

        displayBackArrow(toolbar)

        toolbar.setStatusBarPadding()

        setSystemUI(SystemUiDisplayOptions.WHITE_STATUSBAR_LIGHT_TRANSPARENT_NAV)

        set_type_selector.adapter =
            ArrayAdapter(this, R.layout.view_holder_spinner_item_left,
                resources.getStringArray(R.array.strength_activity_editor_set_type_selector))
        // The spinner position is passed straight through as the set type index.
        // setSetTypeSelection moves the spinner, which can fire this listener again with the new
        // position.
        set_type_selector.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                presenter.updateSetType(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }

        scroll_view.setOnTouchListener(SwitchingTouchListener(this))

        sets.setOnSetClickedListener(object : StrengthSetContainer.OnSetClickedListener {
            override fun onSetClicked(setNum: Int) {
                presenter.onSetClicked(setNum)
            }
        })

        input_set_value.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Empty text while clearing, non-digit text, or an overflowing value such as
            // "3000000000" throws NumberFormatException. In that case the presenter keeps its
            // previous reps value.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    presenter.updateReps(Integer.parseInt(s.toString()))
                } catch (e: NumberFormatException) {
                    // Ignore
                }

            }

            override fun afterTextChanged(s: Editable) {}
        })

        input_weight.setFilters(arrayOf<InputFilter>(DecimalInputFilter(3, 1)))
        input_weight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                try {
                    // Commas become dots, so "12,5" parses as 12.5. Empty text throws and is
                    // ignored, leaving the presenter's last weight.
                    presenter.updateWeight(
                        s.toString().replace(",", ".").toFloat()
                    )
                } catch (e: NumberFormatException) {
                    // Ignore
                }

            }

            override fun afterTextChanged(s: Editable) {}
        })

        input_weight_unit.text = getString(weightUnit.nameResId)

        button_remove_set.setOnClickListener(MultiViewClickListener(this))

        // The view and activityInfo must be set before loadActivity, since loading calls back into
        // these view methods.
        presenter.mView = this
        presenter.activityInfo = getEditedActivityInfo()
        presenter.loadActivity()
    }

    override fun setSets(sets: List<StrengthSet>, setType: SetType) {
        // Inside this method the parameter named sets shadows the synthetic view property, so the
        // container is looked up by id.
        val container = findViewById<StrengthSetContainerView>(R.id.sets)
        // Exactly five slots are filled, and the first five children must be StrengthSetView. With
        // three sets, children 0 to 2 get them, while 3 and 4 get a zero-rep, zero-weight set of
        // the given type in the container's unit. Sets beyond five are not shown.
        repeat(5) { index ->
            try {
                sets[index].let {
                    (container.getChildAt(index) as StrengthSetView).setSet(it)
                }
            } catch (e: IndexOutOfBoundsException) {
                // Positions without a given set get an empty one
                (container.getChildAt(index) as StrengthSetView).setSet(
                    StrengthSet(
                        0,
                        Weight(0.0f, container.weightUnit),
                        setType,
                        0
                    ))
            }
        }
    }

    override fun setSetTypeSelection(position: Int) {
        set_type_selector.setSelection(position)
    }

    override fun showTitle(title: String) {
        // Non-null only because onCreate installed the toolbar as the support action bar.
        supportActionBar!!.title = title
    }

    override fun initWeightEditorActions() {
        input_weight.setOnEditorActionListener(NextSetOnNextListener())
    }

    override fun showWeightContainer() {
        input_weight_container.setVisible()
    }

    override fun showWeightForAllSets() {
        sets.showWeightForAllSets()
    }

    override fun showRepsUnit() {
        input_set_value_unit.text = "x"
    }

    override fun areWeightsEditable(): Boolean {
        // A missing extra defaults to true, so weights are editable unless the caller says
        // otherwise.
        return intent.getBooleanExtra("weights_editable", true)
    }

    override fun showSetValueTooLarge() {
        // A null icon shows the error message without the error drawable.
        input_set_value.setError(getString(R.string.input_error_amount_too_large), null)
    }

    override fun hideWeightContainer() {
        input_weight_container.setGone()
    }

    override fun showWeightTooLarge() {
        input_weight.setError(getString(R.string.input_error_amount_too_large), null)
    }

    override fun getEditedActivityInfo(): ActivityInfo {
        // The cast fails if the caller did not supply this extra.
        return intent.getSerializableExtra("extra_activity_info") as ActivityInfo
    }

    override fun showWeightTooSmall() {
        input_weight.setError(getString(R.string.input_error_amount_too_small), null)
    }

    override fun returnResult(activityInfo: ActivityInfo) {
        // Reusing the launching intent sends back its other extras too, including the selected set
        // position written by selectSet.
        val data = intent
        data.putExtra("extra_activity_info", activityInfo)
        setResult(Activity.RESULT_OK, data)
        // super.finish is required here, because this class's finish override only forwards to the
        // presenter and would not close the screen.
        super.finish()
    }

    override fun selectSet(position: Int) {
        // Kept in the intent so getSelectedSetPosition can read it back, and so it travels with
        // the result data.
        intent.putExtra("extra_selected_set_position", position)
        sets.selectSet(position)
    }

    override fun showRemoveSetButton() {
        button_remove_set.setVisible()
    }

    override fun hideWeightForAllSets() {
        sets.hideWeightForAllSets()
    }

    override fun hideRemoveSetButton() {
        button_remove_set.setInvisible()
    }

    override fun setWeight(weight: Weight) {
        // setText fires the weight TextWatcher, so the formatted value is sent back to
        // presenter.updateWeight.
        input_weight.setText(weight.getFormattedValue())
    }

    override fun showSetValueTooSmall() {
        input_set_value.setError(getString(R.string.input_error_amount_too_small), null)
    }

    override fun setSetValue(reps: Int) {
        // The error is cleared before setText, which fires the reps TextWatcher and calls
        // presenter.updateReps with this value.
        input_set_value.error = null
        input_set_value.setText(reps.toString())
        input_set_value.requestFocus()
        // Selecting all lets the next keystroke replace the shown value instead of appending to
        // it.
        input_set_value.selectAll()
    }

    override fun showSetValueUnitSeconds() {
        input_set_value_unit.text = "s"
    }

    override fun showSoftKeyboard() {
        softKeyboardController.showKeyboardExplicitlyDeferred(input_set_value)
    }

    override fun getSelectedSetPosition(): Int {
        // Falls back to 0, the first set, when nothing has been selected yet.
        return intent.getIntExtra("extra_selected_set_position", 0)
    }

    override fun initSetValueEditorActions() {
        input_set_value.setOnEditorActionListener(NextSetOnNextListener())
    }

    override fun finish() {
        // Back and up navigation land here, so the presenter decides when and with what result the
        // screen closes.
        presenter.finish()
    }

    /**
     * Pressing the IME "next" action in either input moves editing to the following set through
     * the presenter.
     */
    inner class NextSetOnNextListener : SimpleEditorActionListener(SimpleEditorActionListener.Action.NEXT) {
        override fun onAction() {
            presenter.selectNextSet()
        }
    }

    companion object
}
