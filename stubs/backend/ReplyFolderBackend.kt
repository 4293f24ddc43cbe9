package velrato.android.virtuagym.start

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File

/**
 * Stands in for the app's backend server, which cannot be had: a MockWebServer on localhost that answers each call
 * with the file `<folder>/<METHOD>/<path>.json` of a folder of JSON replies (404 where the folder has none), and
 * prints each request that it receives with its body. Used by the start (README "Start").
 */
class ReplyFolderBackend(private val folder: File) : Dispatcher() {

    val server = MockWebServer().also { it.dispatcher = this; it.start() }
    @Volatile var requestCount = 0

    override fun dispatch(request: RecordedRequest): MockResponse {
        val reply = File(folder, request.method + request.requestUrl!!.encodedPath + ".json")
        val status = if (reply.isFile) 200 else 404
        val body = request.body.readUtf8()
        println("backend: ${request.method} ${request.path} -> $status" + if (body.isEmpty()) "" else "\n  body: $body")
        requestCount++
        return if (status == 200) MockResponse().setBody(reply.readText()) else MockResponse().setResponseCode(404)
    }
}
