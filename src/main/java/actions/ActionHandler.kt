package actions

import app.remote.ApiResult
import sl.ViewFactory

/**
 * Handles what the user does on a screen: the actions of its components, and errors to show.
 */
interface ActionHandler {
    /** Runs actions (see [ViewFactory.Host]) and shows errors. */
    interface Listener : ViewFactory.Host {
        fun showError(errorResource: ApiResult.Failure<*>)
    }
}
