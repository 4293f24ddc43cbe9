/*
 * Registers as the client list's scroll listener but overrides no callbacks, so scrolling triggers
 * nothing.
 */
package velrato.android.virtuagym.presentation.screen.coach.client.select.view

import androidx.recyclerview.widget.RecyclerView

class ClientListScrollListener(private val activity: SelectCoachClientActivity) : RecyclerView.OnScrollListener()
