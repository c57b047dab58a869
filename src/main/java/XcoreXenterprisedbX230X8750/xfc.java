package XcoreXenterprisedbX230X8750;

import java.sql.SQLException;
import java.util.HashSet;

/** Base class of the driver. */
public class xfc {
    /** Throws when name is not one of the valid (normalized) property names. */
    protected void a(HashSet<String> valid, String name) throws SQLException {
        if (!valid.contains(name)) {
            throw fgc.b("Unknown connection property: " + name);
        }
    }
}
