package XcoreXenterprisedbX230X8750;

/**
 * Stand-in for the licensing component, which is not part of this project: it finds no installed
 * runtime key and accepts no key.
 */
public class sgc {
    /** The installed runtime key: none here, so null with a non-zero status. */
    public static String a(int product, Class owner, int[] status) {
        status[0] = 1;
        return null;
    }

    /** Checks a key: non-zero, refused, for every key. */
    public static int a(int product, Class owner, String key) {
        return 1;
    }
}
