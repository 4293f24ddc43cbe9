/*
 * Robolectric tests that feed CytaLixActivity an ACTION_SEND intent, or the extras another screen
 * passes, and check the requests a CommunityBackend records. The backend is started before each
 * test and stopped after it. share builds the intent and runs the activity through setup. send
 * clicks the send menu item and waits until a PUT to /api/v1/user/7/message has been recorded. The
 * assertions then parse that request's body as JSON and look at its fields.
 */
package velrato.android.virtuagym.presentation.screen.cytalix.view

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.widget.EditText
import android.widget.Spinner
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velrato.android.virtuagym.presentation.screen.CommunityBackend
import velrato.android.virtuagym.presentation.screen.profile.view.UserProfileActivity
import velrato.android.virtuagym.pro.lasalle45.R
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

/** A post shared into the app (text, or an image that is uploaded first) is sent to the member's own wall. */
@RunWith(RobolectricTestRunner::class)
class CytaLixActivityTest {

    /**
     * JUnit 4 makes a new test class instance for each test method, so each test gets its own
     * backend.
     */
    private val backend = CommunityBackend()

    /**
     * The backend is running before any activity is built, so the requests the screen makes during
     * the test are recorded by it.
     */
    @Before
    fun setUp() = backend.start()

    @After
    fun tearDown() = backend.stop()

    /**
     * The extras lambda runs with the intent as its receiver, so callers add their extras straight
     * onto it. setup() takes the activity through create, start, resume and visible before it is
     * returned.
     */
    private fun share(type: String, extras: Intent.() -> Unit): CytaLixActivity {
        val intent = Intent(backend.app, CytaLixActivity::class.java).setAction(Intent.ACTION_SEND).setType(type).apply(extras)
        return Robolectric.buildActivity(CytaLixActivity::class.java, intent).setup().get()
    }

    private fun send(activity: CytaLixActivity) {
        // Robolectric hands the send item to the activity's options-menu handling, just as a tap
        // on the toolbar item would.
        shadowOf(activity).clickMenuItem(R.id.send)
        // This only waits for at least one matching PUT. Callers then use single(), so a second
        // PUT to the same path fails the test.
        backend.idleUntil { backend.requested("PUT", "/api/v1/user/7/message").isNotEmpty() }
    }

    @Test
    fun sharedTextIsPostedToTheOwnWallThenTheProfileOpens() {
        // The shared EXTRA_TEXT is expected to prefill the post field, which the next line checks.
        val activity = share("text/plain") { putExtra(Intent.EXTRA_TEXT, "Look at this workout") }
        assertEquals("Look at this workout", activity.findViewById<EditText>(R.id.post).text.toString())

        send(activity)

        // single() also checks that exactly one message PUT was made.
        val body = JSONObject(backend.requested("PUT", "/api/v1/user/7/message").single().body.readUtf8())
        assertEquals("Look at this workout", body.getString("message"))
        // Robolectric records started activities instead of launching them, so the profile intent
        // is read from the shadow.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(UserProfileActivity::class.java.name, next.component!!.className)
        // The default of 0 makes a missing user id extra fail the check against 7.
        assertEquals(7, next.getIntExtra(UserProfileActivity.EXTRA_USER_ID, 0))
    }

    @Test
    fun sharedImageIsUploadedAndItsFileNameGoesWithThePost() {
        // A 4x4 bitmap filled red and compressed to PNG at quality 100 gives real image bytes for
        // the activity to read.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.parse("content://media/external/images/1")
        // The content resolver returns these bytes for the shared uri, so the activity can read
        // the image without a real media store.
        shadowOf(backend.app.contentResolver).registerInputStream(uri, ByteArrayInputStream(png.toByteArray()))
        // The canned upload reply names the file img-81.jpg. The message PUT must then carry that
        // name in its "image" field (see 75).
        backend.replies["POST /api/v1/image"] = """{"result":{"filename":"img-81.jpg"}}"""
        val activity = share("image/png") { putExtra(Intent.EXTRA_STREAM, uri) }
        activity.findViewById<EditText>(R.id.post).setText("New gym shoes")

        send(activity)

        // Only checks that the upload body's "image" field is non-empty, not its encoding.
        assertTrue(JSONObject(backend.requested("POST", "/api/v1/image").single().body.readUtf8()).getString("image").isNotEmpty())
        val body = JSONObject(backend.requested("PUT", "/api/v1/user/7/message").single().body.readUtf8())
        assertEquals(listOf("New gym shoes", "img-81.jpg"), listOf(body.getString("message"), body.getString("image")))
    }

    @Test
    fun postingToEveryoneFromAnotherMembersPostEditorGoesToTheOwnWall() {
        // As the member's profile opens the editor for another member (user 12).
        val intent = Intent(backend.app, CytaLixActivity::class.java)
            .putExtra("extra_type", CytaLixActivity.Type.ANOTHER_USER).putExtra("extra_id", 12).putExtra("extra_name", "Kim")
        // These are the extras for the editor aimed at user 12 ("Kim"), as the profile passes
        // them.
        val activity = Robolectric.buildActivity(CytaLixActivity::class.java, intent).setup().get()
        // The test expects spinner position 1 to send the post to the member's own wall (user 7)
        // rather than to user 12.
        activity.findViewById<Spinner>(R.id.to_spinner).setSelection(1)
        activity.findViewById<EditText>(R.id.post).setText("Morning run done")

        shadowOf(activity).clickMenuItem(R.id.send)
        // Waits for a PUT to any path, so a PUT to user 12's message path would also end the wait
        // and then fail the check below.
        backend.idleUntil { backend.requests.any { it.method == "PUT" } }

        assertEquals(listOf("/api/v1/user/7/message"), backend.requests.filter { it.method == "PUT" }.map { it.requestUrl!!.encodedPath })
    }

    @Test
    fun emptyPostSendsNothing() {
        // The empty lambda adds no EXTRA_TEXT, so the post field starts empty.
        val activity = share("text/plain") {}

        // No wait follows the click, because nothing is expected to be sent. The check runs right
        // after it.
        shadowOf(activity).clickMenuItem(R.id.send)

        assertTrue(backend.requested("PUT", "/api/v1/user/7/message").isEmpty())
    }
}
