/*
 * Shows a language picker dialog with seven radio buttons, each bound to a language code.
 * LanguageDialog must run first, because it sets the lateinit fields (activity, Prefs, dialog,
 * panel and radios) that every other method reads. Tapping a radio clears all seven and checks the
 * tapped one. SetLangouch then slides the panel out, applies the locale to the activity's base
 * resources, saves the code through Prefs and recreates the activity. On the next open, the saved
 * code pre-checks the matching radio.
 */
package com.app.storyfont.dialog

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RelativeLayout
import com.app.storyfont.R
import com.app.storyfont.model.Prefs
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo
import java.util.Locale

class DialogLanguage {
    lateinit var dialog: Dialog
    lateinit var re_up: RelativeLayout
    lateinit var act: Activity
    lateinit var radio_1: RadioButton
    lateinit var radio_2: RadioButton
    lateinit var radio_3: RadioButton
    lateinit var radio_4: RadioButton
    lateinit var radio_5: RadioButton
    lateinit var radio_6: RadioButton
    lateinit var radio_7: RadioButton
    lateinit var prefs: Prefs

    fun LanguageDialog(activity: Activity) {

        this.act = activity
        prefs = Prefs()
        prefs.Main(activity)

        dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_lang)
        dialog.setCancelable(true)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        re_up = dialog.findViewById(R.id.re_up)
        // The panel starts hidden so it does not show in place before AnimationIn makes it visible
        // and slides it up 100 ms later.
        re_up.visibility = View.INVISIBLE

        radio_1 = dialog.findViewById(R.id.radio_1)
        // Each radio is handled on its own rather than as a group, so SetRadio clears all seven
        // before the tapped one is checked again.
        radio_1.setOnClickListener {
            SetRadio()
            radio_1.isChecked = true
            SetLangouch("en")
        }

        radio_2 = dialog.findViewById(R.id.radio_2)
        radio_2.setOnClickListener {
            SetRadio()
            radio_2.isChecked = true
            SetLangouch("fa")
        }

        radio_3 = dialog.findViewById(R.id.radio_3)
        radio_3.setOnClickListener {
            SetRadio()
            radio_3.isChecked = true
            SetLangouch("ar")
        }

        radio_4 = dialog.findViewById(R.id.radio_4)
        radio_4.setOnClickListener {
            SetRadio()
            radio_4.isChecked = true
            SetLangouch("hi")
        }

        radio_5 = dialog.findViewById(R.id.radio_5)
        radio_5.setOnClickListener {
            SetRadio()
            radio_5.isChecked = true
            SetLangouch("tr")
        }

        radio_6 = dialog.findViewById(R.id.radio_6)
        radio_6.setOnClickListener {
            SetRadio()
            radio_6.isChecked = true
            SetLangouch("ru")
        }

        radio_7 = dialog.findViewById(R.id.radio_7)
        radio_7.setOnClickListener {
            SetRadio()
            radio_7.isChecked = true
            SetLangouch("zh")
        }

        // If the stored code matches none of the seven branches, the dialog opens with no radio
        // checked.
        when (prefs.GetLanguageApp()) {
            "en" -> radio_1.isChecked = true
            "fa" -> radio_2.isChecked = true
            "ar" -> radio_3.isChecked = true
            "hi" -> radio_4.isChecked = true
            "tr" -> radio_5.isChecked = true
            "ru" -> radio_6.isChecked = true
            "zh" -> radio_7.isChecked = true
        }

        val img_close: ImageView = dialog.findViewById(R.id.img_close)
        img_close.setOnClickListener {
            AnimationOut()
        }

        AnimationIn()
        // Returning true consumes every key event, so the dialog's own Back handling never runs.
        // Back closes it only on ACTION_UP, which keeps one press from starting the slide-out
        // twice.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                AnimationOut()
            }
            true
        }

        val displayMetrics = activity.resources.displayMetrics
        val width = displayMetrics.widthPixels
        val window = dialog.window
        // The window is stretched to the full screen width in pixels, and its height wraps the
        // content.
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    fun SetLangouch(str: String) {
        // The dialog is dismissed 300 ms after this call, before the recreate posted 350 ms later
        // below.
        AnimationOut()
        val locale = Locale(str)
        Locale.setDefault(locale)
        val config = Configuration()
        config.setLocale(locale)
        // A new Configuration is passed that holds nothing but the chosen locale, and it is
        // applied to the base context's resources.
        act.baseContext.resources.updateConfiguration(config, act.baseContext.resources.displayMetrics)

        prefs.SetLanguageApp(str)
        Handler().postDelayed({ act.recreate() }, 350)
    }

    /**
     * SetRadio unchecks all seven radios, so at most one is checked once a click handler sets its
     * own.
     */
    fun SetRadio() {
        radio_1.isChecked = false
        radio_2.isChecked = false
        radio_3.isChecked = false
        radio_4.isChecked = false
        radio_5.isChecked = false
        radio_6.isChecked = false
        radio_7.isChecked = false
    }


    fun AnimationIn() {
        // The 100 ms delay runs before the panel is made visible and the 400 ms slide-up starts.
        Handler().postDelayed(Runnable {
            re_up.visibility = View.VISIBLE
            YoYo.with(Techniques.SlideInUp).duration(400).repeat(0).playOn(re_up)
        }, 100)
    }

    fun AnimationOut() {
        YoYo.with(Techniques.SlideOutDown).duration(300).repeat(0).playOn(re_up)
        // The delay equals the 300 ms slide-out, so the panel is hidden and the dialog dismissed
        // only after the animation ends.
        Handler().postDelayed(Runnable {
            re_up.visibility = View.INVISIBLE
            dialog.dismiss()
        }, 300)
    }

}
