package com.evmevia.korea.vpn.proxy

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as Android's launcher does, with Robolectric as the host: SplashActivity first,
 * then each activity a screen starts. Prints each screen's texts and writes target/screen-N.png.
 * Not part of the test run: `mvn test -Dtest=Launcher`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher {
    @Test
    fun start() {
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // At most ten screens, so activities that keep starting one another still end the run.
        for (n in 1..10) {
            val current = activity
            // Waits up to settle's default 3 s for this screen to start the next one.
            settle { shadowOf(current).peekNextStartedActivity() != null }
            val root = activity.window.decorView
            println("== screen $n: ${activity.javaClass.simpleName}: ${texts(root)}")
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("   dialog: ${texts(it.window!!.decorView)}") }
            // The root must already be laid out; a zero width or height makes createBitmap throw.
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            File("target/screen-$n.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            // The run ends at the first screen that started nothing.
            val next = shadowOf(activity).nextStartedActivity ?: break
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
    }
}
