package properties

/**
 * The properties every analytics event carries, each a template bound against the event's context.
 */
object BoundProperties {
    private val DEFAULTS = listOf(
        "user.id", "user.sessionId", "user.isLoggedIn", "screen.type", "screen.title", "item.id", "item.type",
        "item.title", "player.position", "player.duration"
    ).associateWith { "{{$it}}" }

    /**
     * Property names to their templates, e.g. "user.id" to "{{user.id}}".
     */
    fun defaults(): Map<String, String> = DEFAULTS
}
