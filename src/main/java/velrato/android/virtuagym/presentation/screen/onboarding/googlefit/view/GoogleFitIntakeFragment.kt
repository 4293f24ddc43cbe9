/*
 * Onboarding screen that shows one Google Fit connection card and wires its buttons to the
 * presenter. onViewCreated injects dependencies, builds the card's view holder, draws it once and
 * registers the fragment as the presenter's view. Connect hands the interactor a
 * GoogleFitSignInListener, whose callback later pulls data and redraws the card through
 * refreshGoogleFitCard. Activity results go to the interactor, and Next defers to the breadcrumb
 * listener.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.googlefit.view

import android.content.Intent
import android.os.Bundle
import android.view.View

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.presentation.screen.breadcrumbfragment.BreadCrumbFragment
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.domain.model.connection.googlefit.GoogleFit
import velrato.android.virtuagym.presentation.screen.connectionoverview.base.view.ConnectionGoogleFitItemDelegateAdapter
import velrato.android.virtuagym.presentation.screen.connectionoverview.googlefit.model.GoogleFitConnectionListItem
import velrato.android.virtuagym.presentation.screen.onboarding.googlefit.presenter.GoogleFitIntakePresenter
import velrato.android.virtuagym.presentation.screen.onboarding.googlefit.presenter.GoogleFitSignInListener
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

class GoogleFitIntakeFragment : BreadCrumbFragment(), GoogleFitIntakePresenter.View {

    @Inject
    internal lateinit var presenter: GoogleFitIntakePresenter
    @Inject
    internal lateinit var googleFit: GoogleFit
    @Inject
    internal lateinit var firebaseAnalyticsInteractor: FirebaseAnalyticsInteractor

    /**
     * Assigned in onViewCreated; calling refreshGoogleFitCard before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewHolder: ConnectionGoogleFitItemDelegateAdapter.ViewHolder

    companion object {}

    override fun refreshGoogleFitCard() {
        // Builds a fresh list item from the injected GoogleFit object on every refresh instead of
        // reusing one.
        viewHolder.bind(GoogleFitConnectionListItem(googleFit))
    }

    override fun getAnalyticsScreen(): AnalyticsScreen {
        return AnalyticsScreen.INTAKE_HEALTH_CONNECTION
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only the first time the screen is shown.
        firebaseAnalyticsInteractor.logScreen(AnalyticsScreen.INTAKE_HEALTH_CONNECTION)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the request and result codes are forwarded; the data intent is not passed on.
        presenter.googleFitInteractor.onActivityResult(requestCode, resultCode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injection happens here, so the injected fields are unset until the view has been
        // created.
        Injector.fragmentComponent(this).inject(this)

        setTitle(R.string.intake_google_fit_title)
        setSubtitle(R.string.intake_google_fit_subtitle)

        val contentView = View.inflate(context, R.layout.fragment_intake_google_fit, null)
        setContentView(contentView)

        viewHolder = ConnectionGoogleFitItemDelegateAdapter.ViewHolder(contentView, false, object : ConnectionGoogleFitItemDelegateAdapter.Listener {
            override fun onConnectClicked() {
                // Each click creates a new listener bound to this presenter.
                presenter.googleFitInteractor.connect(GoogleFitSignInListener(presenter))
            }
            override fun onDisconnectClicked() {
                presenter.googleFitInteractor.disconnect()
                // Goes through presenter.view, which refers back to this fragment once
                // onViewCreated has finished.
                presenter.view.refreshGoogleFitCard()
            }
            override fun onTipDismissed() {
                // Nothing to do here
            }
        })

        // The first draw calls the fragment directly, because presenter.view is not assigned until
        // the next step.
        refreshGoogleFitCard()

        presenter.view = this
    }

    override fun onNextClicked() {
        // With no listener attached, Next does nothing.
        listener?.onNextStep()
    }

    override fun onSecondaryActionClicked() {
    }
}
