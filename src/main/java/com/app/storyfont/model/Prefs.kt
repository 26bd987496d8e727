/*
 * Persists the app's settings in a private SharedPreferences file named "storyfont", reading
 * through one SharedPreferences instance and writing through one editor, both created in Main.
 * Each setter commits with apply(), so the in-memory values change at once and the disk write
 * happens in the background. Per-item flags use keys built from a prefix plus an id or category,
 * and their getters return false, 0 or "" when the key has never been written. Lists are stored as
 * comma-joined strings. Favourites are kept as three parallel lists per category, and AddFavorite
 * and LowFavorite edit all three together so they stay aligned.
 */
package com.app.storyfont.model

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

/**
 * The app's settings store over SharedPreferences. Lists are kept as comma-joined strings.
 */
class Prefs {

    lateinit var act: Activity
    /**
     * Main must run before any getter or setter, because reading these lateinit fields earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var shared: SharedPreferences
    lateinit var editor: SharedPreferences.Editor

    /**
     * Binds the store to the activity's context, so it is meant to run before the other calls.
     */
    fun Main(activity: Activity) {
        act = activity
        shared = activity.getSharedPreferences("storyfont", Context.MODE_PRIVATE)
        editor = shared.edit()
    }

    fun SetPin(key:String,status:Boolean) = editor.putBoolean("pin_$key", status).apply()
    fun GetPin(key:String): Boolean = shared.getBoolean("pin_$key", false)

    fun GetLanguage():String = shared.getString("language", "")!!
    /**
     * Appends to a list instead of replacing the value, so GetLanguage returns every language
     * added so far, for example "en,fr".
     */
    fun SetLanguage(value: String) = AddList("language", value)

    fun GetLanguageApp():String = shared.getString("language_app", "")!!
    fun SetLanguageApp(value: String) = editor.putString("language_app", value).apply()

    fun GetSubscription(): Boolean = shared.getBoolean("subscription", false)
    /**
     * Only ever stores true, and GetSubscription reads false until the first call.
     */
    fun SetSubscription() = editor.putBoolean("subscription", true).apply()

    fun GetToken():String = shared.getString("token", "")!!
    fun SetToken(value: String) = editor.putString("token", value).apply()

    fun GetTheme():Int = shared.getInt("theme", 0)
    fun SetTheme(value: Int) = editor.putInt("theme", value).apply()

    fun GetRate():Int = shared.getInt("rate", 0)
    /**
     * Stores 1, so GetRate returns 0 before the first call and 1 after it.
     */
    fun SetRate() = editor.putInt("rate", 1).apply()

    fun SetBack_EDT(value: Int) = editor.putInt("back_edt", value).apply()
    fun SetBackgroun_edt(value: Int) = editor.putInt("background_edt", value).apply()

    fun SetFontData(key:String,data:String) = editor.putString("font_$key", data).apply()
    fun GetFontData(key:String):String = shared.getString("font_$key", "")!!

    fun GetImport(key:String):String = shared.getString("import_$key", "")!!
    fun AddImport(key:String,data:String) = AddList("import_$key", data)
    fun LowImport(key:String,data:String) {
        // Splitting "" yields [""], which the filter drops, and every copy of data is removed:
        // "a,b,a" minus "a" leaves "b".
        val list = GetImport(key).split(",").filter { it != "" && it != data }
        editor.putString("import_$key", list.joinToString(",")).apply()
    }

    fun SetFavorite(id:Int,category:String,favorite:Boolean) = editor.putBoolean("favorite_${category}_$id", favorite).apply()
    fun GetFavorite(id:Int,category:String):Boolean = shared.getBoolean("favorite_${category}_$id", false)
    fun GetFavoriteId(category:String):String = shared.getString("favorite_id_$category", "")!!
    fun GetFavoriteUrl(category:String):String = shared.getString("favorite_url_$category", "")!!
    fun GetFavoriteName(category:String):String = shared.getString("favorite_name_$category", "")!!

    // The three lists stay index-aligned: entry i of each belongs to one favourite.
    fun AddFavorite(id:String,url:String,name_pic:String,category:String) {
        // Removing the id first keeps ids unique and moves a re-added id to the end. Ids "3,5"
        // plus 3 become "5" and then "5,3". The getters below see that removal because apply()
        // updates the in-memory map at once.
        LowFavorite(id, category)
        editor.putString("favorite_id_$category", Join(GetFavoriteId(category), id))
            .putString("favorite_url_$category", Join(GetFavoriteUrl(category), url))
            .putString("favorite_name_$category", Join(GetFavoriteName(category), name_pic)).apply()
    }

    fun LowFavorite(id:String,category:String) {
        val ids = GetFavoriteId(category).split(",")
        val i = ids.indexOf(id)
        // An empty list splits to [""], so the id "" would match index 0 without the empty check.
        if (GetFavoriteId(category) == "" || i < 0) return
        val urls = GetFavoriteUrl(category).split(",")
        val names = GetFavoriteName(category).split(",")
        // Drops only index i from each of the three lists, so the entries that remain still line
        // up by position.
        editor.putString("favorite_id_$category", ids.filterIndexed { j, _ -> j != i }.joinToString(","))
            .putString("favorite_url_$category", urls.filterIndexed { j, _ -> j != i }.joinToString(","))
            .putString("favorite_name_$category", names.filterIndexed { j, _ -> j != i }.joinToString(",")).apply()
    }

    fun SetHiden(id:Int,hiden:Boolean) = editor.putBoolean("hiden_$id", hiden).apply()
    fun GetHiden(id:Int):Boolean = shared.getBoolean("hiden_$id", false)

    // Appends value to the comma list under key unless it is already there.
    private fun AddList(key: String, value: String) {
        val list = shared.getString(key, "")!!
        // Matches whole entries, so "a" is not taken as present in "ab,c".
        if (!list.split(",").contains(value)) editor.putString(key, Join(list, value)).apply()
    }

    /**
     * Avoids a leading comma: Join("", "x") gives "x" and Join("x", "y") gives "x,y".
     */
    private fun Join(list: String, value: String) = if (list == "") value else "$list,$value"
}
