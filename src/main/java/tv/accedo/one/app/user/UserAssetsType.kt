package tv.accedo.one.app.user

/**
 * The lists of a user's own items a user-assets screen shows.
 */
enum class UserAssetsType {
    WATCH_HISTORY,
    FAVORITES
}
