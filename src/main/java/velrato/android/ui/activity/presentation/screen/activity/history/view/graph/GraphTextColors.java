/*
 * Resolves a colour resource through the given view's context and applies it to the text view; the
 * view supplies only the context.
 */
package velrato.android.ui.activity.presentation.screen.activity.history.view.graph;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public final class GraphTextColors {
    public static void setTextColorFromResource(View view, int colorResId, TextView textView) {
        textView.setTextColor(ContextCompat.getColor(view.getContext(), colorResId));
    }
}
