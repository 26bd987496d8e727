package com.app.storyfont

import android.app.AlertDialog
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.MotionEvent
import android.view.View
import com.app.storyfont.activity.MainActivity
import com.app.storyfont.model.CustomBack
import com.app.storyfont.model.CustomColor
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/**
 * Native graphics make drawing and getPixel return real colours; the pixel checks and screenshots
 * depend on it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ColourTest {
    /**
     * Declared before the activity so the server is running when the activity's start-up requests
     * go out; Kotlin runs initializers in declaration order.
     */
    private val server: MockWebServer = Support.server()
    private val act: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A getter, so each read returns the first line's edit text as it is now.
     */
    private val line get() = act.array_edt[0].edt_font

    @After
    fun stop() = server.shutdown()

    @Test
    fun paletteSwatchSetsTheTextColour() {
        act.txt_color.performClick()
        assertEquals(View.VISIBLE, act.fontDate.li_color.visibility)
        assertEquals(View.GONE, act.fontDate.re_font.visibility)
        // One child more than the palette, and the extra child comes first: child i+1 holds
        // palette colour i.
        assertEquals(1 + act.fontDate.array_color.size, act.fontDate.li_color.childCount)
        Support.idleFor(100)
        Support.shot(act.window.decorView, "palette")
        // Child 5 therefore carries array_color[4].
        val swatch = act.fontDate.li_color.getChildAt(5) as CustomColor
        swatch.card_color.performClick()
        assertEquals(act.fontDate.array_color[4], line.currentTextColor)
        act.findViewById<View>(R.id.txt_fonts).performClick()
        assertEquals(View.VISIBLE, act.fontDate.re_font.visibility)
        assertEquals(View.GONE, act.fontDate.li_color.visibility)
    }

    /**
     * Only ACTION_DOWN is sent. The picker's listeners ignore the action, so one down event sets
     * the value.
     */
    private fun touch(view: View, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))

    @Test
    fun pickerOkSetsThePickedColourAndCancelCloses() {
        act.fontDate.img_sample.performClick()
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        Support.idleFor(100)
        Support.shot(dialog.window!!.decorView, "picker")
        val square = dialog.findViewById<View>(R.id.colorPickerView)
        // x 0 on the hue bar gives hue 0, which is red.
        touch(dialog.findViewById(R.id.hueImageView), 0f, 0f)
        // Top-right of the square gives saturation 1 and brightness 1, so pure red.
        touch(square, square.width.toFloat(), 0f)
        val alpha = dialog.findViewById<View>(R.id.alphaImageView)
        // Half the alpha bar gives 128, hence argb(128, 255, 0, 0). The idle above lays the dialog
        // out; with zero widths every touch would give 0.
        touch(alpha, alpha.width / 2f, 0f)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        Support.idleFor(100)
        assertEquals(Color.argb(128, 255, 0, 0), line.currentTextColor)
        act.fontDate.img_sample.performClick()
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Cancel closes the dialog and keeps the colour from the earlier OK.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        Support.idleFor(100)
        assertFalse(dialog.isShowing)
        assertEquals(Color.argb(128, 255, 0, 0), line.currentTextColor)
    }

    @Test
    fun serverBackgroundsShowTheLockAndApplyToTheLine() {
        // The server serves two backgrounds: the first free, the second locked.
        assertTrue(Support.waitFor { act.fontDate.li_background.childCount == 2 })
        act.findViewById<View>(R.id.txt_background).performClick()
        assertEquals(View.VISIBLE, act.fontDate.li_background.visibility)
        val free = act.fontDate.li_background.getChildAt(0) as CustomBack
        val locked = act.fontDate.li_background.getChildAt(1) as CustomBack
        assertEquals(View.VISIBLE, locked.img_look.visibility)
        assertEquals(View.GONE, free.img_look.visibility)
        line.setText("Story")
        // Shows the line's container; after the idle the line has a non-zero size, which
        // createBitmap below needs.
        act.img_setting.performClick()
        Support.idleFor(500)
        Support.shot(act.window.decorView, "backgrounds")
        free.img_btn.performClick()
        assertEquals(R.drawable.textbox_1, shadowOf(line.background).createdFromResId)
        val shown = Bitmap.createBitmap(line.width, line.height, Bitmap.Config.ARGB_8888).also { line.draw(Canvas(it)) }
        // Pixel (2, 2) of the drawn line equals the background's corner, so the drawable is drawn
        // under the text there.
        assertEquals((line.background as BitmapDrawable).bitmap.getPixel(0, 0), shown.getPixel(2, 2))
        locked.img_btn.performClick()
        // A locked background goes on the text paint as a shader, not on the view.
        assertTrue(line.paint.shader is BitmapShader)
        Support.shot(act.window.decorView, "backgrounds_applied")
    }

    @Test
    fun spacingPanelSeekbarsSetLineWordAndLetterSpacing() {
        act.findViewById<View>(R.id.txt_spacing).performClick()
        Support.idleFor(600)
        val panel = act.settingFont
        assertEquals(View.VISIBLE, panel.re_up.visibility)
        Support.shot(act.window.decorView, "spacing")
        // The expected numbers follow from these progress values: 13 shows "3" and 6 px extra line
        // spacing, 4 gives word spacing 20, and 5 gives letter spacing 0.5. Changing a seekbar's
        // range or offset changes them.
        panel.seekBar_1.progress = 13
        assertEquals("3", panel.txt_count_1.text.toString())
        assertEquals(6f, line.lineSpacingExtra, 0.01f)
        panel.seekBar_2.progress = 4
        assertEquals("4", panel.txt_count_2.text.toString())
        assertEquals(20f, line.paint.wordSpacing, 0.01f)
        panel.seekBar_3.progress = 5
        assertEquals(0.5f, line.letterSpacing, 0.01f)
        panel.img_close.performClick()
        // Waits for the panel's close animation before checking GONE.
        Support.idleFor(400)
        assertEquals(View.GONE, panel.re_up.visibility)
    }
}
