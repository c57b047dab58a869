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
public class gob {
    private static final org.postgresql.Driver postgres = new org.postgresql.Driver();

    private final String client;
    private final Hashtable props;
    private final Vector<gob> idle;
    private final PrintWriter log;
    private Connection server;

    /** idle: the idle list of the pool that close hands it back to, null when not pooled. */
    gob(String client, Hashtable props, Vector<gob> idle) throws SQLException {
        this.client = client;
        this.props = props;
        this.idle = idle;
        try {
            log = b("logfile").isEmpty() ? null : new PrintWriter(new FileWriter(b("logfile"), true), true);
        } catch (IOException e) {
            throw fgc.b(e.getMessage());
        }
        if (c("connectonopen") && !c("driverconfigonly")) {
            e();
        }
    }

    /** The value of a (lowercase) property as text, "" when it is not set. */
    public String b(String key) {
        return mpe.a(props.get(key));
    }

    private boolean c(String key) {
        return Boolean.parseBoolean(b(key));
    }

    private int i(String key) {
        return Integer.parseInt(b(key));
    }

    /** The server connection, opened on first use. */
    public Connection e() throws SQLException {
        if (c("driverconfigonly")) {
            throw fgc.b("This connection is for driver configuration only.");
        }
        if (server == null) {
            Properties info = new Properties();
            info.setProperty("user", b("user"));
            info.setProperty("password", b("password"));
            info.setProperty("ApplicationName", client);
            info.setProperty("connectTimeout", b("timeout"));
            info.setProperty("sslmode", c("usessl") ? "require" : "disable");
            if (c("readonly")) {
                // the server session refuses writes, so a tool's setReadOnly(false) does not lift it
                info.setProperty("options", "-c default_transaction_read_only=on");
            }
            Connection opened = postgres.connect("jdbc:postgresql://" + b("server") + ":" + b("port") + "/" + b("database"), info);
            if (!b("timezone").isEmpty()) {
                PreparedStatement zone = opened.prepareStatement("SELECT set_config('TimeZone', ?, false)");
                zone.setString(1, b("timezone"));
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
    public <T extends Statement> T a(T statement) throws SQLException {
        if (i("maxrows") > 0) {
            statement.setMaxRows(i("maxrows"));
        }
        if (i("timeout") > 0) {
            statement.setQueryTimeout(i("timeout"));
        }
        return statement;
    }

    /** Hands the connection back to its pool, or closes the server connection and the log. */
    public void f() throws SQLException {
        if (idle != null) {
            synchronized (idle) {
                if (idle.size() < i("poolmaxsize")) {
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
    public PrintWriter d() {
        return log;
    }

    /** Writes a log line when level is within Verbosity and LogModules is empty or names the module. */
    public void a(int level, joe module, String format, Object... args) {
        if (log != null && level <= i("verbosity") && (b("logmodules").isEmpty() || named(b("logmodules"), module.a))) {
            log.println(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS").format(new Date()) + " [" + module.a + "] "
                + new MessageFormat(format, toe.a).format(args));
        }
    }

    /** Whether HideProperties names this property. */
    public boolean r(String key) {
        return named(b("hideproperties"), key);
    }

    private static boolean named(String list, String name) {
        for (String item : list.split("[,;]")) {
            if (mpe.j(item.trim(), name)) {
                return true;
            }
        }
        return false;
    }

    /** The Other value (k=v;k=v) with each secret entry's value masked. */
    public String l(String other) {
        StringBuilder masked = new StringBuilder();
        for (String entry : other.split(";")) {
            int eq = entry.indexOf('=');
            masked.append(masked.length() > 0 ? ";" : "").append(eq < 0 ? entry
                : entry.substring(0, eq + 1) + mpe.a(entry.substring(0, eq).trim(), entry.substring(eq + 1), cyb.c()));
        }
        return masked.toString();
    }
}
