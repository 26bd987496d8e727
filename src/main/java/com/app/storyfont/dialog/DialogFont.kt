/*
 * Shows a dialog listing fonts fetched from a server, grouped into one section per language.
 * FontDialog builds the dialog, slides the panel in and starts GetFont, whose asynchronous
 * callback appends CustomFontLang section views into li_font and fills each section's array_font.
 * SetAdapter replaces the section list with a RecyclerView of one array. The close button or back
 * key either returns from that list to the sections or, when the sections are showing, plays
 * AnimationOut and dismisses. All views are lateinit fields set by FontDialog, so it must run
 * before any other method, and UpdateNoti also needs SetAdapter to have run first.
 */
package com.app.storyfont.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.storyfont.App
import com.app.storyfont.R
import com.app.storyfont.activity.MainActivity
import com.app.storyfont.api.ApiInterface
import com.app.storyfont.api.RetrofitClient
import com.app.storyfont.api.ServerData
import com.app.storyfont.model.CustomFontLang
import com.app.storyfont.model.Prefs
import com.app.storyfont.model.RecaicleAdapterFont
import com.app.storyfont.model.RecaicleInfo
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class DialogFont {

    lateinit var act: Activity
    lateinit var prefs: Prefs
    lateinit var dialog: Dialog
    lateinit var re_up: RelativeLayout
    lateinit var re_font: RecyclerView
    lateinit var progress: ProgressBar
    lateinit var li_font: LinearLayout
    /**
     * Section currently being filled by GetFont; it is replaced each time a new title run starts,
     * so after the loop it refers to the last section.
     */
    lateinit var customFontLang: CustomFontLang
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: RecaicleAdapterFont

    fun FontDialog(activity: Activity) {
        act = activity
        prefs = Prefs()
        prefs.Main(activity)

        dialog = Dialog(act)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_font)
        dialog.setCancelable(true)
        val window: Window? = dialog.window
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        re_up = dialog.findViewById(R.id.re_up)
        // Kept invisible until AnimationIn reveals it, so the panel does not show before its
        // slide-in starts.
        re_up.visibility = View.INVISIBLE
        re_font = dialog.findViewById(R.id.re_font)
        progress = dialog.findViewById(R.id.progress)
        li_font = dialog.findViewById(R.id.li_font)

        val img_close = dialog.findViewById<ImageView>(R.id.img_close)
        img_close.setOnClickListener {
            // Two-level close: with the sections showing, the dialog is dismissed; with the font
            // list showing, it goes back to the sections and the dialog stays open.
            if (li_font.visibility == View.VISIBLE) {
                AnimationOut()
            } else {
                re_font.visibility = View.GONE
                li_font.visibility = View.VISIBLE
            }
        }
        AnimationIn()

        GetFont()

        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Only ACTION_UP acts, so one back press triggers once rather than on both down
                // and up.
                if (event.action == KeyEvent.ACTION_UP) {
                    if (li_font.visibility == View.VISIBLE) {
                        AnimationOut()
                    } else {
                        re_font.visibility = View.GONE
                        li_font.visibility = View.VISIBLE
                    }
                }
            }
            // Returning true for every key means the dialog consumes all key events itself, so its
            // default back-key cancel never runs.
            true
        }

        val displaymetrics = act.resources.displayMetrics
        val width: Int = displaymetrics.widthPixels
        // The dialog spans the full display width, and its height wraps its content.
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.show()
    }

    fun GetFont() {
        // The progress bar stays visible until the callback; both onResponse and onFailure hide
        // it. A non-success response shows an error toast, while a successful response with a null
        // body shows nothing.
        progress.visibility = View.VISIBLE
        val retrofit: Retrofit = RetrofitClient.getRetrofitInstance()!!
        val api = retrofit.create(ApiInterface::class.java)
        val call = api.get_all_font()
        call.enqueue(object : Callback<List<ServerData.Date>> {

            override fun onResponse(call: Call<List<ServerData.Date>>, response: Response<List<ServerData.Date>>) {
                progress.visibility = View.GONE
                if (!response.isSuccessful) App.ShowToastError(act.getString(R.string.internet))
                if (response.isSuccessful && response.body() != null) {
                    val list = response.body()!!
                    // An empty list adds no sections.
                    if (list.isNotEmpty()) {
                        progress.visibility = View.GONE
                        var check = ""
                        var count = 0
                        val size = list.size
                        // Items are grouped by runs of equal title, so the server list must be
                        // ordered by title; a title that reappears later starts a second section.
                        // Example: titles A, A, B create section A, whose count of 2 is written
                        // when B starts, then section B, whose count of 1 is written after the
                        // loop.
                        for (i in 0 until size) {
                            // A new language section starts whenever the title changes
                            if (check != list[i].title) {
                                check = list[i].title!!
                                // The first section has no predecessor to finalize, and
                                // customFontLang is still uninitialized at i = 0.
                                if (i > 0) {
                                    customFontLang.txt_count.text = "$count Fonts"
                                }
                                count = 0
                                customFontLang = CustomFontLang(act)
                                // Known titles map to string resources; any other title leaves
                                // txt_name unchanged.
                                if (list[i].title == "فارسی") {
                                    customFontLang.txt_name.text = act.getString(R.string.farsi)
                                } else if (list[i].title == "انگلیسی") {
                                    customFontLang.txt_name.text = act.getString(R.string.english)
                                } else if (list[i].title == "عربی") {
                                    customFontLang.txt_name.text = act.getString(R.string.arabic)
                                } else if (list[i].title == "ترکیه") {
                                    customFontLang.txt_name.text = act.getString(R.string.turkis)
                                } else if (list[i].title == "هندی") {
                                    customFontLang.txt_name.text = act.getString(R.string.indian)
                                } else if (list[i].title == "روسیه") {
                                    customFontLang.txt_name.text = act.getString(R.string.russia)
                                } else if (list[i].title == "چینی") {
                                    customFontLang.txt_name.text = act.getString(R.string.chinese)
                                }
                                // The section subtitle comes from the type_name of the section's
                                // first item.
                                customFontLang.txt_name_font.text = list[i].type_name
                                li_font.addView(customFontLang)
                            }
                            count++
                            val info = RecaicleInfo()
                            info.setTitle(list[i].title)
                            info.setId(list[i].id!!)
                            info.setFont(list[i].font)
                            info.setNewFont(list[i].newFont!!)
                            info.setName(list[i].image)
                            info.setLook(list[i].look!!)
                            info.setImage(list[i].image)
                            info.setType_name(list[i].type_name)
                            customFontLang.array_font.add(info)
                        }
                        // Writes the count of the last section, which the loop itself never
                        // finalizes.
                        customFontLang.txt_count.text = "$count Fonts"
                    }
                }
            }

            override fun onFailure(call: Call<List<ServerData.Date>>, t: Throwable) {
                t.printStackTrace()
                Log.e(App.logName, t.toString())
                progress.visibility = View.GONE
                App.ShowToastError(act.getString(R.string.internet))
            }
        })
    }

    /**
     * Hides the sections and shows the array through a new layout manager and adapter on each
     * call. The two opposite one-pixel scrolls leave the net position unchanged.
     */
    fun SetAdapter(array: List<RecaicleInfo>) {
        re_font.visibility = View.VISIBLE
        li_font.visibility = View.GONE
        layoutManager = LinearLayoutManager(act)
        re_font.layoutManager = layoutManager
        adapter = RecaicleAdapterFont(act, array)
        re_font.adapter = adapter
        re_font.smoothScrollBy(0, 1)
        re_font.smoothScrollBy(0, -1)
    }

    /**
     * Refreshes the current list, then after 500 ms asks the host activity to rebuild its own
     * list. act must be a MainActivity or the cast throws, and adapter must already be set by
     * SetAdapter.
     */
    fun UpdateNoti() {
        adapter.notifyDataSetChanged()
        Handler().postDelayed({
            (act as MainActivity).fontDate.SetRecycle()
        }, 500)
    }

    /**
     * The reveal waits 100 ms, then the panel slides up over 400 ms.
     */
    fun AnimationIn() {
        Handler().postDelayed(Runnable {
            re_up.visibility = View.VISIBLE
            YoYo.with(Techniques.SlideInUp).duration(400).repeat(0).playOn(re_up)
        }, 100)
    }

    /**
     * Dismissal waits 300 ms, the same length as the slide-out, so the animation finishes before
     * the dialog closes.
     */
    fun AnimationOut() {
        YoYo.with(Techniques.SlideOutDown).duration(300).repeat(0).playOn(re_up)
        Handler().postDelayed(Runnable {
            re_up.visibility = View.INVISIBLE
            dialog.dismiss()
        }, 300)
    }

}
