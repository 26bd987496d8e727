package com.app.storyfont

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Test helpers: a server that plays the app's backend, waiting on the main looper, screenshots. */
object Support {
    /**
     * Read relative to the working directory, which must be the project root.
     */
    val font = File("stubs/data/fonts/english/Mono.ttf").readBytes()
    val image = File("stubs/data/sticker/emoji/smile.png").readBytes()
    /**
     * Kept for the whole run, since the object outlives each test. Each entry is the path, a
     * space, then the raw body.
     */
    val posts = mutableListOf<String>()
    /**
     * No path ends with "none", so nothing is failed until a test sets a path.
     */
    var missing = "none"

    fun server(): MockWebServer {
        val server = MockWebServer()
        // url() starts the server
        val base = server.url("/").toString()
        fun font(id: Int, title: String, type: String, name: String, look: Int) =
            """{"id":$id,"title":"$title","type_name":"$type","font":"$name","look":$look,"newFont":${id % 2},"image":"${base}p.png"}"""
        // Three fonts, two "en" and one "fa". Tests wait for fontDate.count == 3.
        val fonts = "[" + font(2, "انگلیسی", "en", "A.ttf", 0) + "," + font(3, "انگلیسی", "en", "B.ttf", 1) + "," +
            font(4, "فارسی", "fa", "C.ttf", 0) + "]"
        // Ids 1, 2, 3 are: s1 a.png, s1 b.png, s2 c.png. Each url is under /sticker/ or
        // /background/, so the downloads reach the ".png" route.
        fun items(kind: String) = "[" + listOf("s1" to "a.png", "s1" to "b.png", "s2" to "c.png").mapIndexed { i, (s, n) ->
            """{"id":${i + 1},"title":"$s","url":"$base$kind/","url_orginal":"$base$kind/","name_pic":"$n"}"""
        }.joinToString(",") + "]"
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // The query is dropped, so GET parameters don't affect routing.
                val path = request.path!!.substringBefore('?')
                if (request.method == "POST") posts.add(path + " " + request.body.readUtf8())
                return when {
                    // Checked first, so the failing path overrides every route below.
                    path.endsWith(missing) -> MockResponse().setResponseCode(404)
                    path == "/get_fonts.php" || path == "/get_all_font.php" -> json(fonts)
                    path == "/get_back_font.php" -> json("""[{"id":1,"index":0,"type_name":"textbox_1","look":0,"image":"${base}p.png"},""" +
                        """{"id":2,"index":1,"type_name":"textbox_2","look":1,"image":"${base}p.png"}]""")
                    path == "/get_sticker.php" -> json(items("sticker"))
                    path == "/get_background.php" -> json(items("background"))
                    path == "/get_subscription.php" -> json("""{"status":true,"sub":"30"}""")
                    path == "/set_subscription.php" -> json("""{"status":true,"sub":"30"}""")
                    path.endsWith(".ttf") -> MockResponse().setBody(Buffer().write(font))
                    path.endsWith(".png") -> MockResponse().setBody(Buffer().write(image))
                    else -> MockResponse().setResponseCode(404)
                }
            }
        }
        // Reset here because the object keeps its state between tests.
        missing = "none"
        // FileProvider keeps each authority's roots in a static cache, while each test has its own
        // storage folders.
        androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        // Quiets MockWebServer's log of each request.
        java.util.logging.Logger.getLogger(MockWebServer::class.java.name).level = java.util.logging.Level.WARNING
        App.url = base
        return server
    }

    private fun json(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    /** Runs the main looper until cond holds, while the network and AsyncTask threads work. */
    fun waitFor(timeoutMs: Long = 10000, cond: () -> Boolean): Boolean {
        // Idles the main looper, then sleeps so that background threads can progress. It returns
        // false on timeout instead of throwing, so callers must assert the result.
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            idleFor(20)
            if (cond()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Lets the posted delays (animations, handlers) run. */
    fun idleFor(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

    fun texts(view: View): List<String> = when {
        // Hidden views and their children are skipped, and blank texts are dropped.
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun shot(view: View, name: String) {
        // The view must be laid out first: createBitmap throws on a width or height of 0.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/screens").mkdirs()
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
