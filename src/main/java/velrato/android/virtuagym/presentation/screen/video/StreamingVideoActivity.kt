/*
 * Starts from newIntent, which puts the url and the title into extras; onCreate injects its
 * dependencies and sets the screen title from the title extra.
 */
package velrato.android.virtuagym.presentation.screen.video

import android.content.Context
import android.content.Intent
import android.os.Bundle
import velrato.android.common.domain.branding.PrimaryColor
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import javax.inject.Inject

/** Plays a streamed video (a stream item's Vimeo video) by its url, titled with its title. */
class StreamingVideoActivity : BaseActivity() {
    @Inject lateinit var primaryColor: PrimaryColor

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs after super.onCreate, so primaryColor can't be read earlier in onCreate.
        Injector.activityComponent(this).inject(this)
        // getStringExtra returns null when the title extra is missing.
        title = intent.getStringExtra(EXTRA_TITLE)
    }

    companion object {
        const val EXTRA_URL = "extra_url"
        const val EXTRA_TITLE = "extra_title"

        /**
         * Both values may be null; putExtra stores them as given.
         */
        fun newIntent(context: Context, url: String?, title: String?): Intent =
            Intent(context, StreamingVideoActivity::class.java)
                .putExtra(EXTRA_URL, url)
                .putExtra(EXTRA_TITLE, title)
    }
}
