/*
 * Builds one update from a message text and checks the video ids read from its links. Both ids
 * come back as an empty string, not null, when the message has no link of that kind.
 */
package velrato.android.common.domain.model.socialupdate

import org.junit.Assert.assertEquals
import org.junit.Test

/** The stream row shows a YouTube thumbnail first, else a Vimeo one, from the links in the update's message. */
class SocialUpdateVideoLinksTest {

    /**
     * Only the message varies between updates, so every id checked here depends on the message
     * text alone.
     */
    private fun update(message: String) = SocialUpdate(
        0, 1L, "", 2L, "Ann", 0, 0, false, 0L, message, null, 0, true, null, null, null, null, null, null, null, null, null,
        null, null, null, null, null, false, null, null, false
    )

    @Test
    fun videoIdsComeFromTheFirstLinkOfEachKind() {
        // The query part after the YouTube id, &t=1, is not taken into the id.
        val both = update("Look https://www.youtube.com/watch?v=dQw4w9WgXcQ&t=1 and https://vimeo.com/76979871")
        assertEquals("dQw4w9WgXcQ", both.youtubeVideoId)
        assertEquals("76979871", both.vimeoVideoId)
        assertEquals("abcdefghijk", update("https://youtu.be/abcdefghijk").youtubeVideoId)
        assertEquals("12345", update("player https://player.vimeo.com/video/12345/config").vimeoVideoId)
        assertEquals("", update("no video here").youtubeVideoId)
        assertEquals("", update("no video here").vimeoVideoId)
    }
}
