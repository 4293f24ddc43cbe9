/*
 * Static helpers pass tooltip text or a content description to a SupportMenuItem and return
 * whatever that item's own setter returns.
 */
package menu;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemKt {
    public static final MenuItem setTooltipText(SupportMenuItem menuItem, CharSequence tooltipText) {
        return menuItem.setTooltipText(tooltipText);
    }

    public static final MenuItem setContentDescription(SupportMenuItem menuItem, CharSequence description) {
        return menuItem.setContentDescription(description);
    }
}
