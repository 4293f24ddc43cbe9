/*
 * Covers the check-in QR screen. The first test renders the code, reads it back with ZXing, strips
 * its prefix, Base64-decodes it and decrypts it with AES to check the member ids inside. The
 * second test opens the screen through the qrcheckin app link in an AppRun and checks the club
 * name. tearDown resets the RxJava and RxAndroid hooks that the first test installs.
 */
package velrato.android.virtuagym.presentation.screen.qrcodegenerator.view

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.util.Base64
import android.widget.ImageView
import android.widget.TextView
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import rx.android.plugins.RxAndroidPlugins
import rx.android.schedulers.AndroidSchedulers
import rx.android.plugins.RxAndroidSchedulersHook
import rx.plugins.RxJavaHooks
import rx.schedulers.Schedulers
import velrato.android.common.VelratoAppBase
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.club.storeClubs
import velrato.android.virtuagym.presentation.screen.home.overview.view.HomeActivity
import velrato.android.virtuagym.pro.lasalle45.R
import velrato.android.virtuagym.start.AppRun
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

// The member's check-in QR code holds the member's ids, encrypted with the superclub key.
@RunWith(RobolectricTestRunner::class)
class QrCodeGeneratorActivityTest {

    /**
     * Without these resets, the immediate schedulers set by the first test would remain for the
     * tests that run after it.
     */
    @After
    fun tearDown() {
        RxJavaHooks.reset()
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
    }

    @Test
    fun showsTheCheckInCodeMadeFromTheMembersData() {
        // IO and main-thread work both run immediately on the calling thread, so the code is drawn
        // by the time setup() returns.
        RxJavaHooks.setOnIOScheduler { Schedulers.immediate() }
        // RxAndroidPlugins accepts a schedulers hook only once, so it is reset before registering.
        // AndroidSchedulers is reset so that it reads its main scheduler from the new hook.
        RxAndroidPlugins.getInstance().reset()
        AndroidSchedulers.reset()
        RxAndroidPlugins.getInstance().registerSchedulersHook(object : RxAndroidSchedulersHook() {
            override fun getMainThreadScheduler() = Schedulers.immediate()
        })
        VelratoAppBase.prefs.putInt("profile.userid", 7)
        VelratoAppBase.prefs.putLong("profile.primary_club", 5L)
        // The encryption key is derived from this superclub id (9). The member id and club member
        // id below are what the code must carry.
        VelratoAppBase.prefs.putLong("primary_club.superclub_id", 9L)
        VelratoAppBase.prefs.putLong("member.member_id", 1234L)
        VelratoAppBase.prefs.putString("member.club_member_id", "CM-77")
        // Stores club 5, the primary club set above, under the name "Gym".
        storeClubs(5L to "Gym")

        val intent = Intent(RuntimeEnvironment.getApplication(), QrCodeGeneratorActivity::class.java)
            .putExtra(QrCodeGeneratorActivity.USE_CLUB_MEMBER_ID, true).putExtra(QrCodeGeneratorActivity.QR_CODE_SIZE, 100)
        val activity = Robolectric.buildActivity(QrCodeGeneratorActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val bitmap = (activity.findViewById<ImageView>(R.id.qr_code).drawable as BitmapDrawable).bitmap
        val pixels = IntArray(bitmap.width * bitmap.height)
        // Copies the bitmap into ARGB ints, one per pixel, row by row.
        bitmap.getPixels(pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
        // Dark modules are opaque, the rest transparent: read them as black on white.
        val text = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height,
            pixels.map { if (it ushr 24 != 0) 0xFF000000.toInt() else -1 }.toIntArray()))),
            // The image is the rendered code itself: read its modules directly (the finder-pattern search misreads about one
            // random payload in forty at this size).
            mapOf(DecodeHintType.PURE_BARCODE to true)).text
        // The scanned text is the fixed prefix "vg_checkin_qr=" followed by Base64 data.
        assertTrue(text.startsWith("vg_checkin_qr="))
        // The first 16 bytes of the decoded data are the IV and the rest is the ciphertext.
        val sealed = Base64.decode(text.removePrefix("vg_checkin_qr="), Base64.NO_WRAP)
        // The key is the SHA-256 of the superclub id written in decimal, so "9" gives a 32-byte
        // AES key.
        val key = SecretKeySpec(MessageDigest.getInstance("SHA-256").digest("9".toByteArray()), "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding").apply { init(Cipher.DECRYPT_MODE, key, IvParameterSpec(sealed.copyOf(16))) }
        // The decrypted bytes form a JSON object holding both ids.
        val json = JSONObject(String(cipher.doFinal(sealed.copyOfRange(16, sealed.size))))
        assertEquals(1234L, json.getLong("vg_member_id"))
        assertEquals("CM-77", json.getString("club_member_id"))
    }

    @Test
    @Config(shadows = [FcmTokenShadow::class])
    fun showsTheClubsNameAboveTheCode() {
        // This test builds its own AppRun and stores no clubs itself, so "Gym One" comes from the
        // run's logged-in data. The finally block closes the run even when an assertion fails.
        val run = AppRun()
        try {
            run.logIn()
            run.open(Intent(run.app, HomeActivity::class.java).setAction(Intent.ACTION_VIEW)
                .setData(Uri.parse("virtuagym://app/fitness/club/qrcheckin")))

            assertEquals("Gym One", (run.view("club_name") as TextView).text.toString())
        } finally {
            run.close()
        }
    }
}
