/*
 * Pairs a tab's title with the fragment its page shows.
 */
package velrato.android.common.presentation.widget.tab

import androidx.fragment.app.Fragment

class Tab(val title: String, val fragment: Fragment)
