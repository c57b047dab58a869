package XcoreXenterprisedbX230X8750;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

/** Makes data connections, and keeps a pool per connection string for those opened with UseConnectionPooling=true. */
public class DataConnections {
    private static final DataConnections one = new DataConnections();

    private final Hashtable<String, Vector<DataConnection>> pools = new Hashtable<String, Vector<DataConnection>>();
    private final Hashtable<String, Hashtable> poolProps = new Hashtable<String, Hashtable>();

    public static DataConnections instance() {
        return one;
    }

    /** The idle list of the pool of this connection string, or null when it has no pool. */
    public Vector<DataConnection> pool(String cs) {
        return pools.get(cs);
    }

    /** An idle connection of the pool of cs if there is one, else a new one (made from the pool's props where there is a pool). */
    public synchronized DataConnection open(String client, String cs, Hashtable props) throws SQLException {
        Vector<DataConnection> idle = pool(cs);
        if (idle != null) {
            return idle.isEmpty() ? new DataConnection(client, poolProps.get(cs), idle) : idle.remove(idle.size() - 1);
        }
        if (!Boolean.parseBoolean(PropertyValues.text(props.get("useconnectionpooling")))) {
            return new DataConnection(client, props, null);
        }
        idle = new Vector<DataConnection>();
        DataConnection dc = new DataConnection(client, props, idle);
        pools.put(cs, idle);
        poolProps.put(cs, props);
        return dc;
    }
}
