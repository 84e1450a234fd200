package com.evmevia.korea.vpn.proxy

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** The texts a user sees under [view]. */
fun texts(view: View): List<String> = when {
    // A hidden view contributes nothing, and neither do its children.
    !view.isShown -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Runs the main looper, letting background threads answer, until [done] or [millis] pass. */
fun settle(millis: Long = 3000, done: () -> Boolean = { false }) {
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end) {
        // Each step runs 100 ms of queued main-thread work. The 20 ms sleep gives background
        // threads time to post their results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // done is checked only after a step, so at least one step always runs.
        if (done()) return
        Thread.sleep(20)
    }
}

/** Runs [block] with a panel on the port the app's URLs name: POSTs get [list], GETs 204. */
fun <T> withPanel(list: String, block: () -> T): T {
    // Fixed port 8765. If another server already holds it, binding fails and the test fails.
    val server = HttpServer.create(InetSocketAddress("127.0.0.1", 8765), 0)
    server.createContext("/") {
        val body = if (it.requestMethod == "POST") list.toByteArray() else null
        // A length of -1 means no body, which a 204 requires.
        it.sendResponseHeaders(if (body == null) 204 else 200, body?.size?.toLong() ?: -1)
        body?.let(it.responseBody::write)
        it.close()
    }
    server.start()
    try {
        return block()
    } finally {
        // Stops at once, without waiting for exchanges still in progress.
        server.stop(0)
    }
}
