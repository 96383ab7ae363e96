// Stand-in for the HTTP server of the transfers and the measurement batch uploads on 127.0.0.1: serves a folder (GET/HEAD, Range, ETag), stores uploads (POST/PUT).
package fileserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.Executors

class FileServer(private val root: File) : AutoCloseable {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { x -> x.use { handle(it) } }
        executor = Executors.newCachedThreadPool()
        start()
    }

    fun port() = server.address.port

    fun url(path: String) = "http://127.0.0.1:${port()}/$path"

    override fun close() = server.stop(0)

    private fun handle(x: HttpExchange) {
        val path = x.requestURI.path
        val range = x.requestHeaders.getFirst("Range")
        if (x.requestMethod == "POST" || x.requestMethod == "PUT") return upload(x, File(root, "uploads"))
        val f = File(root, path)
        if (!f.isFile) return send(x, 404, "text/plain; charset=utf-8", "Not found: $path".toByteArray())
        val all = f.readBytes()
        x.responseHeaders.set("ETag", "\"${all.contentHashCode().toString(16)}\"")
        x.responseHeaders.set("Accept-Ranges", "bytes")
        var (from, to, code) = Triple(0, all.size - 1, 200)
        if (range != null && range.startsWith("bytes=")) {
            // Only one range of the form bytes=first-last or bytes=first- is read here. Standard
            // HTTP servers answer bytes=-500 with the last 500 bytes and a start past the end with
            // 416. Here the empty start makes toInt() fail, as a list such as bytes=0-1,5-6 does,
            // and a start past the end makes copyOfRange fail.
            val (a, b) = range.substring(6).split("-", limit = 2)
            from = a.toInt()
            if (b.isNotEmpty()) to = minOf(to, b.toInt())
            code = 206
            x.responseHeaders.set("Content-Range", "bytes $from-$to/${all.size}")
        }
        send(x, code, if (path.endsWith(".txt")) "text/plain; charset=utf-8" else "application/octet-stream", all.copyOfRange(from, to + 1))
    }

    private fun send(x: HttpExchange, code: Int, type: String, body: ByteArray) {
        val head = x.requestMethod == "HEAD"
        x.responseHeaders.set("Content-Type", type)
        if (head) x.responseHeaders.set("Content-Length", "${body.size}")
        x.sendResponseHeaders(code, if (head) -1 else body.size.toLong())
        if (!head) x.responseBody.write(body)
    }

    // Stores a raw body (named by the path) or each multipart file; answers a line per body, field or file received.
    private fun upload(x: HttpExchange, dir: File) {
        dir.mkdirs()
        val body = x.requestBody.readBytes()
        val type = x.requestHeaders.getFirst("Content-Type") ?: ""
        val out = StringBuilder()
        if (!type.startsWith("multipart/form-data")) {
            File(dir, File(x.requestURI.path).name.ifEmpty { "body" }).writeBytes(body)
            out.append(describe(body)).append('\n')
        } else for (part in String(body, Charsets.ISO_8859_1).split("--" + type.substringAfter("boundary=")).drop(1).dropLast(1)) {
            val (h, v) = part.split("\r\n\r\n", limit = 2)
            val data = v.removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            val file = attr(h, "filename")
            file?.let { File(dir, it).writeBytes(data) }
            out.append(attr(h, "name")).append(if (file == null) "=" + String(data) else " $file ${describe(data)}").append('\n')
        }
        send(x, 200, "text/plain; charset=utf-8", out.toString().toByteArray())
    }

    private fun attr(h: String, key: String) = Regex("\\b$key=\"([^\"]*)\"").find(h)?.groupValues?.get(1)

    private fun describe(b: ByteArray) = "${b.size} bytes hash ${b.contentHashCode()}"
}
