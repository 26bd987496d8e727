/*
 * Builds and runs a dialog with two tabs, stickers and backgrounds, each showing the user's
 * imported images above a list fetched from the server. OnlineDialog inflates the views, wires the
 * tab and import buttons, starts the slide-in animation and starts the sticker fetch; GetBack runs
 * when the background tab is tapped while its list is empty. Each fetch first fills its import row
 * from Prefs, then groups the server answer into sections in array_sticker or array_back and hands
 * that list to a new RecaicleAdapterOnline. AddFavorit redraws rows in those adapters, so it
 * depends on the matching fetch having finished with a non-empty answer. AnimationOut plays the
 * exit and then dismisses the dialog.
 */
package com.app.storyfont.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.storyfont.App
import com.app.storyfont.R
import com.app.storyfont.activity.MainActivity
import com.app.storyfont.api.ApiInterface
import com.app.storyfont.api.RetrofitClient
import com.app.storyfont.api.ServerData
import com.app.storyfont.model.CustomBackImport
import com.app.storyfont.model.CustomStickerImport
import com.app.storyfont.model.Prefs
import com.app.storyfont.model.RecaicleAdapterOnline
import com.app.storyfont.model.RecaicleOnline
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every field is lateinit and gets its value in OnlineDialog or in a fetch callback, so
 * OnlineDialog must run before any other method here.
 */
class DialogOnline {
    lateinit var dialog: Dialog
    /**
     * Working section shared by both fetch callbacks. Each response first sets it to the header
     * row, then replaces it whenever a new title starts, and the last section is still held here
     * when the loop ends.
     */
    lateinit var recaicleOnline: RecaicleOnline
    /**
     * Panel that slides in and out. It starts INVISIBLE so that nothing shows before AnimationIn's
     * delayed slide.
     */
    lateinit var re_up: RelativeLayout
    lateinit var adapter_sticker: RecaicleAdapterOnline
    lateinit var adapter_back: RecaicleAdapterOnline
    lateinit var array_sticker: ArrayList<RecaicleOnline>
    lateinit var array_back: ArrayList<RecaicleOnline>
    lateinit var re_sticker: RecyclerView
    lateinit var re_back: RecyclerView
    /**
     * Replaced with a new manager on every successful fetch, because one LinearLayoutManager
     * cannot be attached to two RecyclerViews at once.
     */
    lateinit var layoutManager: LinearLayoutManager
    lateinit var prefs: Prefs
    lateinit var progress: ProgressBar
    lateinit var act: Activity
    lateinit var li_import_sticker:LinearLayout
    lateinit var li_import_back:LinearLayout
    /**
     * Builds the whole dialog, shows it and starts the sticker fetch. Both import buttons cast the
     * activity to MainActivity, so the caller must pass a MainActivity.
     */
    fun OnlineDialog(activity: Activity) {
        act=activity
        prefs= Prefs()
        prefs.Main(activity)
        dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_online)
        dialog.setCancelable(true)
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))



        re_up = dialog.findViewById(R.id.re_up)
        re_up.visibility=View.INVISIBLE
        progress=dialog.findViewById(R.id.progress)

        array_sticker= ArrayList()
        array_back= ArrayList()

        li_import_sticker=dialog.findViewById(R.id.li_import_sticker)
        li_import_back=dialog.findViewById(R.id.li_import_back)
        re_back=dialog.findViewById(R.id.re_back)
        // Stickers is the default tab: its list is visible and the background list stays hidden
        // until txt_back is tapped.
        re_back.visibility=View.GONE
        re_sticker=dialog.findViewById(R.id.re_sticker)
        re_sticker.visibility=View.VISIBLE

        val li_import_ba: LinearLayout=dialog.findViewById(R.id.li_import_ba)
        // The gallery pickers live on MainActivity; if any other Activity is passed in, these
        // clicks throw ClassCastException.
        li_import_ba.setOnClickListener {
            (activity as MainActivity).pickGalleryImage()
        }
        val li_import: LinearLayout=dialog.findViewById(R.id.li_import)
        li_import.setOnClickListener {
            (activity as MainActivity).pickGallerySticker()
        }
        val txt_title: TextView =dialog.findViewById(R.id.txt_title)
        txt_title.text=act.resources.getString(R.string.imported)

        val txt_back: TextView =dialog.findViewById(R.id.txt_back)
        val txt_sticker: TextView =dialog.findViewById(R.id.txt_sticker)
        // A tab switch restyles both labels, swaps which list and which import row is visible, and
        // hides the spinner.
        txt_sticker.setOnClickListener {
            txt_sticker.setBackgroundResource(R.drawable.back_tab_kol_true)
            txt_back.setBackgroundResource(0)
            txt_sticker.setTextColor(activity.resources.getColor(R.color.purple_500))
            txt_back.setTextColor(activity.resources.getColor(R.color.white))
            re_back.visibility=View.GONE
            re_sticker.visibility=View.VISIBLE

            progress.visibility = View.GONE

            li_import_sticker.visibility=View.VISIBLE
            li_import_back.visibility=View.GONE
            // The list is fetched only while empty. Stickers are already fetched when the dialog
            // opens, so a tab click refetches if that first fetch has not added anything yet.
            if (array_sticker.size==0){
                GetSticker()
            }
        }


        txt_back.setOnClickListener {
            txt_sticker.setTextColor(activity.resources.getColor(R.color.white))
            txt_sticker.setBackgroundResource(0)
            txt_back.setBackgroundResource(R.drawable.back_tab_kol_true)
            txt_back.setTextColor(activity.resources.getColor(R.color.purple_500))
            re_back.visibility=View.VISIBLE
            re_sticker.visibility=View.GONE
            progress.visibility = View.GONE

            li_import_sticker.visibility=View.GONE
            li_import_back.visibility=View.VISIBLE
            // Backgrounds are fetched for the first time here, on the first tap of this tab, and
            // again on later taps while the list is still empty.
            if (array_back.size==0){
                GetBack()
            }
        }



        // AnimationIn only schedules the slide-in, so the sticker fetch starts at once while the
        // panel is still invisible.
        AnimationIn()
        GetSticker()

        // Returning true for every key consumes it, so back never cancels the dialog directly. On
        // the back key's ACTION_UP, AnimationOut plays the slide-down and dismisses the dialog 300
        // ms later; the ACTION_DOWN of the same press is consumed with no effect.
        dialog.setOnKeyListener { di, i, event ->
            if (i == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP
            ) {
                AnimationOut()
            }
            return@setOnKeyListener true
        }
        val displayMetrics = activity.resources.displayMetrics
        val width = displayMetrics.widthPixels
        // Sets the window to the full screen width with wrap-content height, after setContentView
        // and before show.
        dialog.window?.setLayout(
            width,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        dialog.show()
    }

    /**
     * Shows the imported stickers first, then fetches the online list. The pref value is a
     * comma-separated list of paths relative to App.pathSdcard, and each entry gets its own view
     * in li_import_sticker. Each call replaces the views, and each answer the list.
     */
    fun GetSticker(){
        // Clearing first keeps repeated calls, such as the tab-click refetch, from stacking
        // duplicate import views.
        li_import_sticker.removeAllViews()

        // A non-empty value such as "a.png,b.png" yields two views, whose uri values are
        // App.pathSdcard plus "a.png" and App.pathSdcard plus "b.png".
        if (prefs.GetImport("sticker") != "") {
            val txt = prefs.GetImport("sticker")
            val arraytxt = txt.split(",")
            for (i in arraytxt.indices) {
                val sticker = CustomStickerImport(act)
                sticker.uri = App.pathSdcard + arraytxt[i]

                Glide.with(act).load(App.pathSdcard + arraytxt[i])
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A file that no longer loads is hidden instead of being left as a
                            // blank tile. Returning false still lets Glide run its own failure
                            // handling on the target.
                            sticker.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    }).into(sticker.img_sticker)
                li_import_sticker.addView(sticker)

            }
        }

        // The spinner covers the network call and is hidden again in both callbacks.
        progress.visibility = View.VISIBLE


        // A new ApiInterface proxy is created on each call. Retrofit's enqueue runs the request
        // off the main thread and, on Android, delivers the callbacks on the main thread.
        val retrofit = RetrofitClient.getRetrofitInstance()!!
        val apiInterface = retrofit.create(ApiInterface::class.java)
        val call = apiInterface.get_sticker()
        call.enqueue(object : Callback<List<ServerData.Date>> {
            override fun onResponse(call: Call<List<ServerData.Date>>, response: Response<List<ServerData.Date>>) {
                progress.visibility = View.GONE
                // A non-2xx answer only shows the error toast, and the previous list and adapter
                // stay as they were. A null or empty body also leaves them untouched, and no toast
                // is shown.
                if (!response.isSuccessful) App.ShowToastError(act.getString(R.string.internet))
                if (response.isSuccessful) {
                    if (response.body()!=null) {
                        if (!response.body()!!.isEmpty()) {
                            var nam_cat: String? = ""
                            val body: List<ServerData.Date> =response.body()!!
                            // The list is cleared only after a usable answer arrives, so a failed
                            // refetch keeps the old rows.
                            array_sticker.clear()
                            // Row 0 is this header row. Its url field holds a string resource
                            // rather than an image address, and it goes into the same list the
                            // adapter receives.
                            recaicleOnline = RecaicleOnline()
                            recaicleOnline.id =0
                            recaicleOnline.title = "sticker"
                            recaicleOnline.url = act.getString(R.string.title_sticket)
                            array_sticker.add(recaicleOnline)
                            // consecutive items with the same title form one section
                            for (i in body.indices) {
                                if (nam_cat!=body[i].title){
                                    // At i == 0, recaicleOnline is still the header that was
                                    // already added, so the i>0 check keeps it from being added
                                    // twice. Trace with titles A, A, B: i=0 opens section A, i=1
                                    // adds to A, and i=2 adds A, which now holds 2 images, then
                                    // opens B.
                                    if (i>0&&recaicleOnline.array_image.size >0) {
                                        array_sticker.add(recaicleOnline)
                                    }
                                    recaicleOnline = RecaicleOnline()
                                    recaicleOnline.title = body[i].title;
                                    recaicleOnline.id =body[i].id!!;
                                    nam_cat=body[i].title!!
                                }

                                val onlineRecycle= RecaicleOnline()
                                onlineRecycle.url = body[i].url
                                onlineRecycle.id =body[i].id!!;
                                onlineRecycle.name_pic =body[i].name_pic
                                onlineRecycle.title = "sticker"
                                recaicleOnline.array_image.add(onlineRecycle)

                            }
                            // The loop never adds the section that is still open, so the last one
                            // is marked isEnd and added here. With titles A, A, B the list becomes
                            // header, A, B.
                            recaicleOnline.isEnd = true
                            array_sticker.add(recaicleOnline)
                            progress.visibility = View.GONE

                            layoutManager = LinearLayoutManager(act)
                            re_sticker.layoutManager = layoutManager
                            adapter_sticker = RecaicleAdapterOnline(act, array_sticker)
                            re_sticker.adapter = adapter_sticker
                            // Scrolling one pixel down and then back up leaves the freshly
                            // attached list at zero net movement.
                            re_sticker.smoothScrollBy(0, 1)
                            re_sticker.smoothScrollBy(0, -1)
                        }
                    }else{
                        progress.visibility = View.GONE
                    }

                }
            }

            // A network or parsing failure is logged, the spinner is hidden and a toast is shown;
            // neither list is changed.
            override fun onFailure(call: Call<List<ServerData.Date>>, t: Throwable) {
                t.printStackTrace()
                Log.e(App.logName, t.toString())

                progress.visibility = View.GONE
                App.ShowToastError(act.getString(R.string.internet))
            }
        })
    }
    /**
     * Follows the same flow as GetSticker but for backgrounds, writing to li_import_back,
     * array_back and re_back. It uses get_background, the "back" title and CustomBackImport views,
     * applies centerCrop to imported previews, and copies url_orginal onto each server item.
     */
    fun GetBack(){
        li_import_back.removeAllViews()

        if (prefs.GetImport("back") != "") {
            val txt = prefs.GetImport("back")
            val arraytxt = txt.split(",")
            for (i in arraytxt.indices) {
                val back = CustomBackImport(act)
                back.uri = App.pathSdcard + arraytxt[i]

                Glide.with(act).load(App.pathSdcard + arraytxt[i]).centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            back.visibility = View.GONE
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            return false
                        }
                    }).into(back.img_sticker)
                li_import_back.addView(back)

            }
        }

        progress.visibility = View.VISIBLE


        val retrofit = RetrofitClient.getRetrofitInstance()!!
        val apiInterface = retrofit.create(ApiInterface::class.java)
        val call = apiInterface.get_background()
        call.enqueue(object : Callback<List<ServerData.Date>> {
            override fun onResponse(call: Call<List<ServerData.Date>>, response: Response<List<ServerData.Date>>) {
                progress.visibility = View.GONE
                if (!response.isSuccessful) App.ShowToastError(act.getString(R.string.internet))
                if (response.isSuccessful) {
                    if (response.body()!=null) {
                        if (!response.body()!!.isEmpty()) {
                            var nam_cat: String? = ""
                            val body: List<ServerData.Date> =response.body()!!
                            array_back.clear()
                            // Uses the same recaicleOnline field as GetSticker. Both callbacks run
                            // on the main thread, so each one finishes its grouping before the
                            // other can start.
                            recaicleOnline = RecaicleOnline()
                            recaicleOnline.id =0
                            recaicleOnline.title = "back"
                            recaicleOnline.url = act.getString(R.string.title_back)
                            array_back.add(recaicleOnline)
                            // consecutive items with the same title form one section
                            for (i in body.indices) {
                                if (nam_cat!=body[i].title){
                                    if (i>0&&recaicleOnline.array_image.size >0) {
                                        array_back.add(recaicleOnline)
                                    }
                                    recaicleOnline = RecaicleOnline()
                                    recaicleOnline.title = body[i].title;
                                    recaicleOnline.id =body[i].id!!;
                                    nam_cat=body[i].title!!
                                }

                                val onlineRecycle= RecaicleOnline()
                                onlineRecycle.url = body[i].url
                                onlineRecycle.id =body[i].id!!;
                                // url_orginal is copied only for backgrounds; sticker items leave
                                // it unset.
                                onlineRecycle.url_orginal =body[i].url_orginal
                                onlineRecycle.name_pic =body[i].name_pic
                                onlineRecycle.title = "back"
                                recaicleOnline.array_image.add(onlineRecycle)

                            }
                            recaicleOnline.isEnd = true
                            array_back.add(recaicleOnline)
                            progress.visibility = View.GONE

                            layoutManager = LinearLayoutManager(act)
                            re_back.layoutManager = layoutManager
                            adapter_back = RecaicleAdapterOnline(act, array_back)
                            re_back.adapter = adapter_back
                            re_back.smoothScrollBy(0, 1)
                            re_back.smoothScrollBy(0, -1)
                        }
                    }else{
                        progress.visibility = View.GONE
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
     * Redraws row 0 of the chosen list, the favourites row built first in each fetch, and the
     * item's own row.
     */
    fun AddFavorit(sticker:Boolean,pos:Int){

        // pos is an adapter position in which the header takes row 0, so the first server section
        // sits at 1. Both adapters are lateinit, so the chosen tab must have had a successful,
        // non-empty fetch before this is called.
        if (sticker){
            adapter_sticker.notifyItemChanged(0)
            adapter_sticker.notifyItemChanged(pos)
        }else{
            adapter_back.notifyItemChanged(0)
            adapter_back.notifyItemChanged(pos)
        }

    }
    fun AnimationIn() {
        // Handler() binds to the calling thread's looper, which is the main thread here. After the
        // 100 ms delay, re_up is made visible and slides up over 400 ms.
        Handler().postDelayed({
            re_up.visibility = View.VISIBLE
            YoYo.with(Techniques.SlideInUp)
                .duration(400)
                .repeat(0)
                .playOn(re_up)
        }, 100)
    }

    fun AnimationOut() {
        YoYo.with(Techniques.SlideOutDown)
            .duration(300)
            .repeat(0)
            .playOn(re_up)
        // The delay matches the 300 ms animation, so the panel is hidden and the dialog dismissed
        // only after it has slid out.
        Handler().postDelayed({
            re_up.visibility = View.INVISIBLE
            dialog.dismiss()
        }, 300)
    }
}
