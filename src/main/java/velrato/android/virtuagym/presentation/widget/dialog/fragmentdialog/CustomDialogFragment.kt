/*
 * Provides an abstract fragment that draws its own dialog inside the host container: an
 * outside_touch_field backdrop plus a custom_dialog card with a title, up to three buttons and
 * optional caller-supplied content. Once the view exists, onViewCreated runs injection and makes a
 * backdrop tap call hide(). Callers then set the title, buttons and content and call show(), which
 * fades the backdrop in and scales the card up. A button click reports to listener first and then
 * runs that button's action. hide() shrinks the card, and when the shrink ends it hides the
 * backdrop and calls listener.dialogClosed().
 */
package velrato.android.virtuagym.presentation.widget.dialog.fragmentdialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import velrato.android.common.extensions.fadeIn
import velrato.android.common.extensions.fadeOut
import velrato.android.common.extensions.inflate
import velrato.android.common.extensions.setGone
import velrato.android.common.extensions.setVisible
import velrato.android.common.presentation.widget.button.BrandAwareFlatButton
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R

/**
 * Default base wrapper for the dialog fragments.
 */

abstract class CustomDialogFragment : Fragment() {

    /**
     * Must be assigned before any button is clicked or hide() finishes, because the lateinit
     * access throws UninitializedPropertyAccessException otherwise.
     */
    lateinit var listener: Listener

    private fun initOutsideField() {
        // This is the default handler, and setOutsideFieldListener replaces it, so after that a
        // backdrop tap no longer calls hide() unless the supplied action does.
        requireView().findViewById<RelativeLayout>(R.id.outside_touch_field).setOnClickListener {
            onOutsideFieldClicked(it)
        }
    }

    private fun inject() {
        Injector.fragmentComponent(this).inject(this)
    }

    /**
     * Returns null while the fragment has no view, unlike the other methods, which use requireView
     * and throw.
     */
    fun getDialogView(): ConstraintLayout? {
        return view?.findViewById(R.id.custom_dialog)
    }

    // Add custom view between title and buttons
    fun setContentView(contentView: View) {
        // addView gives the view ConstraintLayout.LayoutParams, which the cast on the next line
        // relies on.
        requireView().findViewById<ConstraintLayout>(R.id.custom_dialog).addView(contentView)
        val layoutParams = contentView.layoutParams as ConstraintLayout.LayoutParams
        // The content is placed between the title and the neutral button, and only these two
        // constraints are set here.
        layoutParams.topToBottom = requireView().findViewById<TextView>(R.id.title).id
        layoutParams.bottomToTop = requireView().findViewById<BrandAwareFlatButton>(R.id.neutral_button).id
        contentView.layoutParams = layoutParams
    }

    fun hide() {
        // Cancels any running show animation before the shrink starts.
        requireView().findViewById<ConstraintLayout>(R.id.custom_dialog).clearAnimation()
        requireView().findViewById<View>(R.id.outside_touch_field).fadeOut(HIDE_ANIMATION_DURATION_MILLIS)
        // Shrinks the card from full size to 75% around its centre over 150 ms. fillAfter holds it
        // at 75% until onAnimationEnd clears the animation.
        val anim =
            ScaleAnimation(
                1.0f, 0.75f,
                1.0f, 0.75f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                duration = HIDE_ANIMATION_DURATION_MILLIS
                fillAfter = true
                setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation?) {
                    }

                    override fun onAnimationEnd(animation: Animation?) {
                        // Clearing the animation returns the card to its normal scale, then the
                        // backdrop is set gone and the listener is told the dialog closed.
                        requireView().findViewById<ConstraintLayout>(R.id.custom_dialog).clearAnimation()
                        requireView().findViewById<View>(R.id.outside_touch_field).setGone()
                        listener.dialogClosed()
                    }

                    override fun onAnimationRepeat(animation: Animation?) {
                    }
                })
            }
        requireView().findViewById<ConstraintLayout>(R.id.custom_dialog).animation = anim
        anim.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // With a null container this returns null, and the fragment then has no view, so
        // onViewCreated is not called.
        return container?.inflate(R.layout.fragment_dialog_base)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both steps run only after the view exists, because initOutsideField uses requireView.
        inject()
        initOutsideField()
    }

    fun setTitle(titleText: String) {
        requireView().findViewById<TextView>(R.id.title).text = titleText
    }

    fun setTitle(@StringRes textId: Int) {
        requireView().findViewById<TextView>(R.id.title).setText(textId)
    }

    fun setPositiveButton(buttonText: String, extraAction: () -> Unit) {
        // Shows the button, sets its label and sends taps through onPositiveButtonClicked. Calling
        // this again replaces the label and the action.
        requireView().findViewById<View>(R.id.positive_button).setVisible()
        requireView().findViewById<BrandAwareFlatButton>(R.id.positive_button).text = buttonText
        requireView().findViewById<BrandAwareFlatButton>(R.id.positive_button).setOnClickListener {
            onPositiveButtonClicked(extraAction, it)
        }
    }

    fun setNegativeButton(buttonText: String, extraAction: () -> Unit) {
        requireView().findViewById<View>(R.id.negative_button).setVisible()
        requireView().findViewById<BrandAwareFlatButton>(R.id.negative_button).text = buttonText
        requireView().findViewById<BrandAwareFlatButton>(R.id.negative_button).setOnClickListener {
            onNegativeButtonClicked(extraAction, it)
        }
    }

    fun setNeutralButton(buttonText: String, extraAction: () -> Unit) {
        requireView().findViewById<View>(R.id.neutral_button).setVisible()
        requireView().findViewById<BrandAwareFlatButton>(R.id.neutral_button).text = buttonText
        requireView().findViewById<BrandAwareFlatButton>(R.id.neutral_button).setOnClickListener {
            onNeutralButtonClicked(extraAction, it)
        }
    }

    /**
     * Replaces the default tap-to-hide handler. Only the action runs, with no Listener callback.
     */
    fun setOutsideFieldListener(action: () -> Unit) {
        requireView().findViewById<RelativeLayout>(R.id.outside_touch_field).setOnClickListener {
            onOutsideFieldActionClicked(action, it)
        }
    }

    interface Listener {
        fun onPositiveClicked()
        fun onNegativeClicked()
        fun onNeutralClicked()
        fun dialogClosed()
    }

    fun show() {
        requireView().findViewById<View>(R.id.outside_touch_field).fadeIn()
        // Grows the card from zero to full size around its centre over 400 ms.
        // OvershootInterpolator(1.2f) lets it pass full size briefly before settling, and
        // fillAfter keeps the final scale.
        val anim =
            ScaleAnimation(
                0.0f, 1.0f,
                0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
            ).apply {
                interpolator = OvershootInterpolator(1.2f)
                duration = SHOW_ANIMATION_DURATION_MILLIS
                fillAfter = true
            }
        requireView().findViewById<ConstraintLayout>(R.id.custom_dialog).animation = anim
        anim.start()
    }

    private fun onOutsideFieldClicked(view: View) {
        hide()
    }

    private fun onOutsideFieldActionClicked(
        extraAction: () -> Unit,
        view: View
    ) {
        extraAction()
    }

    private fun onPositiveButtonClicked(extraAction: () -> Unit, clickedView: View) {
        // The listener is notified before the caller's action runs. This method does not call
        // hide(), so the dialog stays open unless the listener or the action closes it.
        listener.onPositiveClicked()
        extraAction.invoke()
    }

    private fun onNegativeButtonClicked(extraAction: () -> Unit, clickedView: View) {
        listener.onNegativeClicked()
        extraAction.invoke()
    }

    private fun onNeutralButtonClicked(extraAction: () -> Unit, clickedView: View) {
        listener.onNeutralClicked()
        extraAction.invoke()
    }

    companion object {
        /**
         * Used for both the backdrop fade-out and the card shrink in hide(), so the two end
         * together.
         */
        private const val HIDE_ANIMATION_DURATION_MILLIS = 150L
        private const val SHOW_ANIMATION_DURATION_MILLIS = 400L
    }
}
