package com.app.storyfont

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.app.storyfont.activity.MainActivity
import com.app.storyfont.model.CustomBackImport
import com.app.storyfont.model.CustomStickerImport
import com.app.storyfont.model.DownloadTask
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowPowerManager
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OnlineTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own mock server, and App.url
     * is pointed at it before the activity below is built.
     */
    private val server: MockWebServer = Support.server()
    /**
     * Declared after server, because Kotlin sets up properties in order: the requests the activity
     * starts in setup() already go to this test's server.
     */
    private val act: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    /**
     * A getter, not a stored value, so it reads act.dialogOnline anew each time and follows the
     * dialog opened last.
     */
    private val online get() = act.dialogOnline

    @After
    fun stop() = server.shutdown()

    private fun open() {
        act.card_online.performClick()
        // Three rows: the favourites row, then the sections s1 and s2. It waits for the data and
        // for the laid-out views.
        assertTrue(Support.waitFor { online.array_sticker.size == 3 && online.re_sticker.childCount == 3 })
    }

    /** Item j of row i in a laid-out list. */
    private fun item(list: RecyclerView, i: Int, j: Int): View {
        // Waits until row i's inner list has more than j items laid out. Rows are counted among
        // the list's current child views.
        Support.waitFor { (list.getChildAt(i)?.findViewById<RecyclerView>(R.id.re_sticker)?.childCount ?: 0) > j }
        return list.getChildAt(i).findViewById<RecyclerView>(R.id.re_sticker).getChildAt(j)
    }

    private fun backTab() {
        online.dialog.findViewById<View>(R.id.txt_back).performClick()
        // Three rows: the first row, then the sections s1 and s2.
        assertTrue(Support.waitFor { online.array_back.size == 3 && online.re_back.childCount == 3 })
    }

    @Test
    fun stickerTabShowsImportsFavouritesRowAndSections() {
        File(App.pathSdcard).mkdirs()
        File(App.pathSdcard, "mine.png").writeBytes(Support.image)
        // The file must exist in App.pathSdcard before the import is recorded; the import row
        // built from it is checked below.
        act.prefs.AddImport("sticker", "mine.png")
        open()
        assertEquals(1, online.li_import_sticker.childCount)
        // The first row has id 0 and shows its url, which here holds the favourites title. Section
        // rows show their title.
        assertEquals(listOf(act.getString(R.string.title_sticket), "s1", "s2"), online.array_sticker.map { if (it.id == 0) it.url else it.title })
        // The favourites row starts empty. s1 holds a.png and b.png, and s2 holds c.png, giving 0,
        // 2, 1.
        assertEquals(listOf(0, 2, 1), online.array_sticker.map { it.array_image.size })
        // a row that hid the arrow of the last section shows it again when recycled
        val holder = online.adapter_sticker.createViewHolder(online.re_sticker, 0)
        // Position 2 is the last section, so its arrow is hidden. The same holder is then bound at
        // position 1.
        online.adapter_sticker.bindViewHolder(holder, 2)
        assertEquals(View.GONE, holder.img_navar.visibility)
        online.adapter_sticker.bindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.img_navar.visibility)
        // Lets pending animations and image loads run before the screenshot.
        Support.idleFor(500)
        Support.shot(online.dialog.window!!.decorView, "online_stickers")
    }

    @Test
    fun backgroundTabFetchesOnceAndShowsItsImports() {
        open()
        backTab()
        assertEquals(View.VISIBLE, online.li_import_back.visibility)
        assertEquals(View.GONE, online.li_import_sticker.visibility)
        // The first background row is titled "back".
        assertEquals(listOf("back", "s1", "s2"), online.array_back.map { it.title })
        online.dialog.findViewById<View>(R.id.txt_sticker).performClick()
        // Visiting the tab a second time must still show exactly 3 rows, so the list is not
        // fetched and appended again.
        backTab()
        Support.idleFor(500)
        Support.shot(online.dialog.window!!.decorView, "online_backgrounds")
    }

    @Test
    fun tabsTappedAgainBeforeTheirListArrivesShowItOnce() {
        File(App.pathSdcard).mkdirs()
        File(App.pathSdcard, "mine.png").writeBytes(Support.image)
        act.prefs.AddImport("sticker", "mine.png")
        act.prefs.AddImport("back", "mine.png")
        // The tabs are tapped before any list has arrived, and the background tab twice.
        act.card_online.performClick()
        online.dialog.findViewById<View>(R.id.txt_sticker).performClick()
        online.dialog.findViewById<View>(R.id.txt_back).performClick()
        online.dialog.findViewById<View>(R.id.txt_back).performClick()
        assertTrue(Support.waitFor { online.array_sticker.size >= 3 && online.array_back.size >= 3 })
        // Only waits 500 ms, so that late answers can land before the counts are checked.
        Support.waitFor(500) { false }
        assertEquals(3, online.array_sticker.size)
        assertEquals(3, online.array_back.size)
        assertEquals(1, online.li_import_sticker.childCount)
        assertEquals(1, online.li_import_back.childCount)
    }

    @Test
    fun anErrorStatusStopsTheSpinnerWithTheConnectionToast() {
        // Set before the tap: the dispatcher answers this path with 404.
        Support.missing = "get_sticker.php"
        act.card_online.performClick()
        assertTrue(Support.waitFor { ShadowToast.shownToastCount() == 1 })
        assertEquals(View.GONE, online.progress.visibility)
        // The sticker path answers normally again. Only the background list fails now.
        Support.missing = "get_background.php"
        online.dialog.findViewById<View>(R.id.txt_back).performClick()
        assertTrue(Support.waitFor { ShadowToast.shownToastCount() == 2 })
        assertEquals(View.GONE, online.progress.visibility)
    }

    @Test
    fun aCancelledDownloadReleasesTheWakeLockAndTheFlag() {
        val slow = MockWebServer()
        // 100000 bytes at 1024 bytes a second takes about 98 s, so the download is still running
        // when it is cancelled.
        slow.enqueue(MockResponse().setBody(Buffer().write(ByteArray(100000))).throttleBody(1024, 1, TimeUnit.SECONDS))
        // Lets the start-up font fetch finish, so that only this task is running while the wake
        // lock and App.download are read.
        assertTrue(Support.waitFor { act.fontDate.count == 3 && act.fontDate.progress_bar_font.visibility == View.GONE })
        val task = DownloadTask(act, null, File(act.cacheDir, "slow.png").path, "sticker", 0)
        task.execute(slow.url("/slow.png").toString())
        val lock = ShadowPowerManager.getLatestWakeLock()
        // Waits until some bytes are on disk, so the cancel lands in the middle of the transfer.
        assertTrue(Support.waitFor { App.download && File(act.cacheDir, "slow.png").length() > 0 })
        task.cancel(true)
        assertTrue(Support.waitFor { !App.download && !lock.isHeld })
        slow.shutdown()
    }

    @Test
    fun heartTogglesAFavouriteAndRedrawsTheFavouritesRow() {
        open()
        // Row 1 is section s1, and its item 1 is b.png, which has id 2.
        item(online.re_sticker, 1, 1).findViewById<ImageView>(R.id.img_heart).performClick()
        assertEquals("2", act.prefs.GetFavoriteId("sticker"))
        // The favourites row now holds the item.
        assertTrue(Support.waitFor { item(online.re_sticker, 0, 0) != null })
        item(online.re_sticker, 1, 1).findViewById<ImageView>(R.id.img_heart).performClick()
        assertEquals("", act.prefs.GetFavoriteId("sticker"))
        // A second tap clears the favourite, and the favourites row empties.
        assertTrue(Support.waitFor { online.re_sticker.getChildAt(0).findViewById<RecyclerView>(R.id.re_sticker).childCount == 0 })
    }

    @Test
    fun stickerDownloadIsCopiedAndABackgroundDownloadCanBeShared() {
        open()
        // Row 1, item 0 is a.png. A tap downloads it and copies it to filesDir.
        item(online.re_sticker, 1, 0).findViewById<ImageView>(R.id.img_sticker).performClick()
        assertTrue(Support.waitFor { File(act.filesDir, "a.png").exists() })
        backTab()
        // Row 2 of the background tab is s2, holding c.png. The upload icon saves it in
        // App.pathSdcard.
        item(online.re_back, 2, 0).findViewById<ImageView>(R.id.img_upload).performClick()
        assertTrue(Support.waitFor { File(App.pathSdcard, "c.png").length() == Support.image.size.toLong() && !App.download })
        // Once the file is saved, a tap on the image shares it through a chooser that wraps
        // ACTION_SEND.
        item(online.re_back, 2, 0).findViewById<ImageView>(R.id.img_sticker).performClick()
        val chooser = shadowOf(act).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.action)
    }

    @Test
    fun importedStickerAndBackgroundCanBeUsedSharedAndDeleted() {
        open()
        online.dialog.findViewById<View>(R.id.li_import).performClick()
        val pick = shadowOf(act).nextStartedActivityForResult
        val picked = File(act.cacheDir, "pick.png").apply { writeBytes(Support.image) }
        // The picker's result hands back a file Uri, and the file name is recorded as the import.
        shadowOf(act).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        assertEquals("pick.png", act.prefs.GetImport("sticker"))
        online.dialog.findViewById<View>(R.id.li_import_ba).performClick()
        val pickBack = shadowOf(act).nextStartedActivityForResult
        val back = File(act.cacheDir, "wall.png").apply { writeBytes(Support.image) }
        shadowOf(act).receiveResult(pickBack.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(back)))
        assertEquals("wall.png", act.prefs.GetImport("back"))
        // The dialog is reopened so that the import rows are built from the saved prefs.
        online.dialog.dismiss()
        open()
        val sticker = online.li_import_sticker.getChildAt(0) as CustomStickerImport
        sticker.img_sticker.performClick()
        assertTrue(File(act.filesDir, "pick.png").exists())
        // Closing deletes the file from App.pathSdcard and clears the import.
        sticker.img_close.performClick()
        assertFalse(File(App.pathSdcard, "pick.png").exists())
        assertEquals("", act.prefs.GetImport("sticker"))
        backTab()
        val wall = online.li_import_back.getChildAt(0) as CustomBackImport
        // The image is loaded off the main thread, so the test waits before tapping.
        assertTrue(Support.waitFor { wall.img_sticker.drawable != null })
        wall.img_sticker.performClick()
        assertEquals(Intent.ACTION_SEND, shadowOf(act).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)
        wall.img_close.performClick()
        assertEquals("", act.prefs.GetImport("back"))
        // a copy that fails gives no path
        assertNull(wall.getFilePathFromURI(act, Uri.fromFile(File(act.cacheDir, "gone.png"))))
    }
}
