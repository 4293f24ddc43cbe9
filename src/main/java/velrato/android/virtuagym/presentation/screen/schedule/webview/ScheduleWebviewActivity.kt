/*
 * Builds the schedule url from the default_domain string resource and a yyyy-MM-dd day, then loads
 * it once in onCreate; unlike ClubWebSchedule, no autologin url is used.
 */
package velrato.android.virtuagym.presentation.screen.schedule.webview

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient
import kotlinx.android.synthetic.main.activity_schedule_webview.*
import velrato.android.common.data.analytics.FirebaseAnalyticsInteractor
import velrato.android.common.data.unit.Timestamp
import velrato.android.common.data.session.SessionHandler
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.pro.lasalle45.R
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject

/**
 * The staff schedule of the club, shown as the club's schedule web page from extra_start_date on.
 */
class ScheduleWebviewActivity : BaseActivity() {

    @Inject
    lateinit var sessionHandler: SessionHandler

    @Inject
    lateinit var analyticsInteractor: FirebaseAnalyticsInteractor

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_schedule_webview)
        Injector.activityComponent(this).inject(this)
        setSupportActionBar(toolbar)
        supportActionBar?.setTitle(R.string.client_schedule)
        // A missing extra falls back to now; an extra of another type fails the cast and throws.
        val startDate = intent.getSerializableExtra("extra_start_date") as Timestamp? ?: Timestamp.now()
        // Formats in the device's default time zone; Locale.ENGLISH keeps the digits ASCII
        // whatever the device locale.
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(startDate.toDate())
        web_view.settings.javaScriptEnabled = true
        // Without a WebViewClient, link taps would go to an external browser instead of staying in
        // this view.
        web_view.webViewClient = WebViewClient()
        web_view.loadUrl("https://" + getString(R.string.default_domain) + "/web-view/schedule?date=" + day)
    }
}
