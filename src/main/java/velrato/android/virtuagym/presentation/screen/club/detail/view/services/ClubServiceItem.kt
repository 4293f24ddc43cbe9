/*
 * Serializable icon URL and optional label of one club service.
 */
package velrato.android.virtuagym.presentation.screen.club.detail.view.services

import java.io.Serializable

class ClubServiceItem(val iconUrl: String, val text: String?) : Serializable
