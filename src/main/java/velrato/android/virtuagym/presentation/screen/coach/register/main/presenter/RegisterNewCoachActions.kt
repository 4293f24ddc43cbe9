/*
 * Runs one coach-registration callback picked by an integer type, so a single Action1 class serves
 * as the success and error handler for each Rx step. Type 2 builds the sign-up data from the view
 * and subscribes account creation, sending its result to type 5 and its error to type 6. Type 3
 * subscribes portal registration on IO/main, sending results to type 7 and errors to type 8, and
 * type 7 on success enqueues the login sync. The shared state is presenter.freemiumCoach: type 2
 * sets it, and types 3 and 5 read it afterwards, so it must be built first.
 */
package velrato.android.virtuagym.presentation.screen.coach.register.main.presenter

import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.api.errorhandling.HttpError
import velrato.android.common.data.api.response.ApiResponse
import velrato.android.common.domain.api.access.AccessResponse
import velrato.android.common.extensions.singleIoMain
import velrato.android.virtuagym.domain.sync.worker.FitnessSyncWorkerType
import velrato.android.virtuagym.presentation.screen.coach.register.main.model.FreemiumCoachSignUp
import rx.functions.Action1

// The action type selects which registration callback is run.
class RegisterNewCoachActions(private val presenter: RegisterNewCoachPresenter, private val type: Int) : Action1<Any?> {
    override fun call(o: Any?) {
        when (type) {
            0 -> {
                // A null o and a null responseBody both leave the text empty, so showError always
                // gets a non-null string.
                var errorText = ""
                (o as HttpError?)?.let {
                    errorText = it.responseBody ?: ""
                }
                presenter.view.showError(errorText)
                // Logout comes after showError, so the message is queued before the session is
                // cleared.
                presenter.logout()
            }
            1 -> presenter.view.goToNextStep()
            2 -> presenter.view.apply {
                hideProgress()
                showLoading()

                val basicInfoView = getBasicInfoView()
                val surveyView = getSurveyView()
                // Goals are reduced to their technicalValue in selection order, the form the
                // sign-up model and the portal call expect.
                val surveyGoals = surveyView.getSurveyGoals().asSequence().map { it.technicalValue }.toList()

                // Each !! throws if the gender, client-amount option or physical-location answer
                // is unset, so those survey and basic-info fields must be filled before type 2
                // runs.
                presenter.freemiumCoach = FreemiumCoachSignUp(basicInfoView.getFirstName(),
                        basicInfoView.getLastName(),
                        basicInfoView.getGender()!!,
                        basicInfoView.getClubName(),
                        basicInfoView.getPhoneNumber(),
                        email,
                        businessName,
                        surveyView.getSelectedClientAmountOption()!!.technicalValue,
                        surveyView.hasPhysicalLocation()!!,
                        surveyGoals)

                // Type 5 handles the account result and type 6 handles the error, so the email
                // and password read back here must come from the freemiumCoach just built.
                presenter.subscriptions.add(presenter.registerNewCoachInteractor.registerCoachWithAccount(presenter.freemiumCoach.email, presenter.freemiumCoach.password).subscribe(RegisterNewCoachActions(presenter, 5), Action1<Throwable> { RegisterNewCoachActions(presenter, 6).call(it) }))
            }
            3 -> {
                val response = o as ApiResponse?
                when {
                    // Only a non-null successful response continues; the portal fields come from
                    // the freemiumCoach set in type 2.
                    response != null && response.isSuccessful -> presenter.subscriptions.add(presenter.registerNewCoachInteractor.registerCoachPortalWithOwner(
                            clubName = presenter.freemiumCoach.businessName,
                            phoneNumber = presenter.freemiumCoach.businessPhone,
                            surveyClientAmount = presenter.freemiumCoach.surveyClientAmount,
                            surveyHasPhysicalLocation = presenter.freemiumCoach.surveyHasPhysicalLocation,
                            surveyGoals = presenter.freemiumCoach.surveyGoals).singleIoMain().subscribe(RegisterNewCoachActions(presenter, 7), Action1<Throwable> { RegisterNewCoachActions(presenter, 8).call(it) }))
                    else -> {
                        // A null or unsuccessful response logs out and shows the generic message
                        // by passing null.
                        presenter.logout()
                        presenter.showErrorMessage(null)
                    }
                }
            }
            4 -> {
                // The cast throws if o is not a Throwable, so this type must only be used as an
                // error handler.
                val error = o as Throwable
                presenter.logout()
                presenter.showErrorMessage(error.message)
            }
            5 -> {
                when (o) {
                    // A null account response shows the generic error but, unlike type 7, does not
                    // log out.
                    null -> presenter.showErrorMessage(null)
                    else -> {
                        o as AccessResponse
                        when {
                            o.isSuccessful -> presenter.run {
                                // The signup is logged to analytics with method "email" before
                                // registerCoach continues the flow.
                                val parameters = AnalyticsParameterBuilder()
                                parameters.addParameter(AnalyticsParameterEvent.METHOD, "email")
                                analyticsInteractor.logActionWithParameters(AnalyticsEvent.ACTION_SIGNUP_SUCCESSFUL, parameters)

                                registerCoach()
                            }
                            else -> when {
                                // An email already in use opens the already-member prompt instead
                                // of an error message; both branches hide progress first.
                                o.isEmailInUse -> presenter.view.apply {
                                    hideProgress()
                                    showAlreadyMemberPrompt()
                                }
                                else -> presenter.view.apply {
                                    hideProgress()
                                    showError(o.message)
                                }
                            }
                        }
                    }
                }
            }
            6 -> {
                val error = o as Throwable
                // Unlike types 4 and 8, this error path shows the message without logging out.
                presenter.showErrorMessage(error.message)
            }
            7 -> {
                if (o == null) {
                    presenter.showErrorMessage(null)
                    presenter.logout()
                } else {
                    o as ApiResponse
                    if (o.isSuccessful) {
                        // Success only queues the login sync here; no view change or progress
                        // hiding happens in this branch.
                        presenter.syncWorkerManager.enqueueSync(FitnessSyncWorkerType.LOGIN_SYNC.type)
                    } else {
                        presenter.view.apply {
                            hideProgress()
                            showError(o.message)
                        }
                        // Logout follows the error display, as in type 0.
                        presenter.logout()
                    }
                }
            }
            8 -> {
                presenter.showErrorMessage((o as Throwable).message)
                presenter.logout()
            }
            // Type 9 and any unknown type both finish registration.
            9 -> presenter.onRegistrationFinished()
            else -> presenter.onRegistrationFinished()
        }
    }
}
