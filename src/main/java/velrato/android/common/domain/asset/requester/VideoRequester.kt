/*
 * Downloads a video and saves its bytes to a file in the app's private files directory.
 * requestVideo builds a VideoAssetRequest and lets the VideoClient fetch it. It then maps the
 * VideoResponse through StoreResponseAsVideo, which streams the body to disk. The video id is the
 * file name, so downloading the same id again overwrites the earlier file. The Single emits true
 * only when the whole copy and its closes finished, and false when an IOException stopped it.
 */
package velrato.android.common.domain.asset.requester

import android.content.Context
import velrato.android.common.domain.asset.VideoClient
import velrato.android.common.domain.asset.request.VideoAssetRequest
import velrato.android.common.domain.asset.response.VideoResponse
import velrato.android.logging.Logger
import java.io.BufferedInputStream
import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import javax.inject.Inject
import rx.Single
import rx.functions.Func1

class VideoRequester @Inject constructor() {
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var videoClient: VideoClient

    /**
     * fileName is taken relative to context.filesDir.
     */
    inner class StoreResponseAsVideo(val fileName: String?) : Func1<VideoResponse, Boolean> {

        override fun call(videoResponse: VideoResponse): Boolean {
            // Stays false unless every step in the try block, including the closes, completed.
            var isStored = false
            var bufferedInputStream: BufferedInputStream? = null
            var fileOutputStream: FileOutputStream? = null
            try {
                val file = File(context.filesDir, fileName)
                bufferedInputStream = BufferedInputStream(videoResponse.responseBody.byteStream(), 16384)
                fileOutputStream = FileOutputStream(file)
                // Copying in 16 KB chunks keeps memory use flat however large the video is.
                val buffer = ByteArray(16384)
                // copy the response body into the file
                while (true) {
                    val read = bufferedInputStream.read(buffer)
                    // read returns -1 only at end of stream. Each positive count is written
                    // exactly, so a short final chunk adds no stale bytes from the buffer.
                    if (read == -1) {
                        break
                    }
                    fileOutputStream.write(buffer, 0, read)
                }
                fileOutputStream.flush()
                fileOutputStream.close()
                bufferedInputStream.close()
                videoResponse.responseBody.close()
                isStored = true
            } catch (e: IOException) {
                // An IOException is logged and swallowed, so a failed download reaches the
                // subscriber as false, not as an error. Other exceptions propagate.
                Logger.logException(e)
            } finally {
                // Runs on both paths. After an exception it releases whatever the try block left
                // open. After success the same closes are simply repeated.
                closeQuietly(fileOutputStream)
                closeQuietly(bufferedInputStream)
                try {
                    videoResponse.responseBody.close()
                } catch (e: IOException) {
                    Logger.logException(e)
                }
            }
            return isStored
        }

        /**
         * A null argument means that stream was never opened.
         */
        private fun closeQuietly(closeable: Closeable?) {
            try {
                closeable?.close()
            } catch (e: IOException) {
                Logger.logException(e)
            }
        }
    }

    fun requestVideo(videoId: String): Single<Boolean> {
        return videoClient.fetch(VideoAssetRequest(videoId)).map(StoreResponseAsVideo(videoId))
    }

    companion object
}
