/*
 * One Robolectric test of the search screen: a query typed into the search field lists the
 * matching items with their count. It also checks that a query changed and then restored before
 * the search runs is still searched.
 */
package tv.accedo.one.app.search

import android.widget.EditText
import com.goalcast.goalcast.R
import launcher.AppDriver
import launcher.StartApp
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
        val field = app.activity.findViewById<EditText>(R.id.searchField)!!
        field.setText("station")
        app.find("2 results")
        assertTrue(app.texts().toString(), app.texts().containsAll(listOf("Low Orbit", "Night Train to Varna")))
        // Changed and changed back before the search starts, the query is searched and listed again.
        field.setText("stations")
        field.setText("station")
        // Lets time pass so that the pending search for the restored query can run before the
        // count is checked.
        StartApp.runFor(600)
        app.find("2 results")
    }
}
