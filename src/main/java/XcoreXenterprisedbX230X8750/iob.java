package XcoreXenterprisedbX230X8750;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/** Makes data connections, and keeps a pool per connection string for those opened with UseConnectionPooling=true. */
public class iob {
    private static final iob one = new iob();

    private final Hashtable<String, Vector<gob>> pools = new Hashtable<String, Vector<gob>>();
    private final Hashtable<String, Hashtable> poolProps = new Hashtable<String, Hashtable>();

    public static iob a() {
        return one;
    }

    /** The idle list of the pool of this connection string, or null when it has no pool. */
    public Vector<gob> a(String cs) {
        return pools.get(cs);
    }

    /** An idle connection of the pool of cs if there is one, else a new one (made from the pool's props where there is a pool). */
    public synchronized gob a(String client, String cs, Hashtable props) throws SQLException {
        Vector<gob> idle = a(cs);
        if (idle != null) {
            return idle.isEmpty() ? new gob(client, poolProps.get(cs), idle) : idle.remove(idle.size() - 1);
        }
        if (!Boolean.parseBoolean(mpe.a(props.get("useconnectionpooling")))) {
            return new gob(client, props, null);
        }
        idle = new Vector<gob>();
        gob dc = new gob(client, props, idle);
        pools.put(cs, idle);
        poolProps.put(cs, props);
        return dc;
    }
}
