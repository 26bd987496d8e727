package com.app.storyfont

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.app.storyfont.activity.MainActivity
import com.app.storyfont.model.CustomFontLang
import com.app.storyfont.model.RecaicleAdapter
import com.app.storyfont.model.RecaicleAdapterFont
import com.app.storyfont.titanic.Typefaces
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FontTest {
    /**
     * Started before any activity is built, so the start-up catalog and font requests reach it.
     */
    private val server: MockWebServer = Support.server()
    private val english get() = RuntimeEnvironment.getApplication().getString(R.string.english)

    @After
    fun stop() = server.shutdown()

    private fun start(): MainActivity {
        val act = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Also passes when one download fails (see aFailedDownloadMovesTheChainOn), so start works
        // with Support.missing set.
        assertTrue(Support.waitFor { act.fontDate.count == 3 && act.fontDate.progress_bar_font.visibility == View.GONE })
        return act
    }

    private fun fonts(act: MainActivity) = act.fontDate.arrayInfo.map { it.font }

    /** Binds row i of the strip and returns its holder. */
    private fun row(act: MainActivity, i: Int): RecaicleAdapter.ViewHolder {
        val adapter = act.fontDate.adapter
        // Binds off-screen with view type 0 for every row, the two leading rows included, not
        // through the RecyclerView's own children.
        val holder = adapter.createViewHolder(act.fontDate.re_font, 0)
        adapter.bindViewHolder(holder, i)
        return holder
    }

    @Test
    fun startDownloadsEachFontAndGroupsTheStripByLanguage() {
        val act = start()
        assertTrue(File(App.pathFont, "A.ttf").exists() && File(App.pathFont, "C.ttf").exists())
        // grouped by language in the order the titles came, English first
        assertEquals(setOf("A.ttf", "B.ttf"), fonts(act).subList(2, 4).toSet())
        assertEquals("C.ttf", fonts(act)[4])
        val info = act.fontDate.arrayInfo
        // Only the first row of each language group has a title; the rest keep "".
        assertEquals(listOf("", "", english, "", act.getString(R.string.farsi)), info.map { it.title })
        assertEquals(act.getString(R.string.download_font), row(act, 0).txt_down.text.toString())
        // B comes from the server as locked.
        assertEquals(View.VISIBLE, row(act, fonts(act).indexOf("B.ttf")).img_look.visibility)
        Support.idleFor(500)
        Support.shot(act.window.decorView, "strip")
    }

    @Test
    fun aFailedDownloadMovesTheChainOn() {
        // Set before start so that B's download fails; the chain still fetches C, and B is left
        // out of the strip.
        Support.missing = "B.ttf"
        val act = start()
        assertFalse(File(App.pathFont, "B.ttf").exists())
        assertEquals(listOf(null, null, "A.ttf", "C.ttf"), fonts(act))
        // a catalog that fails stops its spinner with the connection toast
        Support.missing = "get_all_font.php"
        row(act, 0).li_down.performClick()
        assertTrue(Support.waitFor { ShadowToast.shownToastCount() == 1 })
        // The spinner stops even though the catalog failed.
        assertEquals(View.GONE, act.dialogFont.progress.visibility)
    }

    @Test
    fun pickingALockedFontAppliesItToTheCurrentLineAndTheHint() {
        val act = start()
        row(act, fonts(act).indexOf("B.ttf")).li_font.performClick()
        assertEquals(0, act.index)
        assertSame(act.tf, act.array_edt[0].edt_font.typeface)
        assertSame(act.tf, act.txt_font.typeface)
    }

    @Test
    fun pinMovesAFontFirstAndRemoveDropsItForGood() {
        val act = start()
        // Pinning C (row 4) moves it to index 2 under the pin title; pinning it again returns it
        // to row 4.
        row(act, 4).img_pin.performClick()
        assertEquals("C.ttf", fonts(act)[2])
        assertEquals(act.getString(R.string.pin), act.fontDate.arrayInfo[2].title)
        row(act, 2).img_pin.performClick()
        assertEquals("C.ttf", fonts(act)[4])
        row(act, fonts(act).indexOf("A.ttf")).img_remove.performClick()
        assertFalse(File(App.pathFont, "A.ttf").exists())
        assertEquals(listOf(null, null, "B.ttf", "C.ttf"), fonts(act))
        // A new activity does not fetch A again, so a removal lasts across starts.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(Support.waitFor { again.fontDate.count == 3 })
        assertFalse(File(App.pathFont, "A.ttf").exists())
    }

    @Test
    fun catalogListsSectionsAndDownloadsAFontIntoTheStrip() {
        val act = start()
        // Deleting C and rebuilding the strip makes the catalog offer C for download.
        File(App.pathFont, "C.ttf").delete()
        act.fontDate.SetRecycle()
        row(act, 0).li_down.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val sections = act.dialogFont.li_font
        assertTrue(Support.waitFor { sections.childCount == 2 })
        // The English section comes first with its two fonts; section 1 holds C.
        assertEquals("2 Fonts", (sections.getChildAt(0) as CustomFontLang).txt_count.text.toString())
        assertEquals(english, (sections.getChildAt(0) as CustomFontLang).txt_name.text.toString())
        Support.idleFor(500)
        Support.shot(dialog.window!!.decorView, "catalog")
        (sections.getChildAt(1) as CustomFontLang).re_font.performClick()
        val list = act.dialogFont.re_font
        assertEquals(View.VISIBLE, list.visibility)
        Support.idleFor(100)
        val down = list.getChildAt(0).findViewById<TextView>(R.id.txt_down)
        // a row bound again shows its spinner until the new picture comes
        val holder = list.getChildViewHolder(list.getChildAt(0)) as RecaicleAdapterFont.ViewHolder
        assertTrue(Support.waitFor { holder.progress.visibility == View.GONE })
        (sections.getChildAt(1) as CustomFontLang).array_font[0].image = server.url("/new.png").toString()
        // Rebinding after the image URL changed shows the spinner again until the new picture
        // arrives.
        list.adapter!!.bindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, holder.progress.visibility)
        assertEquals(act.getString(R.string.download_font), down.text.toString())
        down.performClick()
        // A finished catalog download writes the file and adds the font to the strip.
        assertTrue(Support.waitFor { File(App.pathFont, "C.ttf").exists() && act.fontDate.arrayInfo.any { it.font == "C.ttf" } })
        Support.shot(dialog.window!!.decorView, "catalog_fonts")
        // The first close goes back from the font list to the sections; the second closes the
        // dialog after its animation.
        act.dialogFont.img_close().performClick()
        assertEquals(View.VISIBLE, sections.visibility)
        act.dialogFont.img_close().performClick()
        Support.idleFor(400)
        assertFalse(dialog.isShowing)
    }

    private fun com.app.storyfont.dialog.DialogFont.img_close() = dialog.findViewById<View>(R.id.img_close)

    @Test
    fun importNeedsProThenCopiesTheFileUnderTheImportTitle() {
        val act = start()
        // Row 1 is import: without a subscription it shows the failure dialog, and with one it
        // opens a GET_CONTENT picker.
        row(act, 1).li_down.performClick()
        assertEquals(act.getString(R.string.txt_font_faild),
            ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txt_failed).text.toString())
        act.prefs.SetSubscription()
        row(act, 1).li_down.performClick()
        val request = shadowOf(act).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.action)
        val picked = File(act.cacheDir, "My Font.ttf").apply { writeBytes(Support.font) }
        shadowOf(act).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        // The picked file is copied under its own name, space kept, and appended last under the
        // import title.
        assertTrue(File(App.pathFont, "My Font.ttf").exists())
        val imported = act.fontDate.arrayInfo.last()
        assertEquals("My Font.ttf", imported.font)
        assertEquals(act.getString(R.string.importt), imported.title)
    }

    @Test
    fun typefacesLoadsAnAssetFontOnceAndNothingForAMissingOne() {
        val context = RuntimeEnvironment.getApplication()
        val font = Typefaces.get(context, "fonts/default.ttf")
        // Typefaces caches by path: a second call returns the same instance, and a missing asset
        // gives null rather than throwing.
        assertSame(font, Typefaces.get(context, "fonts/default.ttf"))
        assertNull(Typefaces.get(context, "fonts/missing.ttf"))
    }
}
