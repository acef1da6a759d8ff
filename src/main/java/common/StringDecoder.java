/*
 * decode returns its argument, so the StringKeys tokens are themselves the literal keys and
 * values.
 */
package common;

/**
 * Turns a {@link constants.StringKeys} token into the string it stands for. The tokens are used
 * as they are, so the argument comes back unchanged.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String token) {
        return token;
    }
}
