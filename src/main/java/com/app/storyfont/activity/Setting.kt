/*
 * Runs a settings screen where the user picks one of six theme colours, changes language, plays a
 * remote video in an overlay, opens email, Telegram or Instagram, and opens the shop. onCreate
 * applies the stored locale before inflating the layout, then binds views and wires every click
 * handler. Prefs holds the shared state: the colour cards write the theme and SetCheckTheme reads
 * it back to place a tick. onResume shows the pro or demo label and, for subscribers, asks the
 * server for subscription text, while back navigation first closes an open video overlay and
 * otherwise returns to MainActivity.
 */
package com.app.storyfont.activity

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PixelFormat
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.MediaController
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView

import com.app.storyfont.App
import com.app.storyfont.R
import com.app.storyfont.api.ApiInterface
import com.app.storyfont.api.RetrofitClient
import com.app.storyfont.api.ServerData
import com.app.storyfont.dialog.DialogLanguage
import com.app.storyfont.model.Prefs

import io.github.inflationx.viewpump.ViewPumpContextWrapper

import java.util.Locale

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every view field is lateinit and bound in onCreate, so touching one earlier throws
 * UninitializedPropertyAccessException.
 */
class Setting : AppCompatActivity() {
    lateinit var img_back: ImageView
    lateinit var re_video: RelativeLayout
    lateinit var video_ads: VideoView
    lateinit var progress_video: ProgressBar
    lateinit var img_close: ImageView
    lateinit var card_color_1: CardView
    lateinit var card_color_2: CardView
    lateinit var card_color_3: CardView
    lateinit var card_color_4: CardView
    lateinit var card_color_5: CardView
    lateinit var card_color_6: CardView
    lateinit var img_tick_1: ImageView
    lateinit var img_tick_2: ImageView
    lateinit var img_tick_3: ImageView
    lateinit var img_tick_4: ImageView
    lateinit var img_tick_5: ImageView
    lateinit var img_tick_6: ImageView
    lateinit var li_lang: LinearLayout
    lateinit var li_about: LinearLayout
    lateinit var li_email: LinearLayout
    lateinit var li_telegram: LinearLayout
    lateinit var li_insta: LinearLayout
    lateinit var li_pro: LinearLayout
    lateinit var txt_lang: TextView
    lateinit var txt_pro: TextView
    lateinit var txt_subs: TextView
    lateinit var txt_version: TextView
    lateinit var prefs: Prefs

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView so that the layout and every getString below resolve
        // against the stored language.
        SetLangouch()
        setContentView(R.layout.activity_settings)
        window.statusBarColor = resources.getColor(R.color.back_tollbar)
        prefs = Prefs()
        prefs.Main(this)
        txt_subs = findViewById(R.id.txt_subs)
        txt_pro = findViewById(R.id.txt_pro)
        txt_lang = findViewById(R.id.txt_lang)
        txt_version = findViewById(R.id.txt_version)
        txt_version.text = getString(R.string.app_name) + " " + App.VERSIONNAME
        // Any stored code other than these seven leaves txt_lang with its layout text; the codes
        // are the ones DialogLanguage saves.
        when (prefs.GetLanguageApp()) {
            "ar" -> {
                txt_lang.text = getString(R.string.lang_title) + " : " + getString(R.string.arabic)
            }
            "en" -> {
                txt_lang.text = getString(R.string.lang_title) + " : " + getString(R.string.english)
            }
            "fa" -> {
                txt_lang.text = getString(R.string.lang_title) + " : " + getString(R.string.farsi)
            }
            "hi" -> {
                txt_lang.text = getString(R.string.lang_title) + " : " + getString(R.string.indian)
            }
            "ru" -> {
                txt_lang.text = getString(R.string.lang_title) + " : " + getString(R.string.russia)
            }
            "tr" -> {
                txt_lang.text = getString(R.string.lang_title) + " : " + getString(R.string.turkis)
            }
            "zh" -> {
                txt_lang.text =
                    getString(R.string.lang_title) + " : " + getString(R.string.chinese)
            }
        }
        progress_video = findViewById(R.id.progress_video)
        video_ads = findViewById(R.id.video_ads)
        img_close = findViewById(R.id.img_close)
        // re_video is only bound further down, but this lambda reads it only when tapped, which is
        // after onCreate has finished.
        img_close.setOnClickListener {
            re_video.visibility = View.GONE
            video_ads.stopPlayback()

        }
        re_video = findViewById(R.id.re_video)
        // An empty listener makes the overlay clickable, so taps on it are consumed and never
        // reach the settings rows underneath.
        re_video.setOnClickListener {}
        card_color_1 = findViewById(R.id.card_color_1)
        // Each card stores the resolved colour int, not the resource id, and refreshes the ticks
        // at once so the choice shows without reopening the screen.
        card_color_1.setOnClickListener {
            prefs.SetTheme(resources.getColor(R.color.color_1))
            SetCheckTheme()
        }
        card_color_2 = findViewById(R.id.card_color_2)
        card_color_2.setOnClickListener {
            prefs.SetTheme(resources.getColor(R.color.color_2))
            SetCheckTheme()
        }
        card_color_3 = findViewById(R.id.card_color_3)
        card_color_3.setOnClickListener {
            prefs.SetTheme(resources.getColor(R.color.color_3))
            SetCheckTheme()
        }
        card_color_4 = findViewById(R.id.card_color_4)
        card_color_4.setOnClickListener {
            prefs.SetTheme(resources.getColor(R.color.color_4))
            SetCheckTheme()
        }
        card_color_5 = findViewById(R.id.card_color_5)
        card_color_5.setOnClickListener {
            prefs.SetTheme(resources.getColor(R.color.color_5))
            SetCheckTheme()
        }
        card_color_6 = findViewById(R.id.card_color_6)
        card_color_6.setOnClickListener {
            prefs.SetTheme(resources.getColor(R.color.color_6))
            SetCheckTheme()
        }
        li_lang = findViewById(R.id.li_lang)
        li_lang.setOnClickListener {
            DialogLanguage().LanguageDialog(this)
        }
        li_about = findViewById(R.id.li_about)
        li_about.setOnClickListener {
            // The video is only tried when App.isConnected() reports a connection; otherwise the
            // user just sees the connection toast.
            if (App.isConnected())
                SetVideo()
            else
                App.ShowToastError(getString(R.string.internet))
        }
        li_email = findViewById(R.id.li_email)
        li_email.setOnClickListener {

            // The mailto URI puts App.EMAIL in the recipient field, and ACTION_SENDTO limits the
            // chooser to apps that handle mail addresses.
            val emailIntent = Intent(
                Intent.ACTION_SENDTO,
                Uri.fromParts("mailto", App.EMAIL, null)
            )
            startActivity(Intent.createChooser(emailIntent, "Select Mail"))
        }
        li_telegram = findViewById(R.id.li_telegram)
        li_telegram.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(App.telegram)
            startActivity(intent)
        }
        li_insta = findViewById(R.id.li_insta)
        li_insta.setOnClickListener {
            val uri = Uri.parse(App.INSTAGRAM)
            val likeIng = Intent(Intent.ACTION_VIEW, uri)
            // Pinning the package opens the link in the Instagram app; if that app is missing,
            // startActivity throws and the catch below opens the same URI in any app that can view
            // it, such as a browser.
            likeIng.setPackage("com.instagram.android")
            try {
                startActivity(likeIng)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(App.INSTAGRAM)))
            }
        }
        li_pro = findViewById(R.id.li_pro)
        li_pro.setOnClickListener {
            startActivity(Intent(this, ShopBazaar::class.java))
        }
        img_back = findViewById(R.id.img_back)
        img_back.setOnClickListener {
            // MainActivity is started explicitly and this screen is finished, so Setting does not
            // stay on the back stack.
            startActivity(Intent(this@Setting, MainActivity::class.java))
            finish()
        }
        img_tick_1 = findViewById(R.id.img_tick_1)
        img_tick_2 = findViewById(R.id.img_tick_2)
        img_tick_3 = findViewById(R.id.img_tick_3)
        img_tick_4 = findViewById(R.id.img_tick_4)
        img_tick_5 = findViewById(R.id.img_tick_5)
        img_tick_6 = findViewById(R.id.img_tick_6)
        // Called only after all six tick views are bound, because SetCheckTheme writes to every
        // one of them.
        SetCheckTheme()
    }

    /**
     * Builds a Locale from the stored code, makes it the JVM default and pushes a fresh
     * Configuration into the base context's resources, so string lookups from then on use that
     * language.
     */
    fun SetLangouch() {
        prefs = Prefs()
        prefs.Main(this)
        val locale = Locale(prefs.GetLanguageApp())
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.setLocale(locale)
        baseContext.resources.updateConfiguration(
            configuration,
            baseContext.resources.displayMetrics
        )
    }

    /**
     * Shows the subscription text from the server. An error status shows the connection toast,
     * and a body whose status is not true leaves txt_subs unchanged.
     */
    fun GetSubscription() {
        RetrofitClient.getRetrofitInstance().create(ApiInterface::class.java)
            .get_subscription(prefs.GetToken(), prefs.GetLanguageApp())
            .enqueue(object : Callback<ServerData.Message?> {
                @SuppressLint("SetTextI18n")
                override fun onResponse(
                    call: Call<ServerData.Message?>,
                    response: Response<ServerData.Message?>
                ) {
                    if (!response.isSuccessful) App.ShowToastError(getString(R.string.internet))
                    // The safe call skips a null body as well as a status that is false or null;
                    // when it passes, the body is known to be non-null, so the !! below cannot
                    // throw.
                    if (response.body()?.status == true) {
                        txt_subs.text =
                            response.body()!!.sub + " " + getString(R.string.sub_desc)
                    }
                }

                override fun onFailure(call: Call<ServerData.Message?>, t: Throwable) {
                    Log.e(App.logName, t.toString())
                    App.ShowToastError(getString(R.string.internet))
                }
            })
    }

    /**
     * The overlay is made visible before the try block, so if setup throws, the overlay stays open
     * with only the spinner hidden and the close button still works.
     */
    fun SetVideo() {
        re_video.visibility = View.VISIBLE
        try {
            progress_video.visibility = View.VISIBLE
            // Sets a translucent pixel format on the window before the VideoView's surface is
            // used.
            window.setFormat(PixelFormat.TRANSLUCENT)
            val mediaController = MediaController(this@Setting)
            // Anchoring to the video view places the playback controls over the video.
            mediaController.setAnchorView(video_ads)
            val video =
                Uri.parse(App.url_video)
            video_ads.setMediaController(mediaController)
            // Setting the URI starts asynchronous preparation; playback waits for the prepared
            // listener below.
            video_ads.setVideoURI(video)
            video_ads.requestFocus()
            // Hide the loading indicator and start playback once the video is ready
            video_ads.setOnPreparedListener { progress_video.visibility = View.GONE;video_ads.start() }

        } catch (e: Exception) {
            progress_video.visibility = View.GONE
        }
    }

    /**
     * Clears all six ticks first, so at most one is ever shown. A stored value of 0 ticks the
     * first card, the same as color_1. A value that matches none of the six colours leaves every
     * tick hidden, and if two colour resources resolve to the same int, the earlier branch wins.
     */
    fun SetCheckTheme() {
        img_tick_1.visibility = View.GONE
        img_tick_2.visibility = View.GONE
        img_tick_3.visibility = View.GONE
        img_tick_4.visibility = View.GONE
        img_tick_5.visibility = View.GONE
        img_tick_6.visibility = View.GONE
        if (prefs.GetTheme() == 0) {
            img_tick_1.visibility = View.VISIBLE
        } else if (prefs.GetTheme() == resources.getColor(R.color.color_1)) {
            img_tick_1.visibility = View.VISIBLE
        } else if (prefs.GetTheme() == resources.getColor(R.color.color_2)) {
            img_tick_2.visibility = View.VISIBLE
        } else if (prefs.GetTheme() == resources.getColor(R.color.color_3)) {
            img_tick_3.visibility = View.VISIBLE
        } else if (prefs.GetTheme() == resources.getColor(R.color.color_4)) {
            img_tick_4.visibility = View.VISIBLE
        } else if (prefs.GetTheme() == resources.getColor(R.color.color_5)) {
            img_tick_5.visibility = View.VISIBLE
        } else if (prefs.GetTheme() == resources.getColor(R.color.color_6)) {
            img_tick_6.visibility = View.VISIBLE
        }
    }

    /**
     * super.onBackPressed is never called because both branches handle navigation themselves.
     */
    @SuppressLint("MissingSuperCall")
    override fun onBackPressed() {
        // With the overlay open, back only closes it and stops playback; a second press then
        // leaves the screen.
        if (re_video.visibility == View.VISIBLE) {
            re_video.visibility = View.GONE
            video_ads.stopPlayback()
        } else {
            startActivity(Intent(this@Setting, MainActivity::class.java))
            finish()
        }
    }

    /**
     * Runs each time the screen returns to the foreground, for example after the shop, so the pro
     * or demo label reflects the latest stored subscription flag.
     */
    override fun onResume() {
        super.onResume()
        if (prefs.GetSubscription()) {
            txt_pro.text = getString(R.string.version_pro)
            // Only subscribers trigger the network request; demo users get the static shop text
            // instead.
            GetSubscription()
        } else {
            txt_pro.text = getString(R.string.version_demo)
            txt_subs.text = getString(R.string.shop_ver_pro)
        }
    }

    override fun attachBaseContext(newBase: Context?) {
        // Wrapping the base context lets ViewPump take part in view inflation for this activity;
        // the !! throws if the system passes a null context.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))
    }
}
