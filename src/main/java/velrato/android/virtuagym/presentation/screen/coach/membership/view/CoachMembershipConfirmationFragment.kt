/*
 * Shows a congratulation dialog after a coach membership change, with tier-specific text and icon
 * over a confetti animation. onViewCreated injects the presenter, inflates the layout, registers
 * the fragment as the presenter's view and picks text and icon from the interactor's membership
 * type. Since presenter.view points back at this fragment, the onResume and onPause confetti calls
 * route through the presenter into startConfetti and stopConfetti here. The confetti view is
 * rebuilt on each resume and stopped on each pause.
 */
package velrato.android.virtuagym.presentation.screen.coach.membership.view

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import velrato.android.common.domain.model.club.CoachMembership
import velrato.android.common.presentation.widget.confetti.ConfettiView
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.coach.membership.presenter.CoachMembershipConfirmationPresenter
import velrato.android.virtuagym.presentation.widget.dialog.fragmentdialog.CustomDialogFragment
import velrato.android.virtuagym.pro.lasalle45.R
import javax.inject.Inject

class CoachMembershipConfirmationFragment : CustomDialogFragment(), CoachMembershipConfirmationPresenter.View {

    /**
     * Keeps the current confetti view so the next resume can remove it and pause can stop it.
     */
    var confettiView : ConfettiView? = null

    @Inject
    lateinit var presenter: CoachMembershipConfirmationPresenter

    private fun initClickListener() {
        // The positive button's own handler is empty; the only listener call shown is the
        // outside-tap one below.
        setPositiveButton(resources.getString(R.string.continue_text)) { }
        setOutsideFieldListener { listener.onPositiveClicked() }
    }

    private fun initTitle() {
        setTitle(R.string.congratulations)
    }

    private fun initView() {
        val view = View.inflate(context, R.layout.fragment_coach_membership_confirmation, null)
        setContentView(view)
    }

    private fun inject() {
        Injector.fragmentComponent(this).inject(this)
    }

    override fun onPause() {
        super.onPause()
        presenter.view.stopConfetti()
    }

    override fun onResume() {
        super.onResume()
        presenter.view.startConfetti()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        inject()
        initView()
        initTitle()
        initClickListener()

        // Must precede the when blocks, which reach this fragment's setters through
        // presenter.view.
        presenter.view = this

        // Any type not listed, such as FREE, falls back to the silver text.
        when(presenter.coachMembershipInteractor.membership.type){
            CoachMembership.Type.SILVER -> {
                presenter.view.setSilverMembershipText()
            }
            CoachMembership.Type.GOLD -> {
                presenter.view.setGoldMembershipText()
            }
            CoachMembership.Type.DIAMOND -> {
                presenter.view.setDiamondMembershipText()
            }
            else -> {
                presenter.view.setSilverMembershipText()
            }
        }

        // Unlisted types fall back to the gold icon here, unlike the silver fallback for the text.
        when(presenter.coachMembershipInteractor.membership.type){
            CoachMembership.Type.SILVER -> {
                presenter.view.setSilverIcon()
            }
            CoachMembership.Type.GOLD -> {
                presenter.view.setGoldIcon()
            }
            CoachMembership.Type.DIAMOND -> {
                presenter.view.setDiamondIcon()
            }
            else -> {
                presenter.view.setGoldIcon()
            }
        }

        showDialog()
        show()
    }

    override fun setDiamondIcon() {
        view!!.findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_coach_icon_diamond))
    }

    override fun setDiamondMembershipText() {
        // The string takes two format arguments: the tier name and that tier's maxClients.
        view!!.findViewById<TextView>(R.id.description).text = resources.getString(R.string.confirmation_license_text, resources.getString(R.string.tier_diamond), CoachMembership.Type.DIAMOND.maxClients)
    }

    override fun setGoldIcon() {
        view!!.findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_coach_icon_gold))
    }

    override fun setGoldMembershipText() {
        view!!.findViewById<TextView>(R.id.description).text = resources.getString(R.string.confirmation_license_text, resources.getString(R.string.tier_gold), CoachMembership.Type.GOLD.maxClients)
    }

    override fun setSilverIcon() {
        view!!.findViewById<ImageView>(R.id.icon).setImageDrawable(ContextCompat.getDrawable(context!!, R.drawable.ic_coach_icon_silver))
    }

    override fun setSilverMembershipText() {
        view!!.findViewById<TextView>(R.id.description).text = resources.getString(R.string.confirmation_license_text, resources.getString(R.string.tier_silver), CoachMembership.Type.SILVER.maxClients)
    }

    override fun showDialog() {
        show()
    }

    override fun startConfetti() {

        // Removes the previous confetti view so repeated resumes do not stack several views in the
        // dialog.
        confettiView?.let { getDialogView()?.removeView(it) }

        confettiView = ConfettiView(activity!!.applicationContext, null)

        val params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)

        // A size of 0 with all four edges constrained to id 0 (the parent) makes the view stretch
        // to fill the parent.
        params.width = 0
        params.height = 0
        params.leftToLeft = 0
        params.topToTop = 0
        params.bottomToBottom = 0
        params.rightToRight = 0

        confettiView!!.layoutParams = params

        // Index 0 puts the confetti beneath the other children, so it draws behind the dialog
        // content.
        getDialogView()!!.addView(confettiView, 0)

        confettiView!!.start(null)
    }

    override fun stopConfetti() {
        if(confettiView != null){
            // Only the manager is stopped; the view stays attached until the next startConfetti
            // removes it.
            confettiView!!.confettiManager.stop()
        }
    }

    companion object {

        fun newInstance(): CoachMembershipConfirmationFragment {
            return CoachMembershipConfirmationFragment()
        }
    }
}
