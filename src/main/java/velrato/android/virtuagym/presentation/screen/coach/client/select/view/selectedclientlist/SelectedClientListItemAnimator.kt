/*
 * Uses DefaultItemAnimator's behaviour unchanged for the selected-client list.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.select.view.selectedclientlist

import androidx.recyclerview.widget.DefaultItemAnimator

class SelectedClientListItemAnimator : DefaultItemAnimator()
