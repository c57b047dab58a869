package XcoreXenterprisedbX230X8750;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/** The data connection: the server connection (through pgjdbc) that its props describe, and its log. */
public class DataConnection {
    private static final org.postgresql.Driver postgres = new org.postgresql.Driver();

    private final String client;
    private final Hashtable props;
    private final Vector<DataConnection> idle;
    private final PrintWriter log;
    private Connection server;

    /** idle: the idle list of the pool that close hands it back to, null when not pooled. */
    DataConnection(String client, Hashtable props, Vector<DataConnection> idle) throws SQLException {
        this.client = client;
        this.props = props;
        this.idle = idle;
        try {
            log = value("logfile").isEmpty() ? null : new PrintWriter(new FileWriter(value("logfile"), true), true);
        } catch (IOException e) {
            throw DriverSupport.error(e.getMessage());
        }
        if (flag("connectonopen") && !flag("driverconfigonly")) {
            serverConnection();
        }
    }

    /** The value of a (lowercase) property as text, "" when it is not set. */
    public String value(String key) {
        return PropertyValues.text(props.get(key));
    }

    private boolean flag(String key) {
        return Boolean.parseBoolean(value(key));
    }

    private int number(String key) {
        return Integer.parseInt(value(key));
    }

    /** The server connection, opened on first use. */
    public Connection serverConnection() throws SQLException {
        if (flag("driverconfigonly")) {
            throw DriverSupport.error("This connection is for driver configuration only.");
        }
        if (server == null) {
            Properties info = new Properties();
            info.setProperty("user", value("user"));
            info.setProperty("password", value("password"));
            info.setProperty("ApplicationName", client);
            info.setProperty("connectTimeout", value("timeout"));
            info.setProperty("sslmode", flag("usessl") ? "require" : "disable");
            if (flag("readonly")) {
                // the server session refuses writes, so a tool's setReadOnly(false) does not lift it
                info.setProperty("options", "-c default_transaction_read_only=on");
            }
            Connection opened = postgres.connect("jdbc:postgresql://" + value("server") + ":" + value("port") + "/" + value("database"), info);
            if (!value("timezone").isEmpty()) {
                PreparedStatement zone = opened.prepareStatement("SELECT set_config('TimeZone', ?, false)");
                zone.setString(1, value("timezone"));
                try {
                    zone.execute();
                } catch (SQLException e) {
                    opened.close();
                    throw e;
                }
                zone.close();
            }
            server = opened;
        }
        return server;
    }

    /** Gives a statement of this connection its MaxRows and Timeout. */
    public <T extends Statement> T limit(T statement) throws SQLException {
        if (number("maxrows") > 0) {
            statement.setMaxRows(number("maxrows"));
        }
        if (number("timeout") > 0) {
            statement.setQueryTimeout(number("timeout"));
        }
        return statement;
    }

    /** Hands the connection back to its pool, or closes the server connection and the log. */
    public void close() throws SQLException {
        if (idle != null) {
            synchronized (idle) {
                if (idle.size() < number("poolmaxsize")) {
                    idle.add(this);
                    return;
                }
            }
        }
        if (log != null) {
            log.close();
        }
        if (server != null) {
            server.close();
        }
    }

    /** The log writer when Logfile is set, else null. */
    public PrintWriter logWriter() {
        return log;
    }

    /** Writes a log line when level is within Verbosity and LogModules is empty or names the module. */
    public void log(int level, LogModule module, String format, Object... args) {
        if (log != null && level <= number("verbosity") && (value("logmodules").isEmpty() || named(value("logmodules"), module.name))) {
            log.println(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()) + " [" + module.name + "] "
                + new MessageFormat(format, Language.locale).format(args));
        }
    }

    /** Whether HideProperties names this property. */
    public boolean hidden(String key) {
        return named(value("hideproperties"), key);
    }

    private static boolean named(String list, String name) {
        for (String item : list.split("[,;]")) {
            if (PropertyValues.sameName(item.trim(), name)) {
                return true;
            }
        }
        return false;
    }

    /** The Other value (k=v;k=v) with each secret entry's value masked. */
    public String maskOther(String other) {
        StringBuilder masked = new StringBuilder();
        for (String entry : other.split(";")) {
            int eq = entry.indexOf('=');
            masked.append(masked.length() > 0 ? ";" : "").append(eq < 0 ? entry
                : entry.substring(0, eq + 1) + PropertyValues.masked(entry.substring(0, eq).trim(), entry.substring(eq + 1), ProductInfo.secretProperties()));
        }
        return masked.toString();
    }
}
