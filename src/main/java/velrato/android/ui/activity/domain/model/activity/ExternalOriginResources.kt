/*
 * Maps each external activity source to the drawable and string resources used to show it. The two
 * lookups are independent, and each starts from the Onyx resource and overwrites it when the
 * origin matches a branch.
 */
package velrato.android.ui.activity.domain.model.activity

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import velrato.android.activity_core.domain.model.activity.ExternalOrigin
import velrato.android.virtuagym.pro.lasalle45.R

class ExternalOriginResources {
    companion object {
        @DrawableRes
        fun getIconResource(externalOrigin: ExternalOrigin): Int {
            // The Onyx thumbnail is the starting value and stays in place for any origin that no
            // branch matches.
            var activityIconRes: Int = R.drawable.neo_health_onyx_thumb

            when (externalOrigin) {
                ExternalOrigin.GOOGLE_FIT -> activityIconRes = R.drawable.ic_google_fit
                ExternalOrigin.APPLE_HEALTH_KIT -> activityIconRes = R.drawable.apple_health_icon_noborder
                ExternalOrigin.NEO_HEALTH_ONE -> activityIconRes = R.drawable.neo_health_one_thumb
                ExternalOrigin.NEO_HEALTH_PULSE -> activityIconRes = R.drawable.neo_health_pulse_thumb
                ExternalOrigin.NEO_HEALTH_GO -> activityIconRes = R.drawable.neo_health_go_thumb
                // The SE variant shares the Onyx icon but has its own name string in
                // getNameResource.
                ExternalOrigin.NEO_HEALTH_ONYX_SE -> activityIconRes = R.drawable.neo_health_onyx_thumb
                ExternalOrigin.NEO_HEALTH_ONYX -> activityIconRes = R.drawable.neo_health_onyx_thumb
                // Callers get 0 here, which is not a valid resource id, so they need to check for
                // it before loading a drawable.
                ExternalOrigin.FOD_VIDEO -> activityIconRes = 0 // does not have an icon
            }

            return activityIconRes
        }

        @StringRes
        fun getNameResource(origin: ExternalOrigin): Int {
            // Starts at the Onyx name, which is kept for any origin not matched below.
            var activityNameRes = R.string.neo_health_onyx_name

            when (origin) {
                ExternalOrigin.GOOGLE_FIT -> activityNameRes = R.string.google_fit_name
                ExternalOrigin.APPLE_HEALTH_KIT -> activityNameRes = R.string.apple_health_name
                ExternalOrigin.NEO_HEALTH_ONE -> activityNameRes = R.string.neo_health_one_name
                ExternalOrigin.NEO_HEALTH_PULSE -> activityNameRes = R.string.neo_health_pulse_name
                ExternalOrigin.NEO_HEALTH_GO -> activityNameRes = R.string.neo_health_go_name
                ExternalOrigin.NEO_HEALTH_ONYX_SE -> activityNameRes = R.string.neo_health_onyx_se_name
                ExternalOrigin.NEO_HEALTH_ONYX -> activityNameRes = R.string.neo_health_onyx_name
                // Video on demand has a name resource even though its icon lookup returns 0.
                ExternalOrigin.FOD_VIDEO -> activityNameRes = R.string.video_on_demand_title
            }

            return activityNameRes
        }
    }
}
