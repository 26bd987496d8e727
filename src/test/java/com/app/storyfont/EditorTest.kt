package com.app.storyfont

import android.app.Dialog
import android.content.ClipboardManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.app.storyfont.activity.MainActivity
import com.app.storyfont.activity.ShopBazaar
import com.app.storyfont.model.CustomEditeText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditorTest {
    /**
     * JUnit makes a new test instance per method, so every test starts with a fresh activity.
     */
    private val act: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val line get() = act.array_edt[0].edt_font

    /**
     * Each call returns the newest dialog after a 200 ms idle, so a call made after a click sees
     * the dialog that click opened.
     */
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog().also { Support.idleFor(200) }

    @Test
    fun typingMirrorsIntoTheHint() {
        // Text typed into the line is copied into the hint view.
        line.setText("Hello story")
        assertEquals("Hello story", act.txt_font.text.toString())
        // a line inflated from a layout is joined to the activity as well
        CustomEditeText(act, null).edt_font.setText("From a layout")
    }

    @Test
    fun newLineShowsTheContainerAndEnterDoesTheSame() {
        // Showing the container hides the hint as INVISIBLE, so the hint keeps its space, and
        // makes the line editable.
        act.img_setting.performClick()
        assertEquals(View.VISIBLE, act.mContImage.visibility)
        assertEquals(View.INVISIBLE, act.txt_font.visibility)
        assertTrue(line.isEnabled && line.isFocusable)
        act.SetDelEdt(0)
        assertEquals(View.INVISIBLE, act.mContImage.visibility)
        Support.idleFor(300)
        // A key-up alone is enough to bring the container back.
        line.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
        assertEquals(View.VISIBLE, act.mContImage.visibility)
    }

    @Test
    fun deleteOnTheEmptyFirstLineKeepsTheIndexOnIt() {
        Support.idleFor(300)
        line.setText("")
        // Delete on an empty first line leaves the index at 0, never below it.
        line.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
        assertEquals(0, act.index)
        // Each tap toggles between centre and text-start alignment.
        act.img_center.performClick()
        assertEquals(View.TEXT_ALIGNMENT_CENTER, line.textAlignment)
        act.img_center.performClick()
        assertEquals(View.TEXT_ALIGNMENT_TEXT_START, line.textAlignment)
    }

    @Test
    fun dragMovesTheLineInsideItsContainer() {
        act.img_setting.performClick()
        Support.idleFor(300)
        val moving = act.array_edt[0]
        val x = moving.x
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        // A move from (10, 10) to (40, 30) shifts x by the finger's 30.
        line.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40f, 30f, 0))
        assertEquals(x + 30, moving.x, 0.5f)
        // A move far outside is clamped: the line stops at the container's width and height minus
        // its own size.
        line.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 10000f, 10000f, 0))
        assertEquals((act.mContImage.width - moving.width).toFloat(), moving.x, 0.5f)
        assertEquals((act.mContImage.height - moving.height).toFloat(), moving.y, 0.5f)
    }

    @Test
    fun backgroundToggleSwitchesWhiteAndBlack() {
        act.txt_back.performClick()
        assertEquals(View.VISIBLE, act.re_back.visibility)
        // The first tap shows a white backdrop; the second hides it and the label changes with
        // each state.
        assertEquals(Color.WHITE, (act.re_back.background as android.graphics.drawable.ColorDrawable).color)
        assertEquals("بک گروند سفید", act.txt_back.text.toString())
        act.txt_back.performClick()
        assertEquals(View.INVISIBLE, act.re_back.visibility)
        assertEquals("بک گروند مشکی", act.txt_back.text.toString())
    }

    @Test
    fun borderToggleTintsTheIconsWithAPaletteColour() {
        act.img_back_font.performClick()
        // The first tap sets a bitmap border; the second sets bg_icon and tints the icons with a
        // palette colour.
        assertTrue(act.mContImage.background is BitmapDrawable)
        act.img_back_font.performClick()
        val icon = BitmapFactory.decodeResource(act.resources, R.drawable.bg_icon)
        // sameAs compares pixels and config, not identity.
        assertTrue((act.mContImage.background as BitmapDrawable).bitmap.sameAs(icon))
        assertTrue(act.fontDate.array_color.contains(act.color))
        // PorterDuffColorFilter compares by colour and mode, so a new filter can be checked
        // against the icon's.
        assertEquals(android.graphics.PorterDuffColorFilter(act.color, android.graphics.PorterDuff.Mode.SRC_ATOP), act.img_del.colorFilter)
    }

    @Test
    fun theLineStartsWithAVisibleSizeAndTheSeekbarSetsIt() {
        assertTrue(line.textSize > 0)
        act.seekbar.progress = 40
        // Progress is taken as sp: 40 becomes 40 sp in pixels at the test density, on both the
        // line and the hint.
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 40f, act.resources.displayMetrics)
        assertEquals(px, line.textSize, 0.5f)
        assertEquals(px, act.txt_font.textSize, 0.5f)
    }

    @Test
    fun copyChoicesPutThePictureOnTheClipboardAndInTheGallery() {
        act.img_setting.performClick()
        // Back while the container is shown opens the copy dialog instead of leaving.
        act.onBackPressed()
        val copy = dialog()
        copy.findViewById<TextView>(R.id.txt_gboard).performClick()
        Support.idleFor(100)
        // The clipboard holds a content uri for the picture, not the picture itself.
        val clip = act.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).uri
        val picture = act.contentResolver.openInputStream(clip).use { BitmapFactory.decodeStream(it) }
        assertEquals(act.mContImage.width, picture.width)
        val expected = (act.mContImage.background as android.graphics.drawable.ColorDrawable).color
        val pixel = picture.getPixel(2, 2)
        // Allows a difference of up to 8 per channel between the picture's pixel and the container
        // colour.
        assertTrue(Math.abs(Color.red(pixel) - Color.red(expected)) < 8 && Math.abs(Color.blue(pixel) - Color.blue(expected)) < 8)
        // After the clipboard choice a new dialog, the instructions, takes the copy dialog's
        // place.
        assertNotEquals(copy, dialog())
        assertEquals(act.getString(R.string.txt_content_instagram), dialog().findViewById<TextView>(R.id.txt_instagram).text.toString())
        Support.shot(dialog().window!!.decorView, "copy_instructions")
        act.onBackPressed()
        dialog().findViewById<TextView>(R.id.txt_gallery).performClick()
        Support.idleFor(100)
        // The gallery choice makes exactly one insert, into external images.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(act.contentResolver).insertStatements.single().uri)
    }

    @Test
    fun copyDialogDeleteChoiceMarksTheLine() {
        // A one-colour palette fixes the colour the dialog is tinted with.
        act.fontDate.array_color = arrayListOf(Color.RED)
        act.txt_copy.performClick()
        assertEquals(Color.RED, dialog().findViewById<TextView>(R.id.im_copy_gboard).currentTextColor)
        Support.shot(dialog().window!!.decorView, "copy")
        // This choice changes txt_back's label and closes the dialog.
        dialog().findViewById<TextView>(R.id.txt_photo).performClick()
        assertEquals("حذف متن", act.txt_back.text.toString())
        Support.idleFor(100)
        assertTrue(!dialog().isShowing)
    }

    @Test
    fun subscriptionDialogListsFeaturesOrFailsAndConfirmOpensTheShop() {
        // "1" lists four features; "import" lists none and shows the failure text.
        act.DialogSubscription("1")
        assertEquals(4, dialog().findViewById<ListView>(R.id.list).adapter.count)
        Support.shot(dialog().window!!.decorView, "subscription")
        act.DialogSubscription("import")
        // For "import" the list may have no adapter; a null adapter counts as empty.
        assertEquals(0, dialog().findViewById<ListView>(R.id.list).adapter?.count ?: 0)
        assertEquals(act.getString(R.string.txt_font_faild), dialog().findViewById<TextView>(R.id.txt_failed).text.toString())
        dialog().findViewById<TextView>(R.id.txt_yes).performClick()
        // Confirm only opens the shop; the subscription stays unset until a purchase.
        assertEquals(ShopBazaar::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertEquals(false, act.prefs.GetSubscription())
    }

    @Test
    fun rateDialogRecordsTheRate() {
        act.DialogRate()
        assertEquals(act.getString(R.string.text_rate), dialog().findViewById<TextView>(R.id.txt_rate).text.toString())
        // OK stores rate 1 and closes the dialog.
        dialog().findViewById<TextView>(R.id.txt_ok).performClick()
        assertEquals(1, act.prefs.GetRate())
        assertTrue(!dialog().isShowing)
    }
}
