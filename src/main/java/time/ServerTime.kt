package time

/**
 * The backend's clock, as far as its answers have told it: the local time corrected by the offset
 * seen in the last answer's Date header.
 */
object ServerTime {
    @Volatile
    private var offset: Long? = null

    fun update(serverMillis: Long) {
        offset = serverMillis - System.currentTimeMillis()
    }

    /**
     * The server's time now, or null before any answer has told it.
     */
    @JvmStatic
    fun now(): Long? = offset?.let { System.currentTimeMillis() + it }
}
