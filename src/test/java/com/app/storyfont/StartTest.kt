package com.app.storyfont

import android.view.View
import android.widget.ProgressBar
import com.app.storyfont.activity.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** The README's start: launches the app as Android would, prints the screen, saves a shot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {

    @Test
    fun appStartsTheEditorWithOneLine() {
        // The manifest's application class is used.
        assertTrue(RuntimeEnvironment.getApplication() is App)
        val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(1, act.array_edt.size)
        assertEquals(View.VISIBLE, act.txt_font.visibility)
        assertEquals("متن خود را وارد کنید", act.txt_font.text.toString())
        // With the server stand-in the fonts download; without it the no-internet toast shows.
        Support.waitFor(20000) {
            ShadowToast.shownToastCount() > 0 ||
                (act.fontDate.count > 0 && act.findViewById<ProgressBar>(R.id.progress_bar_font).visibility == View.GONE)
        }
        // Lets images and animations settle before printing and the screenshot.
        Support.idleFor(1000)
        println("Screen: " + Support.texts(act.window.decorView).joinToString(" | "))
        println("Font strip: " + (0 until act.fontDate.re_font.childCount).flatMap { Support.texts(act.fontDate.re_font.getChildAt(it)) })
        ShadowToast.getLatestToast()?.let { println("Toast: " + Support.texts(it.view!!)) }
        // Saved as target/screens/start.png.
        Support.shot(act.window.decorView, "start")
    }
}
