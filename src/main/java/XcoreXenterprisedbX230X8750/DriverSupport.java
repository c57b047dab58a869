package XcoreXenterprisedbX230X8750;

import java.sql.SQLException;

public class DriverSupport {
    /** The connection string that a URL carries after its prefix. */
    public static String connectionString(String driverPath) {
        return driverPath;
    }

    /** The SQLException that the driver throws, with this message. */
    public static SQLException error(String msg) {
        return new SQLException(msg);
    }
}
