package XcoreXenterprisedbX230X8750;

/** A log module. */
public class joe {
    /** Connection information. */
    public static final joe d = new joe("INFO");

    final String a;

    private joe(String name) {
        a = name;
    }
}
