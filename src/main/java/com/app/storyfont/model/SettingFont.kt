/*
 * Drives a slide-up settings panel in the host activity's layout. Three seek bars show their
 * values in text views and pass them to MainActivity.SetChangeSetting, tagged "line", "word" or
 * "letter". Main has to run after the activity's layout is in place and before AnimationIn or
 * AnimationOut, which use re_up, the panel's root view. Tapping the area behind the panel or the
 * close icon slides it down and hides it, and taps on li_set are consumed so they do not close it.
 */
package com.app.storyfont.model

import android.app.Activity
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.app.storyfont.R
import com.app.storyfont.activity.MainActivity
import com.daimajia.androidanimations.library.Techniques
import com.daimajia.androidanimations.library.YoYo

class SettingFont {

    lateinit var act: Activity

    lateinit var img_close: ImageView
    lateinit var re_up: RelativeLayout

    lateinit var li_set: LinearLayout

    lateinit var txt_count_1: TextView
    lateinit var txt_count_2: TextView
    lateinit var txt_count_3: TextView

    lateinit var seekBar_1: SeekBar
    lateinit var seekBar_2: SeekBar
    lateinit var seekBar_3: SeekBar

    /**
     * AnimationOut sets this to false, and no code here sets it back to true.
     */
    var active: Boolean = true

    fun Main(activity: Activity) {

        act = activity

        // Swallows clicks so they don't reach the dismissing background
        li_set = act.findViewById(R.id.li_set)
        li_set.setOnClickListener {

        }

        re_up = act.findViewById(R.id.re_up)
        re_up.setOnClickListener {
            AnimationOut()
        }

        img_close = act.findViewById(R.id.img_close)
        img_close.setOnClickListener {
            AnimationOut()
        }

        txt_count_1 = act.findViewById(R.id.txt_count_1)
        txt_count_2 = act.findViewById(R.id.txt_count_2)
        txt_count_3 = act.findViewById(R.id.txt_count_3)

        seekBar_1 = act.findViewById(R.id.seekBar_1)
        seekBar_1.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Shifts the scale so that progress 10 means 0. Progress 13 shows 3 and sends 6f,
                // and progress 7 shows -3 and sends -6f. The maximum comes from the layout,
                // because it is not set here.
                val id = progress - 10
                txt_count_1.text = id.toString()

                (activity as MainActivity).SetChangeSetting(id*2.toFloat(),"line")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })


        seekBar_2 = act.findViewById(R.id.seekBar_2)
        // These calls run before the listener is attached, so setting the 0..10 range does not
        // send an initial value to the activity.
        seekBar_2.setProgress(0)
        seekBar_2.setMax(10)
        seekBar_2.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                txt_count_2.text = progress.toString()
                (activity as MainActivity).SetChangeSetting(progress.toFloat(),"word")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        seekBar_3 = act.findViewById(R.id.seekBar_3)
        // The range is set before the listener is attached, as for seekBar_2, so no callback runs
        // during setup.
        seekBar_3.setMax(10)
        seekBar_3.setProgress(0)
        seekBar_3.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {

                txt_count_3.text = progress.toString()
                (activity as MainActivity).SetChangeSetting(progress.toFloat(),"letter")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
    }


    fun AnimationIn() {
        // Waits 100 ms, then makes the panel visible and slides it up over 400 ms. Handler() binds
        // to the calling thread's looper, so this has to be called on the main thread.
        Handler().postDelayed({
            re_up.visibility = View.VISIBLE
            YoYo.with(Techniques.SlideInUp)
                .duration(400)
                .repeat(0)
                .playOn(re_up)
        }, 100)
    }

    fun AnimationOut() {
        active = false

        YoYo.with(Techniques.SlideOutDown)
            .duration(300)
            .repeat(0)
            .playOn(re_up)

        // The 300 ms delay matches the slide-out duration, so the panel is removed only after it
        // has moved off screen.
        Handler().postDelayed({
            re_up.visibility = View.GONE
        }, 300)

    }


}
