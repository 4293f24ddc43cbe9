/*
 * Copies Google Fit body data into the user's profile during onboarding, then asks the view to
 * redraw its Google Fit card. retrieveGoogleFitData writes height whenever Google Fit returns one,
 * and writes weight only when it is new. It then fetches step history and refreshes the view. The
 * view field is lateinit, so it must be assigned before retrieveGoogleFitData runs.
 */
package velrato.android.virtuagym.presentation.screen.onboarding.googlefit.presenter

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.bodymetric.BodyMetricWeightInteractor
import velrato.android.common.extensions.runSingleAsync
import velrato.android.common.presentation.base.Presenter
import velrato.android.virtuagym.domain.googlefit.GoogleFitActivityInteractor
import velrato.android.virtuagym.domain.googlefit.GoogleFitBodyInteractor
import velrato.android.virtuagym.domain.googlefit.GoogleFitInteractor

import javax.inject.Inject

class GoogleFitIntakePresenter @Inject internal constructor() : Presenter() {

    @Inject
    internal lateinit var googleFitInteractor: GoogleFitInteractor
    @Inject
    internal lateinit var googleFitBodyInteractor: GoogleFitBodyInteractor
    @Inject
    internal lateinit var googleFitActivityInteractor: GoogleFitActivityInteractor
    @Inject
    internal lateinit var userDetails: UserDetails
    @Inject
    internal lateinit var bodyMetricWeightInteractor: BodyMetricWeightInteractor

    /**
     * Assigned by the fragment in onViewCreated; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var view: View

    interface View {
        fun refreshGoogleFitCard()
    }

    suspend fun retrieveGoogleFitData() {
        // When no body data comes back, height and weight are skipped, but the step fetch and card
        // refresh below still run.
        googleFitBodyInteractor.getGoogleFitBodyData()?.let {
            it.height?.let { height ->
                userDetails.heightWithUnit = height
                userDetails.updateLastModified()
            }

            it.weight?.let { weight ->
                // Only store a new weight metric when it differs from the stored one
                if (userDetails.storedWeight != weight) {
                    userDetails.setWeight(weight)
                    // Both the user details and the body metric store get the same value, so an
                    // unchanged weight writes to neither.
                    bodyMetricWeightInteractor.saveWeight(weight)
                }
            }
        }

        // Step history is requested whether or not body data was available.
        googleFitActivityInteractor.fetchStepHistory().runSingleAsync()

        view.refreshGoogleFitCard()

    }
}
