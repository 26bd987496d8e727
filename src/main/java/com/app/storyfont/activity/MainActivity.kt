/*
 * Runs a text-card editor screen: the user types into one or more movable CustomEditeText lines
 * inside a container, styles the line chosen by index, and exports the container as a picture.
 * onCreate binds the views, creates Prefs, SettingFont, FontDate and the two dialogs, wires the
 * click listeners, and finally calls ChangeEdt("0") to add the first line. array_edt and index are
 * shared by every styling method, tf carries the current typeface into new lines and dialogs, and
 * prefs records chosen backgrounds and imports. Export runs from DialogCopy through
 * SetViewToImage, which captures the container's drawing cache, then SaveToFile and CopyGboard.
 * Files picked with ACTION_GET_CONTENT return in onActivityResult and are copied into app folders
 * through getFileName, childFile and copy.
 */
package com.app.storyfont.activity

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Base64
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Constraints
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat

import com.app.storyfont.App
import com.app.storyfont.R
import com.app.storyfont.dialog.DialogFont
import com.app.storyfont.dialog.DialogOnline
import com.app.storyfont.model.CustomEditeText
import com.app.storyfont.model.DownloadTask
import com.app.storyfont.model.FontDate
import com.app.storyfont.model.Prefs
import com.app.storyfont.model.SettingFont

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Date

class MainActivity : AppCompatActivity() {
    lateinit var mContImage:RelativeLayout
    /**
     * Every text line added by ChangeEdt, in insertion order. Removing a line's view from
     * mContImage leaves its entry here, so size counts lines ever added.
     */
    lateinit var array_edt: ArrayList<CustomEditeText>
    /**
     * Length of the most recently edited text, updated by each line's TextWatcher.
     */
    var letter:Int=0
    /**
     * Position in array_edt of the line that the styling, alignment and export methods act on.
     * Every use indexes array_edt directly, so it must stay below array_edt.size.
     */
    var index:Int=0
    var size_plas:Int=0
    /**
     * Text size given to each new line in ChangeEdt.
     */
    var size:Float=24.0f
    var gravity:Int=0
    var bg:Int=0
    /**
     * Random palette colour picked on each img_back_font click; new lines in ChangeEdt use it as
     * their tint or text colour.
     */
    var color:Int=0
    /**
     * Toggled by txt_back: false shows the black background layer, true the white one.
     * ChangeEdt("0") starts it at false.
     */
    var look_back:Boolean=true
    /**
     * Toggled by img_back_font; false puts bg_icon with coloured icons on the container, true puts
     * bg_boder with white icons.
     */
    var look_font:Boolean=false
    /**
     * Current typeface. It starts as the default, SetTypeface replaces it, and ChangeEdt and the
     * dialogs read it.
     */
    lateinit var tf:Typeface
    /**
     * Chunk size for copystream; each read asks for at most this many bytes.
     */
    val BUFFER_SIZE = 4096
    lateinit var img_del: ImageView
    lateinit var img_setting: ImageView
    lateinit var txt_font: TextView
    lateinit var img_setting_font: ImageView
    lateinit var txt_back: TextView
    lateinit var txt_copy: TextView
    lateinit var img_back_font: ImageView
    lateinit var img_center: ImageView
    lateinit var txt_color: TextView
    lateinit var li_edit: LinearLayout
    lateinit var seekbar: SeekBar
    lateinit var re_back: RelativeLayout
    lateinit var card_online: CardView
    lateinit var card_shop: CardView
    /**
     * Export target chosen in DialogCopy: "1" for the clipboard, "2" for the device pictures.
     */
    var type: String = ""
    lateinit var dialogOnline: DialogOnline
    lateinit var dialogFont: DialogFont
    lateinit var settingFont: SettingFont
    lateinit var fontDate: FontDate
    lateinit var imm: InputMethodManager
    lateinit var prefs: Prefs
    lateinit var ss: List<String>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Prefs must exist before ChangeEdt runs at the end of onCreate, because SetBackFont
        // writes to it.
        prefs= Prefs().apply { Main(this@MainActivity) }
        imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        array_edt = ArrayList()
        tf = Typeface.DEFAULT

        re_back = findViewById(R.id.re_back)
        mContImage = findViewById(R.id.my_container)
        img_del = findViewById(R.id.img_del)
        img_setting = findViewById(R.id.img_setting)
        txt_back = findViewById(R.id.txt_back)
        txt_copy = findViewById(R.id.txt_copy)
        txt_font = findViewById(R.id.txt_font)
        img_back_font = findViewById(R.id.img_back_font)
        img_center = findViewById(R.id.img_center)
        img_setting_font = findViewById(R.id.img_setting_font)
        txt_color = findViewById(R.id.txt_color)
        li_edit = findViewById(R.id.li_edit)
        seekbar = findViewById(R.id.seekbar)
        card_online = findViewById(R.id.card_online)
        card_shop = findViewById(R.id.card_shop)

        // fontDate has to be created here, before the next statement reads its array_color
        // palette.
        settingFont= SettingFont().apply { Main(this@MainActivity) }
        fontDate= FontDate().apply { Main(this@MainActivity) }
        dialogFont= DialogFont()
        dialogOnline= DialogOnline()


        // Gives the container a random palette colour. The non-null assertion throws if the picked
        // entry is null.
        mContImage.setBackgroundColor(fontDate.array_color[getRandomIndex(0, fontDate.array_color.size)]!!)
        img_back_font.setColorFilter(Color.WHITE)
        img_setting_font.setColorFilter(Color.WHITE)

        re_back.setOnClickListener { dialogOnline.OnlineDialog(this) }
        // The line's view is removed only while array_edt does not hold exactly one line, so a
        // single line is never removed. The entry stays in array_edt.
        img_del.setOnClickListener {

            if (array_edt.size != 1) {
                mContImage.removeView(array_edt[index])
                SetDelEdt(index)
            }
        }
        // SetNewEdt(size + 1) works on position size - 1, the last line; with three lines, id is 4
        // and position 2 is made focusable and enabled.
        img_setting.setOnClickListener {
            SetNewEdt(array_edt.size + 1)
        }

        // Each click flips look_back and recolours the background layer through SetBackFont mode
        // 1, black when look_back becomes false and white when it becomes true.
        txt_back.setOnClickListener {
            look_back = !look_back
            if (!look_back) {
                re_back.visibility = View.INVISIBLE
                txt_back.text = "بک گروند مشکی"
                SetBackFont(Color.BLACK, index, 1)
            } else {
                re_back.visibility = View.VISIBLE
                txt_back.text = "بک گروند سفید"
                SetBackFont(Color.WHITE, index, 1)
            }
        }

        txt_copy.setOnClickListener {  DialogCopy() }

        // Toggles the current line between centred text and start-aligned text with END gravity.
        img_center.setOnClickListener {
            if (array_edt[index].edt_font.textAlignment == View.TEXT_ALIGNMENT_CENTER) {
                array_edt[index].edt_font.gravity= Gravity.END
                array_edt[index].edt_font.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            } else {
                array_edt[index].edt_font.gravity= Gravity.CENTER
                array_edt[index].edt_font.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
        }

        // A new random colour is drawn on every click, so both branches update color, even though
        // only the bg_icon branch tints the icons with it.
        img_back_font.setOnClickListener {
            look_font = !look_font
            color = fontDate.array_color[getRandomIndex(0, fontDate.array_color.size)]!!
            if (!look_font) {
                SetBackFont(R.drawable.bg_icon, index, 2)
                img_back_font.setColorFilter(color)

                img_setting_font.setColorFilter(color)
                img_del.setColorFilter(color)
                img_back_font.setColorFilter(color)
                img_setting.setColorFilter(color)
                img_center.setColorFilter(color)
            } else {
                SetBackFont(R.drawable.bg_boder, index, 2)
                img_back_font.setColorFilter(Color.WHITE)

                img_del.setColorFilter(Color.WHITE)
                img_setting.setColorFilter(Color.WHITE)
                img_setting_font.setColorFilter(Color.WHITE)
                img_center.setColorFilter(Color.WHITE)
            }
        }
        img_setting_font.setOnClickListener {
            dialogFont.FontDialog(this)
        }

        card_online.setOnClickListener {
            dialogOnline.OnlineDialog(this)
        }
        card_shop.setOnClickListener { startActivity(Intent(this, Setting::class.java)) }
        txt_color.setOnClickListener { fontDate.ShowColor() }
        findViewById<View>(R.id.txt_background).setOnClickListener { fontDate.ShowBackground() }
        findViewById<View>(R.id.txt_fonts).setOnClickListener { fontDate.ShowFont() }
        findViewById<View>(R.id.txt_spacing).setOnClickListener { settingFont.AnimationIn() }

        seekbar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar,
                progress: Int,
                fromUser: Boolean
            ) {
                // Progress 0 is skipped, so the text size can never be set to 0; any other value
                // becomes the text size through type "1".
                if (array_edt.size != 0 && progress != 0) {
                   SetChangeSetting(progress.toFloat(), "1")
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        // Must stay last in onCreate, because it reads the views, fontDate and prefs bound above.
        ChangeEdt("0")
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(newBase)
    }

    override fun onResume() {
        super.onResume()
        // onResume runs after onCreate, so this colour replaces the black that ChangeEdt gives the
        // hint: black in night mode, white otherwise.
        if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES){
            txt_font.setTextColor(ContextCompat.getColor(this, R.color.color_black))
        }else{
            txt_font.setTextColor(ContextCompat.getColor(this, R.color.color_white))
        }
    }

    override fun onBackPressed() {

        // As long as array_edt holds a line, back opens the export dialog instead of closing. That
        // dialog's key listener consumes the back key.
        if (array_edt.size != 0) {
            DialogCopy()
        }else{
            this.finish()
        }
    }

    /**
     * When more than one line exists, both inner branches leave index equal to id. Otherwise the
     * hint is shown, the background layer made visible and the editor container and controls
     * hidden.
     */
    fun SetDelEdt(id: Int) {
        index = id
        if (array_edt.size > 1) {
            if (index == (array_edt.size - 1)) {
                index = (array_edt.size - 1)
            } else {
                index = id
            }
        } else {
            txt_font.visibility = View.VISIBLE
            li_edit.visibility = View.INVISIBLE
            re_back.visibility = View.VISIBLE
            mContImage.visibility = View.INVISIBLE
        }
    }

    /**
     * id is expected to be array_edt.size + 1, so id - 2 is the last line. An id below 2 gives a
     * negative position and throws.
     */
    fun SetNewEdt(id: Int) {
        mContImage.visibility = View.VISIBLE
        txt_font.visibility = View.INVISIBLE
        li_edit.visibility = View.VISIBLE
        array_edt[id-2].isFocusable = true
        array_edt[id-2].isEnabled = true
        array_edt[id-2].isFocusableInTouchMode = true
    }

    fun SetLangouch() {
    }

    /**
     * Type "0" sets the fixed labels, random colours for the background layer and container, and a
     * tinted line of wrapped width. Any other type applies the bg_boder drawable and adds a
     * full-width line with coloured text. In both branches the new line's text is set to the type
     * string itself.
     */
    fun ChangeEdt(type: String) {
            if(type =="0"){

                    txt_copy.text = "ذخیره در گالری تصاویر"
                    txt_back.text = "بک گروند سفید"
                    txt_copy.textSize  = 15.0f
                    txt_font.gravity= Gravity.CENTER
                    txt_font.textSize=16F
                    txt_font.setTextColor(ContextCompat.getColor(this,R.color.color_black))
                    txt_font.setTypeface(txt_font.typeface, Typeface.NORMAL)
                    txt_font.text= "متن خود را وارد کنید"
                    look_back = false
                    re_back.setBackgroundColor(fontDate.array_color[getRandomIndex(0, fontDate.array_color.size)]!!)
                    SetBackFont(fontDate.array_color[getRandomIndex(0, fontDate.array_color.size)]!!, index,0)

                    //Set ArrayList of Edt
                    array_edt.add(
                        CustomEditeText(this).apply {
                    edt_font.minHeight = 0
                    edt_font.minWidth = 0
                    // Inside apply, this line is not yet in the list, so size + 1 is its future
                    // position plus one. The assignment after addView sets the same number.
                    id = this@MainActivity.array_edt.size + 1
                    edt_font.typeface = tf
                    edt_font.gravity = Gravity.CENTER
                    backgroundTintList = ColorStateList.valueOf(color)
                    edt_font.textSize = size
                    edt_font.setPadding(50, 35, 50, 35)
                    requestFocus()
                    implementMovement() }
                    )
                    // The new line is added to the container with wrap_content width and height;
                    // the other branch uses match_parent width.
                    mContImage.addView(
                        array_edt[this@MainActivity.array_edt.size - 1],
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )
                    array_edt[array_edt.size-1].id =this@MainActivity.array_edt.size
                    array_edt[array_edt.size-1].edt_font.setText(type)

                    // Add Listenet Text Edt
                    val textWatcher: TextWatcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                        // Hides the hint and copies into it the text of the line at index,
                        // whichever line fired the change.
                        override fun afterTextChanged(s: Editable) {
                            letter = s.toString().length
                            txt_font.visibility =View.INVISIBLE
                            txt_font.text = array_edt[index].edt_font.text.toString()
                        }
                    }
                    array_edt[this@MainActivity.array_edt.size - 1].edt_font.addTextChangedListener(textWatcher)
                } else {
                    txt_font.gravity= Gravity.CENTER
                    txt_font.textSize=16F
                    txt_font.setTextColor(ContextCompat.getColor(this,R.color.color_black))
                    txt_font.setTypeface(txt_font.typeface, Typeface.NORMAL)
                    txt_font.text= "متن خود را وارد کنید"

                    // Calls SetBackFont in mode 0 with a drawable resource id, so the container's
                    // background colour is set to that id's numeric value.
                    SetBackFont(R.drawable.bg_boder, index,0)

                    //Set ArrayList of Edt
                    array_edt.add(
                        CustomEditeText(this).apply {
                            edt_font.minHeight = 0
                            edt_font.minWidth = 0
                            id = array_edt.size + 1
                            edt_font.typeface = tf
                            edt_font.gravity = Gravity.CENTER
                            edt_font.textSize = size
                            edt_font.setTextColor(color)
                            edt_font.setPadding(50, 35, 50, 35)
                            requestFocus()
                            implementMovement()
                        }
                    )
                    mContImage.addView(
                        array_edt[array_edt.size - 1],
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    )

                    array_edt[array_edt.size-1].id = array_edt.size
                    array_edt[array_edt.size-1].edt_font.setText(type)

                    // Add Listenet Text Edt
                    val textWatcher: TextWatcher = object : TextWatcher {
                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                        // Unlike the "0" branch, this watcher leaves the hint's visibility
                        // unchanged.
                        override fun afterTextChanged(s: Editable) {
                            letter = s.toString().length
                            txt_font.text = array_edt[index].edt_font.text.toString()
                        }
                    }
                    array_edt[array_edt.size - 1].edt_font.addTextChangedListener(textWatcher)
                }
    }

    // look: 0 = container colour, 1 = background layer colour, 2 = border drawable
    fun SetBackFont(id: Int, ind: Int, look: Int) {
        // An id of 0 changes nothing. Modes 0 and 2 both store the value through SetBack_EDT, a
        // colour in one case and a drawable id in the other. Any mode other than 0, 1 or 2 does
        // nothing.
        if (id != 0) {
            when (look) {
                0 -> {
                    prefs.SetBack_EDT(id)
                    mContImage.setBackgroundColor(id)
                }
                else -> {
                    if (look == 1) {
                        // If storing or applying the colour throws, the background layer gets a
                        // random palette colour instead.
                        try {
                            prefs.SetBackgroun_edt(id)
                            re_back.setBackgroundColor(id)
                        } catch (e: Exception) {
                            e.printStackTrace()
                            re_back.setBackgroundColor(
                                fontDate.array_color[getRandomIndex(0, fontDate.array_color.size)]!!)
                        }
                    } else if (look == 2) {
                        prefs.SetBack_EDT(id)
                        mContImage.background =
                            ContextCompat.getDrawable(this, id)
                    }
                }
            }
        }
    }

    /**
     * Loads the font file, named as it was downloaded, from App's font folder into the current
     * line and the hint. A missing file makes createFromFile throw.
     */
    fun SetTypeface(font: String, look: Int) {
        tf = Typeface.createFromFile(File(App.pathFont, font))
        array_edt[index].edt_font.setTypeface(tf, Typeface.NORMAL)
        txt_font.setTypeface(tf, Typeface.NORMAL)

    }

    /**
     * Type "1" sets text size (zero ignored), "2" sets left padding in pixels from str, with 3 px
     * top and bottom; "line", "word" and "letter" set the spacing. The outer condition is true for
     * any non-null string.
     */
    fun SetChangeSetting(str: Float, type: String) {

        // Worked values: a str of 2 with "word" gives 10 px of word spacing, and a str of 5 with
        // "letter" gives 0.5 em of letter spacing. "line" adds str pixels between lines, with a
        // multiplier of 1.
        if (type != null || type != "") {
            if (type == "1" && str != 0.0f) {
                array_edt[index].edt_font.setTextSize(str)
                txt_font.setTextSize(str)
            } else if (type == "2") {
                array_edt[index].edt_font.setPadding(str.toInt(), 3, 0, 3)
            } else if (type == "line") {
                array_edt[index].edt_font.setLineSpacing(str, 1f)
            } else if (type == "word") {
                // Changing the Paint directly does not trigger a redraw, so invalidate follows.
                array_edt[index].edt_font.paint.wordSpacing = str * 5
                array_edt[index].edt_font.invalidate()
            } else if (type == "letter") {
                array_edt[index].edt_font.letterSpacing = str / 10
            }
        }
    }

    // The colour palette and the picker send the text colour as an Int.
    fun SetChangeSetting(str: Int, type: String) {
        // Any type other than "color" is ignored.
        if (type == "color") array_edt[index].edt_font.setTextColor(str)
    }

    /**
     * The keyboard is hidden first, so it is not over the container when the bitmap is captured.
     * With one line, SetDelEdt hides the container and shows the hint before the capture.
     */
    fun SetViewToImage(type: String) {
        imm.hideSoftInputFromWindow(array_edt[index].edt_font.windowToken, 0)

        if (array_edt.size != 1) mContImage.removeView(array_edt[index])
        SetDelEdt(index)

        mContImage.isDrawingCacheEnabled = true
        // The bitmap is created from the drawing cache while caching is still on. Caching is
        // turned off right after.
        val bitmap = Bitmap.createBitmap(mContImage.drawingCache)
        mContImage.isDrawingCacheEnabled = false
        // When called on the UI thread, as from DialogCopy's listeners, runOnUiThread runs
        // SaveToFile immediately, not later.
        runOnUiThread { SaveToFile(bitmap, type) }
    }

    /**
     * Same steps as SetViewToImage without the capture; SetDelEdt is run through runOnUiThread.
     */
    fun SetBackImage() {
        imm.hideSoftInputFromWindow(array_edt[index].edt_font.windowToken, 0)
        if (array_edt.size != 1) mContImage.removeView(array_edt[index])
        runOnUiThread { SetDelEdt(index) }
    }

    /**
     * Returns a value from min up to max - 1. For example, min 0, max 5 and a random value of 0.93
     * give 4. When max equals min, it returns min.
     */
    fun getRandomIndex(min: Int, max: Int): Int {
        var range = max - min
        var random = Math.random()
        return min + (random * range).toInt()
    }

    fun AnimationIn(re_up: RelativeLayout) {
        // Posting defers the change until the view's message queue runs it, after the dialog has
        // been shown.
        re_up.post { re_up.visibility = View.VISIBLE }
    }

    fun AnimationOut(re_up: RelativeLayout, dialog: Dialog) {
        // The dialog is dismissed in the same posted block that hides re_up, so both happen
        // together.
        re_up.post {
            re_up.visibility = View.INVISIBLE
            dialog.dismiss()
        }
    }

    fun DialogRate() {
        val dialog = Dialog(this, android.R.style.Theme)
        dialog.setContentView(R.layout.pop_rate)
        dialog.window!!.setLayout(Constraints.LayoutParams.MATCH_PARENT, Constraints.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawableResource(R.drawable.bg_pop_blur)
        dialog.show()
        val re_up = dialog.findViewById<RelativeLayout>(R.id.re_up)
        val txt_rate = dialog.findViewById<TextView>(R.id.txt_rate)
        val txt_no = dialog.findViewById<TextView>(R.id.txt_no)
        val txt_yes = dialog.findViewById<TextView>(R.id.txt_ok)
        AnimationIn(re_up)
        txt_rate.text = dialog.context.resources.getString(R.string.text_rate)
        txt_rate.typeface = tf
        txt_no.setOnClickListener {
            dialog.dismiss()
        }
        // Stores the rating through prefs, then opens the store page for this package. The intent
        // is started only if some activity resolves it, so an absent store app does not throw.
        txt_yes.setOnClickListener {
            prefs.SetRate()
            val appStoreIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("bazaar://details?id=$packageName")
            )
            appStoreIntent.setPackage("com.farsitel.bazaar")
            if (appStoreIntent.resolveActivity(packageManager) != null) {
                startActivity(appStoreIntent)
            }
            dialog.dismiss()
        }
    }

    /**
     * Offers three actions: copy the image to the clipboard, save it to the device pictures, or
     * remove the current line. Each export action closes the dialog, captures and saves the image,
     * then shows DialogCopyInsta.
     */
    fun DialogCopy() {
        val dialog = Dialog(this, android.R.style.Theme)
        dialog.setContentView(R.layout.pop_image)
        dialog.window!!.setLayout(Constraints.LayoutParams.MATCH_PARENT, Constraints.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawableResource(R.drawable.bg_pop_blur)
        dialog.show()

        val re_up: RelativeLayout = dialog.findViewById<RelativeLayout>(R.id.re_up)
        val im_copy_gboard: TextView = dialog.findViewById<TextView>(R.id.im_copy_gboard)
        val txt_gboard: TextView = dialog.findViewById<TextView>(R.id.txt_gboard)
        val im_copy_gallery: TextView = dialog.findViewById<TextView>(R.id.im_copy_gallery)
        val txt_gallery: TextView = dialog.findViewById<TextView>(R.id.txt_gallery)
        val im_copy_photo: TextView = dialog.findViewById<TextView>(R.id.im_copy_photo)
        val txt_photo: TextView = dialog.findViewById<TextView>(R.id.txt_photo)

        AnimationIn(re_up)
        txt_gboard.typeface = tf
        txt_gallery.typeface = tf
        txt_photo.typeface = tf

        try {
            // Only this first random pick is tested against -1. The three colours below are new,
            // independent picks. If the picked entry is null, toString gives "null", toInt throws,
            // and the catch sets black text.
            val t: String = fontDate.array_color[getRandomIndex(0, fontDate.array_color.size)].toString()
            // -1 is opaque white, which gives black text instead.
            if (t.toInt() != -1) {
                im_copy_gboard.setTextColor(fontDate.array_color[getRandomIndex(0, fontDate.array_color.size)]!!)
                im_copy_gallery.setTextColor(fontDate.array_color[getRandomIndex(0, fontDate.array_color.size)]!!)
                im_copy_photo.setTextColor(fontDate.array_color[getRandomIndex(0, fontDate.array_color.size)]!!)
            } else {
                im_copy_gboard.setTextColor(Color.BLACK)
                im_copy_gallery.setTextColor(Color.BLACK)
                im_copy_photo.setTextColor(Color.BLACK)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            im_copy_gboard.setTextColor(Color.BLACK)
            im_copy_gallery.setTextColor(Color.BLACK)
            im_copy_photo.setTextColor(Color.BLACK)
        }
        txt_gboard.text = dialog.context.resources.getString(R.string.txt_gboard)
        txt_gboard.setOnClickListener {
            // Set before the call so that SetViewToImage and DialogCopyInsta both receive the
            // clipboard target.
            type = "1"
            AnimationOut(re_up, dialog)
            SetViewToImage(type)
            DialogCopyInsta(type)
        }
        txt_gallery.text = dialog.context.resources.getString(R.string.txt_gallery)
        txt_gallery.setOnClickListener {
            type = "2"
            AnimationOut(re_up, dialog)
            SetViewToImage(type)
            DialogCopyInsta(type)
        }
        txt_photo.text = "حذف"
        // Removes the current line's view unless it is the only one, hides the background layer
        // and changes the txt_back label to a random colour. array_edt and index are left as they
        // are.
        txt_photo.setOnClickListener {
            if (array_edt.size != 1) mContImage.removeView(array_edt[index])
            re_back.visibility = View.INVISIBLE
            txt_back.text = "حذف متن"
            txt_back.setTextColor(fontDate.array_color[getRandomIndex(0, fontDate.array_color.size)]!!)
            txt_back.gravity = Gravity.END
            AnimationOut(re_up, dialog)
        }
        // Returns true for every key, so all key events are consumed. Only the release of BACK
        // closes the dialog.
        dialog.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                AnimationOut(re_up, dialog)
            }
            true
        }
    }

    fun DialogCopyInsta(type: String) {
        val dialog = Dialog(this, android.R.style.Theme)
        dialog.setContentView(R.layout.pop_insta)
        dialog.window!!.setLayout(Constraints.LayoutParams.MATCH_PARENT, Constraints.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.show()
        val re_up = dialog.findViewById<RelativeLayout>(R.id.re_up)
        val im_copy_insta = dialog.findViewById<ImageView>(R.id.im_copy_insta)
        val txt_instagram = dialog.findViewById<TextView>(R.id.txt_instagram)
        val card_date = dialog.findViewById<CardView>(R.id.card_date)
        val card_mem = dialog.findViewById<CardView>(R.id.card_mem)
        AnimationIn(re_up)
        txt_instagram.text = dialog.context.resources.getString(R.string.txt_content_instagram)
        txt_instagram.typeface = tf
        im_copy_insta.setColorFilter(fontDate.array_color[getRandomIndex(0, fontDate.array_color.size)]!!)

        // Both cards in the pop_insta layout are hidden, so the dialog shows only the message and
        // the close icon.
        card_date.visibility = View.GONE
        card_mem.visibility =View.GONE

        im_copy_insta.setOnClickListener {
            dialog.dismiss()
        }
    }

    /**
     * Types "1" to "4" fill the list with fixed feature lines and the same price label, and slide
     * re_up in. Any other type shows the failure text and image instead and does not call
     * AnimationIn.
     */
    fun DialogSubscription(type: String) {
        val dialog =Dialog(this, android.R.style.Theme)
        dialog.setContentView(R.layout.pop_subscription)
        dialog.window!!.setLayout(Constraints.LayoutParams.MATCH_PARENT, Constraints.LayoutParams.WRAP_CONTENT)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.window!!.setBackgroundDrawableResource(R.drawable.bg_pop_blur)
        dialog.show()

        val re_up = dialog.findViewById<RelativeLayout>(R.id.re_up)
        val txtdis = dialog.findViewById<TextView>(R.id.txtdis)
        val txt_yes = dialog.findViewById<TextView>(R.id.txt_yes)
        val list = dialog.findViewById<ListView>(R.id.list)

        if (type == "1") {
            AnimationIn(re_up)
            val array = arrayOf(
                "34 استیکر و ایموجی زیبا برای استفاده در صفحات مجازی ست میشود.",
                "40 بک گراند برای قرار گرفتن متن شما تعبیه شده است.",
                "55 فونت زیبای انگلیسی برا جذابیت هرچه بیشتر متن در نظر گرفته شده است.",
                "افزودن استیکر و ایموجی زیبا با یک کلیک به هر جای محتوا"
            )
            val adapter =
                ArrayAdapter(dialog.context, R.layout.simple_list_item, array)
            list.adapter = adapter
            txtdis.text = "5,000"
        } else if (type == "2") {
            AnimationIn(re_up)
            val array = arrayOf(
                "20 قالب متن زیبا ایجاد شده است.",
                "شما میتوانید با چند لمس یک فونت از قالب انتخاب کنید و بارگذاری کنید"
            )
            val adapter =
                ArrayAdapter(dialog.context, R.layout.simple_list_item, array)
            list.adapter = adapter
            txtdis.text = "5,000"
        } else if (type == "3") {
            AnimationIn(re_up)
            val array = arrayOf(
                "40 فونت زیبای فارسی برای زیباتر شدن صفحه متن",
                "افزودن فونت زیبا با یک کلیک به هر جای محتوا"
            )
            val adapter =
                ArrayAdapter(dialog.context, R.layout.simple_list_item, array)
            list.adapter = adapter
            txtdis.text = "5,000"
        } else if (type == "4") {
            AnimationIn(re_up)
            val array = arrayOf(
                "20 بک گراند در 4 گروه رنگی",
                "افزودن بک گراند با قابلیت تغییر رنگ زمینه",
                "امکان بارگذاری عکس دلخواه از گالری گوشی یا گنجینه",
                "قرار دادن 4 استیکر و ایموجی در زمینه و با قابلیت تغییر موقعیت"
            )
            val adapter =
                ArrayAdapter(dialog.context, R.layout.simple_list_item, array)
            list.adapter = adapter
            txtdis.text = "5,000"
        } else {
            val txt_failed = dialog.findViewById<TextView>(R.id.txt_failed)
            val txt_retry = dialog.findViewById<TextView>(R.id.txt_retry)
            val im_failed = dialog.findViewById<ImageView>(R.id.im_failed)
            txt_failed.text = dialog.context.resources.getString(R.string.txt_font_faild)
            im_failed.setImageResource(R.drawable.ic_bughere)
            txt_failed.typeface = tf
            txt_retry.typeface = tf
            txt_retry.text = dialog.context.resources.getString(R.string.txt_back_connect)
        }
        txt_yes.setOnClickListener {
            dialog.dismiss()
            // The subscription is bought in the shop; confirming here only opens it.
            startActivity(Intent(this, ShopBazaar::class.java))
        }
    }

    fun PermisDownload(type: String, path: String, url: String, progressBar: ProgressBar?, pos: Int) {
        // Builds a DownloadTask with this activity, the optional progress bar, the target path,
        // the type and the position, and starts it with url.
        DownloadTask(this, progressBar, path, type, pos).execute(url)
    }

    fun PermissCopy() {

    }

    fun ImportFont() {
        // Accepts any MIME type; the chosen file comes back in onActivityResult as request 1.
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("*/*"), 1)
    }

    // The imported file is copied into the font folder and listed under the import title.
    fun SaveFontImport(sourceuri: String, name: String) {
        File(App.pathFont).mkdirs()
        // childFile returns null for an empty name or a name that resolves outside the font
        // folder. Nothing is copied or recorded then.
        val file = childFile(File(App.pathFont), name) ?: return
        copy(this, Uri.parse(sourceuri), file)
        // The record is one comma-separated string of six fields: the name's hash, "import", the
        // name, 0, 0 and the name. A name containing commas adds fields.
        prefs.SetFontData(file.name, "${file.name.hashCode()},import,${file.name},0,0,${file.name}")
        prefs.SetLanguage("import")
        fontDate.SetRecycle()
    }

    /**
     * Computes the MD5 of the font file and logs it Base64-encoded. If MD5 is unavailable, msg
     * stays null and the first update throws a NullPointerException that is not caught.
     */
    fun SaveFont(name: String) {
        var msg: MessageDigest? = null
        try {
            msg = MessageDigest.getInstance("MD5")
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // The ".ttf" extension is appended, so name is expected without it.
        val input = File(App.pathFont, "$name.ttf")
        val buf = ByteArray(1024)
        var len: Int
        try {
            val fileInputStream = FileInputStream(input)
            fileInputStream.use {
                while (true) {
                    len = fileInputStream.read(buf)
                    if (len <= 0) break
                    msg!!.update(buf, 0, len)
                }
            }
            val b = msg!!.digest()
            // Base64.DEFAULT ends the encoded string with a line break.
            val result: String = Base64.encodeToString(b, Base64.DEFAULT)
            Log.e("FontsOverride", "font Check MD5 : $result")
        } catch (e1: IOException) {
            e1.printStackTrace()
        }

    }

    /**
     * Writes a JPEG at quality 100 into cacheDir/"0", named by the current epoch milliseconds, so
     * two saves in the same millisecond overwrite each other, then hands the file to CopyGboard.
     */
    fun SaveToFile(bitmap: Bitmap, type: String) {
        var fileOutputStream: FileOutputStream? = null
        var dirfile: File? = null
        var fileObject: File? = null
        val dirName = "0"

        try {

        // The folder is created on the first save and reused afterwards.
        dirfile = File(cacheDir, dirName)
            if (!dirfile.exists()) {
                dirfile.mkdirs()
            }
            fileObject = File(
                dirfile,
                Date().time.toString()+".jpg"
            )
            fileOutputStream = FileOutputStream(fileObject)
            if (fileOutputStream != null) {
                bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    fileOutputStream
                )
            }
            // CopyGboard runs before the finally block closes the stream.
            CopyGboard(type, fileObject)
        }
        catch (e: IOException) { e.printStackTrace() }
        finally {
            try {
                fileOutputStream?.close()
            }
            catch (e: IOException) { e.printStackTrace() }
        }
    }

    // Type "1" puts the picture on the clipboard for a keyboard to paste, "2" adds it to the
    // device's pictures.
    fun CopyGboard(type: String, f: File) {
        if (type == "1") {
            // The authority must match a FileProvider declared for "<package>.provider", or
            // getUriForFile throws. ClipData.newUri uses the resolver to read the MIME type.
            val uri = FileProvider.getUriForFile(this, "$packageName.provider", f)
            (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                .setPrimaryClip(ClipData.newUri(contentResolver, f.name, uri))
        } else if (type == "2") {
            MediaStore.Images.Media.insertImage(contentResolver, f.path, f.name, null)
        }
    }


    /**
     * Copies the content behind uri into filesDir under its display name. An unusable name returns
     * without copying, and failures are only printed.
     */
    fun CopySticker(uri: Uri) {
        try {
            lateinit var inputStream: InputStream
            var resultFile: File? = null
            uri.let{
                resultFile = childFile(filesDir, getFileName(it)) ?: return
                 // openInputStream may return null for some providers; the non-null assertion
                 // turns that into an exception caught below. Both streams are closed after use.
                 inputStream = contentResolver.openInputStream(it)!!
                inputStream.use { FileOutputStream(resultFile).use { output -> copystream(inputStream, output) } }
            }
        }
        catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun CopyStickerOnline(f: File) {
        // The file is wrapped in this app's own FileProvider URI, so CopySticker reads its name
        // from the provider's display-name column.
        CopySticker(FileProvider.getUriForFile(this, "$packageName.provider", f))
    }

    fun pickGallerySticker() {
        // Request code 2 marks the result in onActivityResult as a sticker.
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 2)
    }

    fun pickGalleryImage() {
        // Request code 3; onActivityResult records it under "back".
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 3)
    }

    fun takePermis() {

    }

    /**
     * For a content URI the name comes from the provider's DISPLAY_NAME column. Otherwise, or when
     * that yields nothing, it is the last path segment, so "/sdcard/a/font.ttf" gives "font.ttf".
     * The non-null assertion throws when the URI has no path.
     */
    fun getFileName(uri: Uri): String? {
        var result: String? = null
        if (uri.scheme == "content") {
            val cursor = contentResolver.query(uri, null, null, null, null)
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result =
                        cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
                }
            } finally {
                cursor?.close()
            }
        }
        if (result == null) {
            result = uri.path
            val cut = result!!.lastIndexOf('/')
            if (cut != -1) {
                result = result.substring(cut + 1)
            }
        }
        return result
    }

    // Returns whether the whole content was copied.
    fun copy(context: Context, srcUri: Uri, dstFile: File): Boolean {
        try {
            // Returns false without creating the destination file when the resolver gives no
            // stream.
            val inputStream = context.getContentResolver().openInputStream(srcUri) ?: return false
            inputStream.use {
                val outputStream: OutputStream = FileOutputStream(dstFile)
                outputStream.use {
                    val buffer = ByteArray(1024)
                    var length: Int
                    // Stops on the first read that returns 0 or less. Both streams are closed on
                    // every path.
                    while (inputStream.read(buffer).also { length = it } > 0) {
                        // A 2500-byte source is written in three chunks of 1024, 1024 and 452
                        // bytes.
                        outputStream.write(buffer, 0, length)
                    }
                }
            }
            return true
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Returns base/name only when the canonical result lies strictly inside base. With base
     * "/data/files", the name "a/b.png" is allowed, while "../prefs.xml" resolves to
     * "/data/prefs.xml" and gives null. The added separator keeps "/data/files2/x" from passing as
     * inside "/data/files". A null base is compared against the canonical path of an empty File,
     * the working directory.
     */
    private fun childFile(base: File?, name: String?): File? {
        if (name.isNullOrEmpty()) return null
        return try {
            val file = File(base, name)
            val basePath = (base ?: File("")).canonicalPath
            if (file.canonicalPath.startsWith(basePath + File.separator)) file else null
        } catch (e: IOException) {
            e.printStackTrace()
            null
        }
    }

    @Throws(IOException::class)
    fun copystream(input: InputStream, output: OutputStream):Int {
        var count = 0
        val data = ByteArray(BUFFER_SIZE)
        var bytesRead: Int
        // Runs until read returns -1. A read of 0 writes nothing and the loop continues. Example:
        // 10000 bytes arrive as 4096, 4096 and 1808, and 10000 is returned.
        while (input.read(data, 0, BUFFER_SIZE).also { bytesRead = it } >= 0) {
            output.write(data, 0, bytesRead)
            count += bytesRead
        }
        return count
    }

    /**
     * Copies the content into the app's external files directory under its display name and
     * returns the copy's absolute path, or null when no usable name exists or the copy fails.
     */
    @SuppressLint("NewApi") fun getFilePathFromURI(context: Context?, contentUri: Uri?): String? {
        //copy file and send new file path
        val fileName = getFileName(contentUri!!)
        if (!TextUtils.isEmpty(fileName)) {
            val copyFile: File = childFile(getExternalFilesDir(null), fileName) ?: return null
            return if (copy(context!!, contentUri, copyFile)) copyFile.absolutePath else null
        }
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)


        // Request 1 imports a font; 2 and 3 import a sticker or a background into App's images
        // folder.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null && data.data != null) {
                    txt_font.visibility = View.INVISIBLE
                    // The elvis return leaves the method when the picked file has no usable name,
                    // after the hint has already been hidden.
                    SaveFontImport(data.data.toString(), getFileName(data.data!!) ?: return)
                }
            } else if (data?.data != null) {
                File(App.pathSdcard).mkdirs()
                val file = childFile(File(App.pathSdcard), getFileName(data.data!!)) ?: return
                // The record is added whatever copy returns.
                copy(this, data.data!!, file)
                prefs.AddImport(if (requestCode == 2) "sticker" else "back", file.name)
            }
        }
    }

}
