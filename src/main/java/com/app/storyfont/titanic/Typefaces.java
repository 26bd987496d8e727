package com.app.storyfont.titanic;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

/*! **************************************************************************************************************************
 The Typefaces class allows the loading and caching of asset fonts, avoiding duplication.
 * ************************************************************************************************************************** */
public class Typefaces {
    /*! Log's tag. */
    private static final String TAG = "Typefaces";

    /*! Typeface list. */
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    /*! **************************************************************************************************************************
     * \brief Load / Get a font

     \param[in] c Context object.
     \param[in] assetPath Asset font path.
     \return Returns the font object, or null if it could not be loaded.
     * ************************************************************************************************************************** */
    public static Typeface get(Context c, String assetPath) {
        // Lookup and load run under one lock, so two threads asking for the same path never both
        // create a Typeface for it.
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                try {
                    // Any failure, such as a missing asset, is logged and turned into a null
                    // return, and nothing is cached for that path. The next call for it tries the
                    // load again.
                    Typeface t = Typeface.createFromAsset(c.getAssets(), assetPath);
                    cache.put(assetPath, t);
                } catch (Exception e) {
                    Log.e(TAG, "Could not get typeface '" + assetPath + "' because " + e.getMessage());
                    return null;
                }
            }
            // Each path is loaded once and the same Typeface object is returned on every later
            // call.
            return cache.get(assetPath);
        }
    }
}
