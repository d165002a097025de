package tv.accedo.one.app.search

import android.widget.EditText
import com.goalcast.goalcast.R
import launcher.AppDriver
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    private val app = AppDriver()

    @After
    fun stop() = app.close()

    @Test
    fun aQueryListsTheMatchingItemsAndTheirCount() {
        app.start().tap("Search")
        app.activity.findViewById<EditText>(R.id.searchField)!!.setText("station")
        app.find("2 results")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Low Orbit", "Night Train to Varna")))
    }
}
