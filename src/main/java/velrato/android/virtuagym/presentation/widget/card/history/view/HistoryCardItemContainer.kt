package velrato.android.virtuagym.presentation.widget.card.history.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Row that holds the history card's bars side by side.
 */
class HistoryCardItemContainer(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
