package XcoreXenterprisedbX230X8750;

import java.sql.SQLException;

public class fgc {
    /** The connection string that a URL carries after its prefix. */
    public static String a(String driverPath) {
        return driverPath;
    }

    /** The SQLException that the driver throws, with this message. */
    public static SQLException b(String msg) {
        return new SQLException(msg);
    }
}
