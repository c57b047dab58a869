/*
 * Checks that UseConnectionPooling keeps the server sessions of closed connections for reuse under
 * the same connection string, telling sessions apart by backend pid.
 */
package cdata.jdbc.enterprisedb;

import static cdata.jdbc.enterprisedb.Server.URL;
import static cdata.jdbc.enterprisedb.Server.one;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class PoolingTest {
    private static final String PID = "SELECT pg_backend_pid()";

    @Test
    void pooledConnectionsAreReusedByConnectionString() throws Exception {
        String url = "jdbc:enterprisedb:Server=127.0.0.1;Port=5444;Database=edb;UseConnectionPooling=true;PoolMaxSize=1";
        Properties info = new Properties();
        info.setProperty("User", "enterprisedb");
        info.setProperty("Password", "enterprisedb");
        Connection first = DriverManager.getConnection(url, info);
        // The pool starts empty, so both connects open new server sessions with different pids.
        Connection second = DriverManager.getConnection(url, info);
        String pid = one(first, PID);
        String otherPid = one(second, PID);
        assertNotEquals(pid, otherPid);
        // The pool's idle list is empty and below PoolMaxSize, so first is handed back and its
        // session stays open.
        first.close();
        assertTrue(first.isClosed());
        // PoolMaxSize=1: the pool is full, so this one's backend ends
        second.close();

        // Same URL, no info: the idle connection from first is returned, carrying the pool's user
        // and password, so its pid matches.
        Connection again = DriverManager.getConnection(url);
        assertEquals(pid, one(again, PID));
        assertTrue(ended(again, otherPid));
        again.close();
    }

    @Test
    void withoutPoolingEveryConnectHasItsOwnBackend() throws Exception {
        Connection c = DriverManager.getConnection(URL);
        String pid = one(c, PID);
        c.close();
        Connection d = DriverManager.getConnection(URL);
        assertNotEquals(pid, one(d, PID));
        // An unpooled close ends the server session, so the next connect gets a new backend.
        assertTrue(ended(d, pid));
        d.close();
    }

    /** Whether the backend pid has gone from the server (it may take a moment after close). */
    private static boolean ended(Connection probe, String pid) throws Exception {
        // Polls up to 50 times at 100 ms, about five seconds, because a closed backend can linger
        // in pg_stat_activity.
        PreparedStatement alive = probe.prepareStatement("SELECT 1 FROM pg_stat_activity WHERE pid = ?");
        alive.setInt(1, Integer.parseInt(pid));
        for (int i = 0; i < 50; i++) {
            if (!alive.executeQuery().next()) {
                return true;
            }
            Thread.sleep(100);
        }
        return false;
    }
}
