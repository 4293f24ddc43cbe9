/*
 * A loading dialog for the device sync that tints itself with the brand accent colour once it is
 * created, and that carries the counters the progress handler uses to show how many items have
 * synced.
 */
package velrato.android.virtuagym.presentation.screen.zallafen

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import androidx.mediarouter.R

import velrato.android.common.domain.branding.AccentColor
import velrato.android.common.presentation.widget.dialog.loading.LoadingDialog
import velrato.android.virtuagym.data.injection.Injector

import javax.inject.Inject

class JStyleSyncingDialog(context: Context, initialText: String) : LoadingDialog(context, initialText) {

    @Inject
    lateinit var brandAccentColor: AccentColor

    // The first progress update sets the total number of items to sync
    var firstUpdate = true
    /**
     * Set from the first progress value and kept for the rest of the sync, so later updates can
     * show items done out of this total.
     */
    var syncTotal = 0

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        val message = findViewById<android.widget.TextView>(R.id.message)
        // Injection runs through the message view, so it must come after the layout is set up in
        // super.onCreate and before brandAccentColor is read on the next line.
        Injector.viewComponent(message).inject(this)
        accentColor = brandAccentColor.currentColor()
    }
}
