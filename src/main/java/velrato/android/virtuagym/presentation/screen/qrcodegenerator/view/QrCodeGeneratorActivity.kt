/*
 * Activity that displays a QR code and implements the presenter's View callbacks, which set the
 * club name, the QR bitmap, the code's size and an error message. onCreate inflates the layout,
 * injects the lateinit fields, pushes the cancel button below the status bar and then calls
 * presenter.loadData. Each onResume asks the presenter to display the code, adds a 15-second timer
 * to presenter.subscriptions that reports to ResultDispatcher(presenter), and logs the screen.
 * onPause clears those subscriptions, so a fresh timer starts on every resume.
 */
package velrato.android.virtuagym.presentation.screen.qrcodegenerator.view

import android.os.Bundle
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

import velrato.android.common.data.analytics.AnalyticsScreen
import velrato.android.common.data.qr.QrCodeGenerator
import velrato.android.common.extensions.getStatusBarHeight
import velrato.android.common.extensions.tint
import velrato.android.common.presentation.base.BaseActivity
import velrato.android.common.presentation.image.loader.ImageLoader
import velrato.android.common.presentation.widget.confetti.ResultDispatcher
import velrato.android.virtuagym.data.injection.Injector
import velrato.android.virtuagym.presentation.screen.qrcodegenerator.presenter.QrCodeGeneratorPresenter
import velrato.android.virtuagym.pro.lasalle45.R

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_qr_code_generator.*

import rx.Observable
import rx.android.schedulers.AndroidSchedulers

import app.click.ViewClickDispatcher

import java.util.concurrent.TimeUnit

class QrCodeGeneratorActivity : BaseActivity(), QrCodeGeneratorPresenter.View {

    @Inject
    lateinit var presenter: QrCodeGeneratorPresenter

    @Inject
    lateinit var qrCodeGenerator: QrCodeGenerator

    @Inject
    lateinit var imageLoader: ImageLoader

    override fun showEncryptionError() {
        qr_code_text.text = resources.getString(R.string.unable_to_create_qr_code)
    }

    override fun isClubMember(): Boolean = intent.getBooleanExtra(USE_CLUB_MEMBER_ID, false)

    override fun hideLoading() {
        // The size extra acts as a fraction of QR_CODE_MAX_SIZE and is raised to at least 30. For
        // example, 50 with a 600px-wide border gives 600*50/100 = 300px, and 10 is raised to 30,
        // giving 180px. A missing extra means 100, which leaves the border unchanged.
        var qrCodeSize = intent.getIntExtra(QR_CODE_SIZE, QR_CODE_MAX_SIZE)
        if (qrCodeSize < QR_CODE_DEFAULT_SIZE) {
            qrCodeSize = QR_CODE_DEFAULT_SIZE
        }
        if (qrCodeSize < QR_CODE_MAX_SIZE) {
            val qrCodeBorderParams = qr_code_border.layoutParams as ConstraintLayout.LayoutParams
            qrCodeBorderParams.width = qr_code_border.width * qrCodeSize / QR_CODE_MAX_SIZE
            qrCodeBorderParams.height = qr_code_border.height * qrCodeSize / QR_CODE_MAX_SIZE
            qr_code_border.layoutParams = qrCodeBorderParams
        }
    }

    override fun showClubName(clubName: String) {
        club_name.text = clubName
    }

    override fun showQrCode(content: String) {
        // The bitmap is always 512px square and uses the lowest error-correction level, L.
        val qrCodeBitmap = qrCodeGenerator.generateBitmap(content, QR_CODE_SIZE_IN_PX, ErrorCorrectionLevel.L)
        qr_code.setImageBitmap(qrCodeBitmap)
    }

    fun tintScreenBackground(color: Int) {
        // mutate() keeps the tint from reaching other views that share this drawable's state.
        val guestPassgingBackground = screen_container.background.mutate()
        guestPassgingBackground.tint(color)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_qr_code_generator)
        // Injection must come before presenter.loadData, because the lateinit fields are accessed
        // through the View callbacks.
        Injector.activityComponent(this).inject(this)
        setSystemUI(BaseActivity.SystemUiDisplayOptions.TRANSPARENT_STATUSBAR_LIGHT_TRANSPARENT_NAV)
        cancel_button.setOnClickListener(ViewClickDispatcher(this))

        val cancelButtonLayoutParams = cancel_button.layoutParams as ConstraintLayout.LayoutParams
        // The status bar is transparent, so its height is added to the top margin. The right and
        // bottom margins are reset to 0.
        cancelButtonLayoutParams.setMargins(cancelButtonLayoutParams.leftMargin,
                cancelButtonLayoutParams.topMargin + resources.getStatusBarHeight(), 0, 0)
        cancel_button.layoutParams = cancelButtonLayoutParams
        presenter.loadData(this)
    }

    override fun onPause() {
        super.onPause()
        // This disposes the pending 15-second timer so it cannot fire while the activity is
        // paused.
        presenter.subscriptions.clear()
    }

    override fun onResume() {
        super.onResume()

        presenter.displayQrCode()

        // 15 second timer handled by the presenter, cleared in onPause
        presenter.subscriptions.add(
                Observable.timer(15, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(ResultDispatcher(presenter)))
        presenter.analyticsInteractor.logScreen(AnalyticsScreen.QR_GENERATOR)
    }

    fun preventScreenshots() {
        // FLAG_SECURE blocks screenshots and display on non-secure screens.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
    }

    companion object {
        /**
         * These are the intent extra keys read by isClubMember and hideLoading.
         */
        const val USE_CLUB_MEMBER_ID = "use_club_member_id"
        const val QR_CODE_SIZE = "qr_code_size"
        private const val QR_CODE_DEFAULT_SIZE = 30
        private const val QR_CODE_MAX_SIZE = 100
        const val QR_CODE_SIZE_IN_PX = 512
    }
}
