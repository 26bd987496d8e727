/*
 * Builds the font, text-colour and background pickers for a story editing screen, using views
 * found in the hosting Activity. Main wires the views, then draws the font strip from files
 * already on disk before it asks the server for the font list and the background list. Each font's
 * metadata is saved in Prefs as a comma-joined entry keyed by file name. Missing font files are
 * then fetched one after another, driven by the count index, and the strip is rebuilt when the
 * last one is handled. ShowColor, ShowBackground and ShowFont switch which of the three panels is
 * visible.
 */
package com.app.storyfont.model

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.storyfont.App
import com.app.storyfont.R
import com.app.storyfont.activity.MainActivity
import com.app.storyfont.api.ApiInterface
import com.app.storyfont.api.RetrofitClient
import com.app.storyfont.api.ServerData
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

import java.io.File

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * Every lateinit field is assigned in Main or in the methods it calls, so Main must run before any
 * other member is used.
 */
class FontDate {

    lateinit var act: Activity
    lateinit var prefs: Prefs
    lateinit var img_sample: ImageView
    lateinit var re_font: RecyclerView
    lateinit var progress_bar_font: ProgressBar
    /**
     * Refilled by GetFont and walked by DownloadFont through the count index.
     */
    lateinit var array_date: ArrayList<ServerData.Date>
    lateinit var array_color: ArrayList<Int?>
    lateinit var recaicleInfo: RecaicleInfo
    lateinit var arrayInfo: ArrayList<RecaicleInfo>
    lateinit var layoutManager: LinearLayoutManager
    lateinit var adapter: RecaicleAdapter
    /**
     * Number of entries in arrayInfo; it starts at 2 because SetRecycle adds two fixed entries, so
     * a value of 2 means no font row has been added yet.
     */
    var conter = 2
    lateinit var li_color: LinearLayout
    lateinit var li_background: LinearLayout
    var title = ""
    /**
     * Index of the next array_date item for DownloadFont; nothing shown here resets it to zero.
     */
    var count = 0
    /**
     * Holds one CustomBack view per background returned by GetBackFont, in server order.
     */
    lateinit var array_all_image: ArrayList<CustomBack>

    /**
     * Order matters: SetRecycle shows fonts that are already on disk, and SetColor fills the
     * palette that ShowColor needs later. GetFont and GetBackFont return at once, and their
     * results arrive later through callbacks.
     */
    fun Main(activity: Activity) {
        act = activity
        prefs = Prefs()
        prefs.Main(act)
        progress_bar_font = act.findViewById(R.id.progress_bar_font)
        img_sample = act.findViewById(R.id.img_sample)
        li_color = act.findViewById(R.id.li_color)
        li_color.visibility = View.GONE
        li_background = act.findViewById(R.id.li_background)
        li_background.visibility = View.GONE
        re_font = act.findViewById(R.id.re_font)

        // Tapping the sample image opens a colour picker, and the chosen colour goes to
        // MainActivity under the "color" key.
        img_sample.setOnClickListener {
            val up = ColorPickerPopUp(activity)
            up.setShowAlpha(true)
                    .setDefaultColor(act.resources.getColor(R.color.black))
                    .setDialogTitle(act.getString(R.string.select_color))
                    .setNegativeButtonText(act.getString(R.string.close))
                    .setPositiveButtonText(act.getString(R.string.ok))
                    .setOnPickColorListener(object : ColorPickerPopUp.OnPickColorListener {
                        override fun onColorPicked(color: Int) {
                            (activity as MainActivity).SetChangeSetting(color, "color")
                        }

                        override fun onCancel() {
                            up.dismissDialog()
                        }
                    }).show()
        }
        // This first pass uses only files and Prefs entries from earlier runs, so the strip can
        // show something before the network replies.
        SetRecycle()

        SetColor()
        GetFont()
        GetBackFont()
    }

    /**
     * Fills the swatch list with 36 palette colours taken from resources, in insertion order;
     * ShowColor adds them as views in the same order.
     */
    fun SetColor() {
        array_color = ArrayList()
        array_color.add(act.resources.getColor(R.color.palet_1))
        array_color.add(act.resources.getColor(R.color.palet_2))
        array_color.add(act.resources.getColor(R.color.palet_3))
        array_color.add(act.resources.getColor(R.color.palet_4))
        array_color.add(act.resources.getColor(R.color.palet_5))
        array_color.add(act.resources.getColor(R.color.palet_6))
        array_color.add(act.resources.getColor(R.color.palet_7))
        array_color.add(act.resources.getColor(R.color.palet_8))
        array_color.add(act.resources.getColor(R.color.palet_10))
        array_color.add(act.resources.getColor(R.color.palet_11))
        array_color.add(act.resources.getColor(R.color.palet_12))
        array_color.add(act.resources.getColor(R.color.palet_13))
        array_color.add(act.resources.getColor(R.color.palet_14))
        array_color.add(act.resources.getColor(R.color.palet_15))
        array_color.add(act.resources.getColor(R.color.palet_16))
        array_color.add(act.resources.getColor(R.color.palet_17))
        array_color.add(act.resources.getColor(R.color.palet_18))
        array_color.add(act.resources.getColor(R.color.palet_19))
        array_color.add(act.resources.getColor(R.color.palet_20))
        array_color.add(act.resources.getColor(R.color.palet_21))
        array_color.add(act.resources.getColor(R.color.palet_22))
        array_color.add(act.resources.getColor(R.color.palet_23))
        array_color.add(act.resources.getColor(R.color.palet_24))
        array_color.add(act.resources.getColor(R.color.palet_25))
        array_color.add(act.resources.getColor(R.color.palet_26))
        array_color.add(act.resources.getColor(R.color.palet_27))
        array_color.add(act.resources.getColor(R.color.palet_28))
        array_color.add(act.resources.getColor(R.color.palet_29))
        array_color.add(act.resources.getColor(R.color.palet_30))
        array_color.add(act.resources.getColor(R.color.palet_31))
        array_color.add(act.resources.getColor(R.color.palet_32))
        array_color.add(act.resources.getColor(R.color.palet_33))
        array_color.add(act.resources.getColor(R.color.palet_34))
        array_color.add(act.resources.getColor(R.color.palet_35))
        array_color.add(act.resources.getColor(R.color.palet_36))
        array_color.add(act.resources.getColor(R.color.palet_37))
    }

    /**
     * Clears array_date, then requests the font list asynchronously. A failed call shows a toast
     * and leaves the list empty.
     */
    fun GetFont() {
        array_date = ArrayList()
        val retrofit = RetrofitClient.getRetrofitInstance()!!
        val apiInterface: ApiInterface = retrofit.create(ApiInterface::class.java)
        val call: Call<List<ServerData.Date>> = apiInterface.get_font()
        call.enqueue(object : Callback<List<ServerData.Date>> {
            override fun onResponse(call: Call<List<ServerData.Date>>, response: Response<List<ServerData.Date>>) {
                // Both a null body and an empty list fall through, so no entries are stored and no
                // download starts.
                if (response.isSuccessful && response.body() != null) {
                    if (response.body()!!.isNotEmpty()) {
                        array_date.addAll(response.body()!!)
                        val data: List<ServerData.Date> = response.body()!!

                        // SetRecycle later reads GetLanguage() back as a comma-separated list of
                        // titles, and that list sets the order of the language groups in the
                        // strip.
                        prefs.SetLanguage("انگلیسی")

                        for (i in data.indices) {
                            // stored as "id,title,image,look,newFont,font"
                            var entry = data[i].getId().toString() + ","
                            entry += data[i].getTitle() + ","
                            entry += data[i].getImage() + ","
                            entry += data[i].getLook().toString() + ","
                            entry += data[i].getNewFont().toString() + ","
                            entry += data[i].getFont()
                            // The key is the bare font file name. SetRecycle looks entries up by
                            // File.name, so this key must match the name DownloadFont saves under
                            // App.pathFont.
                            prefs.SetFontData("" + data[i].getFont(), entry)
                            prefs.SetLanguage(data[i].getTitle()!!)
                        }
                        // The progress bar stays visible until DownloadFont runs past the last
                        // item and hides it.
                        progress_bar_font.visibility = View.VISIBLE
                        DownloadFont()
                    }
                }
            }

            override fun onFailure(call: Call<List<ServerData.Date>>, t: Throwable) {
                t.printStackTrace()
                Log.e(App.logName, t.toString())
                App.ShowToastError(act.getString(R.string.internet))
            }
        })
    }

    /**
     * Requests the background list asynchronously and appends one CustomBack per item to
     * li_background; a failure only shows a toast.
     */
    fun GetBackFont() {
        val retrofit: Retrofit = RetrofitClient.getRetrofitInstance()!!
        val apiInterface: ApiInterface = retrofit.create(ApiInterface::class.java)
        val call: Call<List<ServerData.Date>> = apiInterface.get_back_font()
        call.enqueue(object : Callback<List<ServerData.Date>> {
            override fun onResponse(call: Call<List<ServerData.Date>>, response: Response<List<ServerData.Date>>) {
                if (response.isSuccessful && response.body() != null) {
                    if (response.body()!!.isNotEmpty()) {
                        val data: List<ServerData.Date> = response.body()!!
                        array_all_image = ArrayList()
                        for (i in 0..data.size - 1) {
                            val back = CustomBack(act)
                            Glide.with(act)
                                    .load(data[i].getImage()!!)
                                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                    .into(back.img_btn)

                            // A type name of "0" gives id 0. Any other name is looked up as a
                            // drawable in this package, and getIdentifier also returns 0 when no
                            // such drawable exists.
                            if (data[i].getType_name() == "0") {
                                back.id = 0
                            } else {
                                back.id = act.resources.getIdentifier(data[i].getType_name(), "drawable", act.packageName)
                            }
                            back.look = data[i].getLook()!!
                            back.index = data[i].getIndex()!!

                            // The lock icon appears only when look equals 1 and the user has no
                            // subscription.
                            if (data[i].getLook() != null) {
                                if (data[i].getLook() == 1) {
                                    if (prefs.GetSubscription() == false) {
                                        back.img_look.visibility = View.VISIBLE
                                    }
                                }
                            }
                            array_all_image.add(back)
                            // Views are appended without clearing li_background, so a second
                            // successful call adds a second set.
                            li_background.addView(back)


                        }
                    }
                }
            }

            override fun onFailure(call: Call<List<ServerData.Date>>, t: Throwable) {
                t.printStackTrace()
                Log.e(App.logName, t.toString())
                App.ShowToastError(act.getString(R.string.internet))
            }
        })
    }

    /**
     * Rebuilds the whole font list from scratch, and each call replaces the adapter with a new
     * one.
     */
    fun SetRecycle() {
        title = ""
        conter = 2
        arrayInfo = ArrayList()

        // Two fixed entries with ids 0 and 1 always open the list, whether or not any font files
        // exist.
        for (i in 0..1) {
            recaicleInfo = RecaicleInfo()
            recaicleInfo.setId(i)
            arrayInfo.add(recaicleInfo)
        }

        // A folder that does not exist yet gives a list that holds only the two fixed entries.
        val sd = File(App.pathFont)
        if (sd.exists()) {
            val files = sd.listFiles()!!
            for (f in files) {
                // Pinned files are added first, in directory listing order, so they come before
                // every language group.
                if (prefs.GetPin(f.name)) {
                    SetData(f, true)
                }
            }
            // For each language title, in stored order, every unpinned file whose stored title
            // matches is added. Example: with titles "A,B" and unpinned files f1(A), f2(B), f3(A),
            // the order is f1, f3, f2.
            if (prefs.GetLanguage() != "") {
                for (j in prefs.GetLanguage().split(",")) {
                    for (h in files.indices) {
                        Log.e(App.logName, files[h].name)
                        var entry = "" + prefs.GetFontData(files[h].name)
                        // Files that have no stored entry, such as leftovers with unknown names,
                        // are skipped.
                        if (entry != "") {
                            if (entry.split(",")[1] == j) {
                                if (prefs.GetPin(files[h].name) == false) {
                                    SetData(files[h], false)
                                }
                            }
                        }
                    }
                }
            }

        }

        layoutManager = LinearLayoutManager(act, RecyclerView.HORIZONTAL, false)
        re_font.setLayoutManager(layoutManager)
        adapter = RecaicleAdapter(act, arrayInfo)
        re_font.setAdapter(adapter)

        // The two scroll calls cancel out, so the net offset is zero.
        re_font.smoothScrollBy(0, 1)
        re_font.smoothScrollBy(0, -1)
    }

    /**
     * Turns one stored entry into a row, reading fields by position in the layout written by
     * GetFont. Files with no entry add nothing and leave conter unchanged.
     */
    fun SetData(f: File, pin: Boolean) {
        var entry = "" + prefs.GetFontData(f.name)
        if (entry != "") {
            val fields = entry.split(",")
            recaicleInfo = RecaicleInfo()
            // For unpinned rows a header is set only when the title differs from the last one
            // seen. Example: three fonts titled A, A, B give end values 1, 0, 1, and the second
            // row gets an empty title.
            if (pin == false) {
                // Known stored titles are mapped to localized string resources, and any other
                // title is shown as it is.
                if (title != fields[1]) {
                    title = fields[1]
                    if (fields[1] == "فارسی") {
                        recaicleInfo.setTitle(act.getString(R.string.farsi))
                    } else if (fields[1] == "انگلیسی") {
                        recaicleInfo.setTitle(act.getString(R.string.english))
                    } else if (fields[1] == "عربی") {
                        recaicleInfo.setTitle(act.getString(R.string.arabic))
                    } else if (fields[1] == "ترکیه") {
                        recaicleInfo.setTitle(act.getString(R.string.turkis))
                    } else if (fields[1] == "هندی") {
                        recaicleInfo.setTitle(act.getString(R.string.indian))
                    } else if (fields[1] == "روسیه") {
                        recaicleInfo.setTitle(act.getString(R.string.russia))
                    } else if (fields[1] == "چینی") {
                        recaicleInfo.setTitle(act.getString(R.string.chinese))
                    } else if (fields[1] == "import") {
                        recaicleInfo.setTitle(act.getString(R.string.importt))
                    } else {
                        recaicleInfo.setTitle(fields[1])
                    }
                    recaicleInfo.setEnd(1)
                } else {
                    recaicleInfo.setTitle("")
                    recaicleInfo.setEnd(0)
                }
            } else if (pin == true && conter == 2) {
                recaicleInfo.setTitle(act.getString(R.string.pin))
                recaicleInfo.setEnd(1)
            }
            // toInt throws if a stored id, look or newFont field is not numeric.
            recaicleInfo.setId(fields[0].toInt())
            recaicleInfo.setName(fields[2])
            recaicleInfo.setLook(fields[3].toInt())
            recaicleInfo.setNewFont(fields[4].toInt())
            recaicleInfo.setFont(fields[5])
            arrayInfo.add(recaicleInfo)
            conter++
        }
    }

    /**
     * Handles the font at index count and moves on only through DownloadFinish. When a
     * DownloadTask is started, this method returns without advancing, so the chain continues only
     * when DownloadFinish is called again.
     */
    fun DownloadFont() {
        if (count < array_date.size) {
            val font = array_date[count].getFont()
            val type_name = array_date[count].getType_name()

            val sd = File(App.pathFont)
            if (!sd.exists()) {
                sd.mkdirs()
            }

            // The file name is appended directly to App.pathFont, so the stored key (the bare font
            // name) must equal the name on disk for SetRecycle to find the entry.
            val sdTag = File(App.pathFont + font)
            // A font name whose canonical path falls outside the font folder, for example one that
            // holds "../", is skipped and nothing is downloaded.
            if (!sdTag.canonicalPath.startsWith(sd.canonicalPath + File.separator)) {
                DownloadFinish()
            } else if (!sdTag.exists()) {
                // Fonts that Prefs marks hidden for this id are skipped, and so are files that
                // already exist.
                if (!prefs.GetHiden(array_date[count].getId()!!)) {
                    DownloadTask(act, null, sdTag.absolutePath, "font", 0)
                            .execute(App.url_font + type_name + "/" + font)
                } else {
                    DownloadFinish()
                }
            } else {
                DownloadFinish()
            }
        } else {
            // After the last index, the strip is rebuilt so that newly downloaded files appear in
            // it.
            progress_bar_font.visibility = View.GONE
            SetRecycle()
        }
    }

    /**
     * Each call moves one step through array_date by recursion, so a run of skipped items nests
     * one call per item.
     */
    fun DownloadFinish() {
        count++
        DownloadFont()
    }

    /**
     * Switches to the colour panel only when it is hidden, so a repeated call does nothing.
     */
    fun ShowColor() {
        if (li_color.visibility == View.GONE) {
            re_font.visibility = View.GONE
            li_color.visibility = View.VISIBLE
            li_background.visibility = View.GONE

            // Swatches are added only while the panel holds its single existing child, so they are
            // built on the first show and not duplicated later.
            if (li_color.childCount == 1) {
                for (i in 0 until array_color.size) {
                    val color = CustomColor(act)
                    color.color = array_color.get(i)!!
                    color.card_color.setCardBackgroundColor(array_color.get(i)!!)
                    li_color.addView(color)
                }
            }
        }
    }

    /**
     * Shows the background panel and hides the other two. The views in it come from GetBackFont,
     * not from this method.
     */
    fun ShowBackground() {
        if (li_background.visibility == View.GONE) {
            re_font.visibility = View.GONE
            li_color.visibility = View.GONE
            li_background.visibility = View.VISIBLE
        }
    }

    /**
     * Brings the font strip back and hides both other panels; nothing changes if the strip is
     * already visible.
     */
    fun ShowFont() {
        if (re_font.visibility == View.GONE) {
            re_font.visibility = View.VISIBLE
            li_color.visibility = View.GONE
            li_background.visibility = View.GONE
        }
    }
}
