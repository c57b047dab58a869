package XcoreXenterprisedbX230X8750;

public class PropertyValues {
    /** The Java system property, or def. */
    public static String systemProperty(String name, String def) {
        return System.getProperty(name, def);
    }

    /** Whether two names are equal, ignoring case. */
    public static boolean sameName(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** A property value as text, "" for none. */
    public static String text(Object value) {
        return value == null ? "" : value.toString();
    }

    /** The value, or a mask of it when key is one of the secret property names. */
    public static String masked(String key, String value, String[] secrets) {
        for (String secret : secrets) {
            if (sameName(secret, key)) {
                return "********";
            }
        }
        return value;
    }
}
