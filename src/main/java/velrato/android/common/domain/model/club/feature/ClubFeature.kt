/*
 * Links a club to one feature option and whether that option is enabled.
 */
package velrato.android.common.domain.model.club.feature

class ClubFeature(val clubId: Long, val clubFeatureOption: ClubFeatureOption?, val isEnabled: Boolean)
