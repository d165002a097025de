package tv.accedo.one.core.plugins.interfaces

/**
 * A plugin that downloads videos for offline playback. No such module exists yet; its members come with the code
 * that calls them.
 */
interface DownloadManager
