package XcoreXenterprisedbX230X8750;

import java.util.Locale;

/** Keeps the language that the core's messages and log lines are formatted in. */
public class Language {
    static Locale locale = Locale.ENGLISH;

    public static void set(String lang) {
        locale = new Locale(lang);
    }
}
