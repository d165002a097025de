package styleable;

/**
 * Build switches the app reads at run time.
 */
public final class AppStyleable {
    /**
     * Whether the Appstore licence check is skipped; it never is.
     */
    public static final boolean APP_LICENSING_BYPASS = false;
}
