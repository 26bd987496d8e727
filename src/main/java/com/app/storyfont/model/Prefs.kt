package com.app.storyfont.model

import android.app.Activity
import android.content.SharedPreferences

/**
 * Every external method is bound through JNI, so calling one before its native library is loaded
 * throws UnsatisfiedLinkError.
 */
class Prefs {

    /**
     * These lateinit fields throw UninitializedPropertyAccessException if read before they are
     * assigned.
     */
    lateinit var act: Activity
    lateinit var shared: SharedPreferences
    lateinit var editor: SharedPreferences.Editor

    /**
     * Takes the Activity that the other native calls can rely on, so it is meant to run before
     * them.
     */
    external fun Main(activity: Activity)

    external fun SetPin(key:String,status:Boolean)
    external fun GetPin(key:String): Boolean

    external fun GetLanguage():String
    external fun SetLanguage(value: String)

    external fun GetLanguageApp():String
    external fun SetLanguageApp(value: String)

    external fun GetSubscription(): Boolean
    external fun SetSubscription()

    external fun GetToken():String
    external fun SetToken(value: String)

    external fun GetTheme():Int
    external fun SetTheme(value: Int)

    external fun GetRate():Int
    external fun SetRate()

    external fun SetFontData(key:String,data:String)
    external fun GetFontData(key:String):String

    external fun GetImport(key:String):String
    external fun AddImport(key:String,data:String)
    external fun LowImport(key:String,data:String)


    external fun SetFavorite(id:Int,category:String,favorite:Boolean)
    external fun GetFavorite(id:Int,category:String):Boolean
    external fun GetFavoriteId(category:String):String
    external fun GetFavoriteUrl(category:String):String
    external fun GetFavoriteName(category:String):String
    external fun AddFavorite(id:String,url:String,name_pic:String,category:String)
    external fun LowFavorite(id:String,category:String)

    external fun SetHiden(id:Int,favorite:Boolean)
    external fun GetHiden(id:Int):Boolean
}
