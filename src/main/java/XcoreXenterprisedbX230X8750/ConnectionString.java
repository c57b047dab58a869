/*
 * Splits a semicolon-separated connection string into a key-to-value table and reports malformed
 * entries as SQLException through DriverSupport.error. Each entry is put in turn, so a repeated
 * key keeps its last value.
 */
package XcoreXenterprisedbX230X8750;

import java.sql.SQLException;
import java.util.Hashtable;

public class ConnectionString {
    /**
     * Parses "Key=Value;Key=Value". Keys are trimmed and keep their case; a value in '..' or ".." may
     * hold ';'. Empty entries are skipped.
     */
    public static Hashtable<String, String> parse(String cs) throws SQLException {
        Hashtable<String, String> entries = new Hashtable<String, String>();
        int start = 0;
        while (start < cs.length()) {
            int end = cs.indexOf(';', start);
            if (end < 0) {
                end = cs.length();
            }
            int eq = cs.indexOf('=', start);
            // The '=' search runs past this entry's ';', so eq beyond end means the entry has
            // none. A blank entry, such as the gap in ";;", is skipped, while text such as
            // "Server" on its own throws.
            if (eq < 0 || eq > end) {
                if (cs.substring(start, end).trim().length() > 0) {
                    throw DriverSupport.error("The connection string entry '" + cs.substring(start, end).trim() + "' has no '='.");
                }
                start = end + 1;
                continue;
            }
            String key = cs.substring(start, eq).trim();
            String value = cs.substring(eq + 1, end);
            String quoted = value.trim();
            // For "A=1;B='x;y';C=2", B's first slice is "'x". open is 6 and close is 10, so B
            // becomes "x;y" and scanning resumes after the ';' at 11.
            if (quoted.startsWith("'") || quoted.startsWith("\"")) {
                int open = cs.indexOf(quoted.charAt(0), eq + 1);
                int close = cs.indexOf(quoted.charAt(0), open + 1);
                if (close < 0) {
                    throw DriverSupport.error("The value of '" + key + "' has no closing quote.");
                }
                value = cs.substring(open + 1, close);
                end = cs.indexOf(';', close);
                if (end < 0) {
                    end = cs.length();
                }
            }
            entries.put(key, value);
            start = end + 1;
        }
        return entries;
    }
}
