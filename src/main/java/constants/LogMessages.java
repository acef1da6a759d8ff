/*
 * Holds one fixed log line, for the splash path.
 */
package constants;

/** Log lines written at fixed points. */
public final class LogMessages {

    private LogMessages() {
    }

    public static final String SPLASH = "splash";
}
