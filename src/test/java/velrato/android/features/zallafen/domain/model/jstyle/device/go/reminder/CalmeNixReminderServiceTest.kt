/*
 * Each test opens the band settings for the address, switches call reminders on, and broadcasts a
 * ringing phone state carrying a number. It takes the newest started service intent and runs the
 * reminder service's onHandleIntent directly. Through run.bandStandIn it gets the band's GATT and
 * notify characteristic. It captures the first written packet, acknowledges it through a notify
 * change, and joins the text of that packet with the next one to compare against the number. The
 * second test does this again for a second call on the same service instance.
 */
package velrato.android.features.zallafen.domain.model.jstyle.device.go.reminder

import android.content.Intent
import android.telephony.TelephonyManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velrato.android.features.zallafen.domain.model.jstyle.common.request.write.ShowMessageReminderPacket
import velrato.android.virtuagym.presentation.screen.access.FcmTokenShadow
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.view.bandStandIn
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.view.openBandSettings
import velrato.android.virtuagym.presentation.screen.zallafen.go.setting.view.switchCallRemindersOn
import velrato.android.virtuagym.start.AppRun

/** A call coming in while the band's call reminder is on reaches the paired band, the caller's number in its packets. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [FcmTokenShadow::class])
class CalmeNixReminderServiceTest {

    /**
     * The same address is used for the settings screen and for run.bandStandIn.
     */
    private val address = "AA:BB:CC:DD:EE:01"
    private val run = AppRun("devices-band")

    @After
    fun close() = run.close()

    /** The text that a reminder packet written to the band carries. */
    private fun text(packet: ByteArray) = String(packet, 3, 12, Charsets.ISO_8859_1).trimEnd('\u0000')

    /** A call rings with the caller's [number]: the reminder service intent that the app starts for it. */
    private fun ring(number: String): Intent {
        // Broadcast inside run.step so the app's receivers act on it before the queue of started
        // services is read.
        run.step {
            run.app.sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING).putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number))
        }
        // Drains the queue of started services until it returns null and keeps the newest; last
        // throws if none was started.
        return generateSequence { shadowOf(run.app).nextStartedService }.last()
    }

    @Test
    fun aCallComingInWhileTheCallSwitchIsOnReachesTheBandWithTheWholeNumber() {
        val number = "+31 6 1234 5678"
        run.openBandSettings(address)
        run.switchCallRemindersOn()

        val intent = ring(number)
        Robolectric.buildService(CalmeNixReminderService::class.java, intent).create().get().onHandleIntent(intent)
        val (gatt, notify) = run.bandStandIn(address)
        // Captured before the acknowledgement, because latestWrittenBytes changes with the next
        // write.
        val first = shadowOf(gatt).latestWrittenBytes
        // The band acknowledges the first part.
        notify.value = byteArrayOf(ShowMessageReminderPacket.COMMAND_ID.toByte(), 0)
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify)

        // text reads 12 bytes from offset 3. "+31 6 1234 5678" has 15 characters, so the first
        // packet carries "+31 6 1234 5" and the second "678", with trailing NULs trimmed.
        assertEquals(number, text(first) + text(shadowOf(gatt).latestWrittenBytes))
    }

    @Test
    fun aSecondCallWhileTheBandIsStillConnectedReachesItWithTheWholeNumber() {
        run.openBandSettings(address)
        run.switchCallRemindersOn()
        val intent = ring("+31 6 1234 5678")
        val service = Robolectric.buildService(CalmeNixReminderService::class.java, intent).create().get()
        // The first call is fully acknowledged below before the second one is sent.
        service.onHandleIntent(intent)
        val (gatt, notify) = run.bandStandIn(address)
        // This acknowledgement value is set once and reused for every notify change below.
        notify.value = byteArrayOf(ShowMessageReminderPacket.COMMAND_ID.toByte(), 0)
        // The band acknowledges both parts; for a call the link stays up.
        repeat(2) { shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify) }

        val number = "+31 6 8765 4321"
        // Same service instance as the first call.
        service.onHandleIntent(ring(number))
        // First part of the second call, taken before it is acknowledged.
        val first = shadowOf(gatt).latestWrittenBytes
        shadowOf(gatt).gattCallback.onCharacteristicChanged(gatt, notify)

        // "+31 6 8765 4321" also has 15 characters, so it splits 12 and 3 across the two packets.
        assertEquals(number, text(first) + text(shadowOf(gatt).latestWrittenBytes))
    }
}
