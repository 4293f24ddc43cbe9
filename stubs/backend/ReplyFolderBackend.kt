package velrato.android.virtuagym.start

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import java.io.File

/**
 * Stands in for the app's backend server, which cannot be had: a MockWebServer on localhost that answers each call
 * with the file `<folder>/<METHOD>/<path>.json` of the first of its folders of JSON replies that has it (404 where none has), and
 * prints each request that it receives with its body. Used by the start (README "Start").
 */
class ReplyFolderBackend(private val folders: List<File>) : Dispatcher() {

    val server = MockWebServer().also { it.dispatcher = this; it.start() }
    @Volatile var requestCount = 0

    override fun dispatch(request: RecordedRequest): MockResponse {
        val reply = folders.map { File(it, request.method + request.requestUrl!!.encodedPath + ".json") }.firstOrNull { it.isFile }
        val status = if (reply != null) 200 else 404
        val body = request.body.readUtf8()
        println("backend: ${request.method} ${request.path} -> $status" + if (body.isEmpty()) "" else "\n  body: $body")
        requestCount++
        return if (status == 200) MockResponse().setBody(reply!!.readText()) else MockResponse().setResponseCode(404)
    }
}
