/*
 * Shows a numeric entry dialog for one body metric, saves what the user enters, and keeps the
 * user's stored weight in step with the newest logged weight. showValueDialog builds the dialog,
 * prefills it, and attaches an OK/Cancel handler. On OK, the handler builds a metric, logs an
 * analytics event and starts an insert. The insert Single goes through singleIoMain and is kept in
 * subscriptions; on success it emits the overview refresh signal and, for weight, launches a
 * coroutine that copies the latest weight into the user details.
 */
package velrato.android.common.presentation.widget.card.progress.presenter

import android.app.Dialog
import velrato.android.common.VelratoAppBase
import velrato.android.common.data.analytics.AnalyticsEvent
import velrato.android.common.data.analytics.AnalyticsParameterBuilder
import velrato.android.common.data.analytics.AnalyticsParameterEvent
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.unit.Weight
import velrato.android.common.data.unit.WeightUnit
import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.db.bodymetric.BodyMetricDataMapper
import velrato.android.common.domain.model.bodymetric.BodyMetric
import velrato.android.common.domain.model.bodymetric.BodyMetricFactory
import velrato.android.common.domain.model.bodymetric.BodyMetricUnitSystemConverter
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.domain.model.user.UserWeight
import velrato.android.common.extensions.singleIoMain
import velrato.android.common.extensions.subscribeOnSuccess
import velrato.android.common.presentation.base.Presenter
import velrato.android.common.presentation.progress.detail.model.ProgressTrackerDetailInteractor
import velrato.android.common.presentation.progress.detail.view.BodyMetricDialogFactory
import velrato.android.common.presentation.progress.overview.ProgressOverviewBus
import velrato.android.common.presentation.widget.dialog.ValueFloatDialog
import velrato.android.common.presentation.widget.dialog.base.OkCancelDialog
import velrato.android.logging.Logger
import kotlinx.coroutines.launch
import rx.Single
import rx.subscriptions.CompositeSubscription
import javax.inject.Inject

class BodyMetricDialogPresenter @Inject constructor() : Presenter() {

    @Inject lateinit var userDetails: UserDetails
    @Inject lateinit var bodyMetricDialogFactory: BodyMetricDialogFactory
    @Inject lateinit var bodyMetricDataMapper: BodyMetricDataMapper
    @Inject lateinit var bodyMetricUnitSystemConverter: BodyMetricUnitSystemConverter
    @Inject lateinit var bodyMetricFactory: BodyMetricFactory
    @Inject lateinit var analyticsInteractor: FirebaseAnalyticsInteractor
    @Inject lateinit var progressTrackerBus: ProgressOverviewBus
    @Inject lateinit var detailInteractor: ProgressTrackerDetailInteractor

    /**
     * Matched against the definition's type to select the weight-only branches, and used as the
     * metric type when reading the latest weight back.
     */
    private val weightKey = "weight"
    private var listener: Listener? = null
    private val subscriptions = CompositeSubscription()

    fun showValueDialog(
        bodyMetricDefinition: BodyMetricDefinition,
        bodyMetric: BodyMetric?,
        forTimestamp: Timestamp?,
        listener: BodyMetricDialogPresenter.Listener
    ) {
        try {
            this.listener = listener
            // createDialog can throw InvalidBodyMetricDefinition. That exception is caught at the
            // end of this method, so no dialog is shown, even though the listener field is already
            // set.
            val dialog = bodyMetricDialogFactory.createDialog(bodyMetricDefinition)

            // Prefill dialog with existing value.
            if (bodyMetric != null) {
                // Converts the saved metric into the definition's unit system so the prefilled
                // number matches what the dialog expects.
                dialog.setValue(
                    bodyMetricUnitSystemConverter.convertValue(
                        bodyMetric,
                        bodyMetricDefinition
                    )
                )
            } else if (bodyMetricDefinition.type == weightKey) {
                // When no metric is given and the type is weight, a coach client is prefilled from
                // shared preferences. A missing key yields NaN, which is passed to setValue as is.
                // Any other user is prefilled with the weight stored in user details.
                val storeWeight = if (userDetails.isCoachClientLocal()) {
                    val unit: WeightUnit = userDetails.preferredWeightUnit
                    val weightValue: Float = VelratoAppBase.prefs.sharedPreferences
                        .getFloat("selected_coach_client.weight", Float.NaN)
                    Weight(weightValue, unit)
                } else {
                    userDetails.storedWeight
                }
                dialog.setValue(storeWeight.value)
            }

            dialog.listener = object : OkCancelDialog.Listener {
                override fun onOkClicked(dialog: Dialog?) {
                    if (dialog != null) {
                        val value = (dialog as ValueFloatDialog).getValue()
                        // A null timestamp records the entry at the moment OK is pressed.
                        val timestamp = forTimestamp ?: Timestamp.now()
                        // Any exception while building, logging or inserting is logged and
                        // replaced by Single.just(0). The success callback then still emits a
                        // refresh and, for weight, still updates the stored weight.
                        val single = try {
                            val bodyMetric =
                                bodyMetricFactory.buildBodyMetric(
                                    bodyMetricDefinition,
                                    value,
                                    timestamp,
                                    true
                                )

                            analyticsInteractor.logActionWithParameters(
                                AnalyticsEvent.ACTION_ADD_BODY_METRIC_MEASUREMENT,
                                AnalyticsParameterBuilder()
                                    .addParameter(
                                        AnalyticsParameterEvent.CONTENT_NAME,
                                        bodyMetric.type
                                    )
                                    .addParameter(
                                        AnalyticsParameterEvent.SOURCE,
                                        "manual_input"
                                    )
                            )
                            bodyMetricDataMapper.insert(bodyMetric)
                        } catch (e: Exception) {
                            Logger.log(e)
                            Single.just(0)
                        }

                        // Evaluated when OK is clicked, not when the insert completes. The stored
                        // weight is only updated when the active user id equals the local user id.
                        val shouldUpdateStoredWeight =
                            userDetails.activeUserId == userDetails.localUserId

                        subscriptions.add(single.singleIoMain().subscribeOnSuccess {
                            ProgressOverviewBus.refreshSignal.onNext(null)
                            if (bodyMetricDefinition.type == weightKey && shouldUpdateStoredWeight) {
                                // Runs once the insert has finished, so getBodyMetric reads this save.
                                presenterScope.launch { updateUserPrefsWithLatestLoggedWeight() }
                            }
                        })
                        // Called straight after the insert is subscribed, so it runs before the
                        // save completes, and it also runs when the save failed and was replaced
                        // by Single.just(0).
                        listener.onSaved()
                    }
                    // Dismisses the dialog whether or not a value was read; a null dialog is
                    // skipped.
                    dialog?.dismiss()
                }

                override fun onCancelClicked(dialog: Dialog?) {
                    // Cancel only closes the dialog: nothing is saved and the listener is not
                    // called.
                    dialog?.cancel()
                }
            }
            dialog.show()
        } catch (e: BodyMetricDialogFactory.InvalidBodyMetricDefinition) {
            e.printStackTrace()
        }
    }

    /**
     * Stores the latest logged weight in the user details.
     */
    private suspend fun updateUserPrefsWithLatestLoggedWeight() {
        // Reads the newest weight metric, which includes the save that just finished. If it
        // returns null, the user details are left unchanged.
        val latestLoggedWeight = detailInteractor.getBodyMetric(weightKey)
        latestLoggedWeight?.let {
            // The metric's value is stored with the user's preferred weight unit; no conversion is
            // applied here.
            userDetails.setWeight(
                UserWeight(
                    latestLoggedWeight.userId,
                    latestLoggedWeight.value,
                    userDetails.preferredWeightUnit
                )
            )
        }
    }

    /**
     * Told once per OK click with a non-null dialog, regardless of whether the insert later
     * succeeds.
     */
    interface Listener {
        fun onSaved()
    }
}
