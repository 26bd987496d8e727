package com.app.storyfont

import com.app.storyfont.activity.MainActivity
import com.app.storyfont.model.Prefs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    /**
     * The activity is only built, not set up. It serves as a Context for the prefs.
     */
    private val prefs = Prefs().apply { Main(Robolectric.buildActivity(MainActivity::class.java).get()) }

    @Test
    fun listsKeepOrderWithoutRepeatsAndFavouritesStayAligned() {
        // A repeated value is not added again, and the first order is kept.
        prefs.SetLanguage("a"); prefs.SetLanguage("b"); prefs.SetLanguage("a")
        assertEquals("a,b", prefs.GetLanguage())
        prefs.AddImport("sticker", "x.png"); prefs.AddImport("sticker", "y.png")
        prefs.LowImport("sticker", "x.png")
        assertEquals("y.png", prefs.GetImport("sticker"))
        prefs.AddFavorite("1", "u1/", "one.png", "back")
        prefs.AddFavorite("2", "u2/", "two.png", "back")
        // Adding the same favourite again must not add it a second time. After removing 2, the id,
        // url and name lists must still line up.
        prefs.AddFavorite("1", "u1/", "one.png", "back")
        prefs.LowFavorite("2", "back")
        assertEquals(listOf("1", "u1/", "one.png"),
            listOf(prefs.GetFavoriteId("back"), prefs.GetFavoriteUrl("back"), prefs.GetFavoriteName("back")))
        // Favourites are kept separately for each kind.
        assertEquals("", prefs.GetFavoriteId("sticker"))
    }
}
