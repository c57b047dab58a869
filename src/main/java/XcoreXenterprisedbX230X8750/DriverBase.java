package XcoreXenterprisedbX230X8750;

import java.sql.SQLException;
import java.util.HashSet;

/** Base class of the driver. */
public class DriverBase {
    /** Throws when name is not one of the valid (normalized) property names. */
    protected void checkProperty(HashSet<String> valid, String name) throws SQLException {
        if (!valid.contains(name)) {
            throw DriverSupport.error("Unknown connection property: " + name);
        }
    }
}
