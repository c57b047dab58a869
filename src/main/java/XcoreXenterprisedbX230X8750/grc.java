package XcoreXenterprisedbX230X8750;

public class grc {
    public static final grc a_3 = new grc();

    /** The product setting, "" when the product data has none. */
    public String a(ahb setting) {
        return cyb.b(setting.name());
    }
}
