package XcoreXenterprisedbX230X8750;

import java.util.Locale;

/** Keeps the language that the core's messages and log lines are formatted in. */
public class toe {
    static Locale a = Locale.ENGLISH;

    public static void a(String lang) {
        a = new Locale(lang);
    }
}
