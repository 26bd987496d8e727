package com.app.storyfont

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import bazaar.BazaarBilling
import com.app.storyfont.activity.MainActivity
import com.app.storyfont.activity.Setting
import com.app.storyfont.activity.ShopBazaar
import com.app.storyfont.model.Prefs
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    /**
     * Each test gets a new server. Support.server() also resets Support.missing.
     */
    private val server: MockWebServer = Support.server()
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        server.shutdown()
        // The stub keeps "paid" in a static field, so it is reset here and the next test starts
        // unpaid.
        BazaarBilling.setPaid(false)
    }

    private fun setting() = Robolectric.buildActivity(Setting::class.java).setup()

    @Test
    fun mainScreenOpensSettingsAndBackReturns() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.card_shop.performClick()
        assertEquals(Setting::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        val act = setting().get()
        Support.shot(act.window.decorView, "settings")
        // Back starts MainActivity and finishes the settings screen.
        act.onBackPressed()
        assertEquals(MainActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        assertTrue(act.isFinishing)
        val other = setting().get()
        other.img_back.performClick()
        assertTrue(other.isFinishing)
    }

    @Test
    fun languageChoiceIsSavedAndTheRecreatedScreenNamesIt() {
        val controller = setting()
        controller.get().li_lang.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // Lets the dialog animation finish before the screenshot.
        Support.idleFor(600)
        Support.shot(dialog.window!!.decorView, "language")
        // The seventh radio button saves "zh".
        dialog.findViewById<RadioButton>(R.id.radio_7).performClick()
        // Lets the recreated screen settle before its label is read.
        Support.idleFor(500)
        assertEquals("zh", controller.get().prefs.GetLanguageApp())
        assertEquals(app.getString(R.string.lang_title) + " : " + app.getString(R.string.chinese),
            controller.get().txt_lang.text.toString())
    }

    @Test
    fun themeCardsSaveTheColourAndMoveTheTick() {
        val act = setting().get()
        assertEquals(View.VISIBLE, act.img_tick_1.visibility)
        act.card_color_3.performClick()
        // The saved theme is the colour value itself, not the card index.
        assertEquals(act.resources.getColor(R.color.color_3), act.prefs.GetTheme())
        assertEquals(View.VISIBLE, act.img_tick_3.visibility)
        assertEquals(View.GONE, act.img_tick_1.visibility)
    }

    @Test
    fun contactRowsSendTheirIntents() {
        val act = setting().get()
        act.li_email.performClick()
        // The mail intent is wrapped in a chooser.
        val mail = shadowOf(act).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Uri.fromParts("mailto", App.EMAIL, null), mail.data)
        act.li_telegram.performClick()
        assertEquals(Uri.parse(App.telegram), shadowOf(act).nextStartedActivity.data)
        act.li_insta.performClick()
        assertEquals("com.instagram.android", shadowOf(act).nextStartedActivity.`package`)
        // without the Instagram app, any viewer opens the link
        shadowOf(app).checkActivities(true)
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(App.INSTAGRAM)),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "viewer"; name = "V" } })
        act.li_insta.performClick()
        assertEquals(null, shadowOf(act).nextStartedActivity.`package`)
    }

    @Test
    fun proStatusShowsDemoOrTheServersSubscription() {
        var act = setting().get()
        assertEquals(app.getString(R.string.version_demo), act.txt_pro.text.toString())
        assertEquals(app.getString(R.string.shop_ver_pro), act.txt_subs.text.toString())
        // A fresh screen is needed because the pro state is read when the screen is created. The
        // server answers sub "30".
        act.prefs.SetSubscription()
        act = setting().get()
        assertEquals(app.getString(R.string.version_pro), act.txt_pro.text.toString())
        assertTrue(Support.waitFor { act.txt_subs.text.toString() == "30 " + app.getString(R.string.sub_desc) })
        // an error status shows the connection toast
        Support.missing = "get_subscription.php"
        // Only the failed fetch shows a toast. The earlier successful one showed none.
        setting()
        assertTrue(Support.waitFor { ShadowToast.shownToastCount() == 1 })
    }

    @Test
    fun aboutShowsTheVideoPanelOrTheNoInternetToast() {
        val act = setting().get()
        act.li_about.performClick()
        assertEquals(View.VISIBLE, act.re_video.visibility)
        act.img_close.performClick()
        assertEquals(View.GONE, act.re_video.visibility)
        act.li_about.performClick()
        // Back closes the open video panel and does not finish the screen.
        act.onBackPressed()
        assertEquals(View.GONE, act.re_video.visibility)
        assertFalse(act.isFinishing)
        // With no active network, the panel stays closed and a toast shows.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        act.li_about.performClick()
        assertEquals(View.GONE, act.re_video.visibility)
        assertTrue(ShadowToast.shownToastCount() > 0)
    }

    @Test
    fun shopPurchaseChangesNothingUnpaidAndRecordsAPaidOne() {
        val act = setting().get()
        act.li_pro.performClick()
        assertEquals(ShopBazaar::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        val shop = Robolectric.buildActivity(ShopBazaar::class.java).setup().get()
        Support.shot(shop.window.decorView, "shop")
        // While unpaid, the stub reports a failure: nothing is stored and the shop stays open.
        shop.findViewById<View>(R.id.card_shop_1).performClick()
        // Reads the same shared preferences that the shop writes.
        val prefs = Prefs().apply { Main(shop) }
        assertFalse(prefs.GetSubscription())
        assertEquals("", prefs.GetToken())
        assertFalse(shop.isFinishing)
        BazaarBilling.setPaid(true)
        shop.findViewById<View>(R.id.card_shop_2).performClick()
        assertTrue(prefs.GetSubscription())
        // The stub makes the token from the product id, a dash and System.nanoTime(). Card 2 is
        // sub_6.
        assertTrue(prefs.GetToken().startsWith("sub_6-"))
        // Support records each POST as its path, a space, then its form body.
        assertTrue(Support.waitFor { Support.posts.any { it == "/set_subscription.php product_id=sub_6&token=" + prefs.GetToken() } })
        assertTrue(shop.isFinishing)
        val closing = Robolectric.buildActivity(ShopBazaar::class.java).setup().get()
        closing.findViewById<View>(R.id.img_close_shop).performClick()
        assertTrue(closing.isFinishing)
    }
}
