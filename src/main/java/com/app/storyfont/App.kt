package com.app.storyfont

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.os.Environment
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

/**
 * The application: holds the folders, the server's address and the links that the screens share.
 */
class App : Application() {

    /**
     * App-wide state shared by every screen. app is a lateinit set in onCreate, so ShowToastError
     * and isConnected throw UninitializedPropertyAccessException if called before the Application
     * has been created.
     */
    companion object {
        lateinit var app: App

        // The app's one server setting: the stand-in in stubs/ listens here on this machine.
        var url = "http://localhost:8765/"
        val url_font get() = url + "fonts/"

        var download = false
        var pathFont = ""
        var pathSdcard = ""
        const val logName = "StoryFont"
        const val VERSIONNAME = BuildConfig.VERSION_NAME
        const val EMAIL = "support@example.com"
        const val telegram = "https://t.me/example"
        const val INSTAGRAM = "https://instagram.com/_u/example"
        val url_video get() = url + "about.mp4"

        fun ShowToastError(text: String) {
            val view = LayoutInflater.from(app).inflate(R.layout.toast_icon_text, null)
            view.findViewById<TextView>(R.id.message).text = text
            val toast = Toast(app)
            toast.duration = Toast.LENGTH_SHORT
            toast.view = view
            toast.show()
        }

        /**
         * False when there is no active network at all, not only when the active one is down.
         */
        fun isConnected(): Boolean {
            val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val info = manager.activeNetworkInfo
            return info != null && info.isConnected
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Set first, so the companion helpers have a context for anything that runs after this.
        app = this
        // Both folders end with a separator: callers append the file name.
        pathFont = filesDir.path + "/font/"
        pathSdcard = Environment.getExternalStorageDirectory().path + "/.mystortfont/"
    }
}
