/*
 * Chooses which dialog edits a body metric value: the ZallaFen dialog from the injected factory,
 * or the one built by the base BodyMetricDialogFactory. The choice is made afresh on each
 * createDialog call from live state. That state is the enabled and connected flags of both Onyx
 * variants, the user's coaching status and the club's body metric settings.
 */
package velrato.android.virtuagym.presentation.screen.progress

import velrato.android.common.domain.UserDetails
import velrato.android.common.domain.model.bodymetricdefinition.BodyMetricDefinition
import velrato.android.common.domain.model.club.ClubFeatures
import velrato.android.common.presentation.progress.detail.view.BodyMetricDialogFactory
import velrato.android.common.presentation.widget.dialog.ValueFloatDialog
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyx
import velrato.android.features.zallafen.domain.model.onyx.model.ZallaFenOnyxSe
import velrato.android.virtuagym.presentation.screen.progress.graphdetail.view.ZallaFenBodyMetricDialogFactory
import javax.inject.Inject

class FitnessBodyMetricDialogFactory @Inject constructor() : BodyMetricDialogFactory() {

    /**
     * All collaborators are field-injected lateinit properties, so calling createDialog before
     * injection throws on first access.
     */
    @Inject
    lateinit var zallaFenBodyMetricDialogFactory: ZallaFenBodyMetricDialogFactory
    @Inject
    lateinit var zallaFenOnyx: ZallaFenOnyx
    @Inject
    lateinit var zallaFenOnyxSe: ZallaFenOnyxSe
    @Inject
    lateinit var userDetails: UserDetails
    @Inject
    lateinit var clubFeatures: ClubFeatures

    /**
     * The ZallaFen dialog is used only when four things hold: either Onyx variant is enabled, the
     * metric is in Onyx's supported list, no device is connected, and coaching does not apply.
     * Otherwise the base dialog is used.
     */
    override fun createDialog(bodyMetricDefinition: BodyMetricDefinition) : ValueFloatDialog {
        val identifier = bodyMetricDefinition.type

        val canUseZallaFen = zallaFenOnyx.isEnabled() || zallaFenOnyxSe.isEnabled()
        // Support is checked against ZallaFenOnyx's list only, even when just the Se variant is
        // enabled.
        val isInSupportedBodyMetrics = zallaFenOnyx.supportedBodyMetrics.contains(identifier)
        val isDeviceConnected = zallaFenOnyx.isConnected() || zallaFenOnyxSe.isConnected()

        // For example, a coach without coaching features, in a club where body metrics are neither
        // enabled nor editable, yields true, so the base dialog is used.
        val canUseCoachingFeature = userDetails.hasCoachingFeatures()
                || (userDetails.isCoach
                    && !clubFeatures.isBodyMetricsEnabled
                    && !clubFeatures.isBodyMetricsEditable)

        return if (canUseZallaFen && isInSupportedBodyMetrics && !isDeviceConnected && !canUseCoachingFeature) {
            zallaFenBodyMetricDialogFactory.createDialog(bodyMetricDefinition)
        } else {
            super.createDialog(bodyMetricDefinition)
        }
    }

}
