/*
 * Key strings compared as they are. In the local-config test, the values under x3 and y3 are
 * expected to end up as the server bundle's app_id and app_secret.
 */
package constants;

/**
 * Opaque tokens, used as they are as config keys and as the splash engine-type value. Each
 * holds its own name in lower case.
 */
public final class StringKeys {

    private StringKeys() {
    }

    /**
     * The same text the example's splash config passes as the engine_type value.
     */
    public static final String ENGINE_TYPE = "engine_type";
    public static final String D1 = "d1";
    public static final String E1 = "e1";
    public static final String i3 = "i3";
    public static final String n3 = "n3";
    public static final String j3 = "j3";
    public static final String k3 = "k3";
    public static final String m3 = "m3";
    public static final String l3 = "l3";
    public static final String x3 = "x3";
    public static final String y3 = "y3";
}
