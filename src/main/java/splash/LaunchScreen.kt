package splash

import android.app.Activity
import com.goalcast.goalcast.R

/**
 * The launch screen: the activity starts in the launch theme (the splash as its window
 * background, see the manifest); installing it before the content is set switches to the app's
 * theme, so the splash shows only until the first frame.
 */
object LaunchScreen {
    fun install(activity: Activity) {
        activity.setTheme(R.style.AppTheme)
    }
}
