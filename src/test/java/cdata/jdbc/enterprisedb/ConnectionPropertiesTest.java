/*
 * Checks against a running server that connection properties change the session: UseSSL, Timeout,
 * TimeZone, Readonly, MaxRows, ConnectOnOpen and the config URL form. It also checks that
 * DatabaseMetaData mixes driver facts with server facts. Each test opens its own connections
 * through DriverManager and closes them itself.
 */
package cdata.jdbc.enterprisedb;

import static cdata.jdbc.enterprisedb.Server.PROPS;
import static cdata.jdbc.enterprisedb.Server.URL;
import static cdata.jdbc.enterprisedb.Server.one;
import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.junit.jupiter.api.Test;

class ConnectionPropertiesTest {
    @Test
    void useSslEncryptsTheSession() throws Exception {
        // pg_stat_ssl reports 't' or 'f' for this backend. UseSSL maps to sslmode require or
        // disable, so the default URL must give 'f'.
        String ssl = "SELECT ssl FROM pg_stat_ssl WHERE pid = pg_backend_pid()";
        Connection c = DriverManager.getConnection(URL + ";UseSSL=true");
        assertEquals("t", one(c, ssl));
        c.close();
        c = DriverManager.getConnection(URL);
        assertEquals("f", one(c, ssl));
        c.close();
    }

    @Test
    void timeoutCancelsSlowStatements() throws Exception {
        Connection c = DriverManager.getConnection(URL + ";Timeout=1");
        // Timeout=1 becomes the statement's query timeout, so the two-second sleep is cancelled
        // with SQLSTATE 57014. Without it the same sleep completes.
        SQLException e = assertThrows(SQLException.class, () -> one(c, "SELECT pg_sleep(2)"));
        assertEquals("57014", e.getSQLState());
        c.close();
        Connection d = DriverManager.getConnection(URL);
        one(d, "SELECT pg_sleep(2)");
        d.close();
    }

    @Test
    void timeZoneIsSetInTheSession() throws Exception {
        Connection c = DriverManager.getConnection(URL + ";TimeZone=Asia/Tokyo");
        assertEquals("Asia/Tokyo", one(c, "SHOW TIMEZONE"));
        c.close();
        // a parameter: the server rejects the value (22023), it is no SQL syntax error
        Connection quote = DriverManager.getConnection(URL + ";TimeZone=UTC'x");
        // The zone is bound as a set_config parameter, so the quote reaches the server as text and
        // fails as an invalid value. The failed connection is closed and never stored, so the
        // second use retries and fails the same way.
        assertEquals("22023", assertThrows(SQLException.class, () -> quote.createStatement()).getSQLState());
        // and the next use does not go on without the zone
        assertEquals("22023", assertThrows(SQLException.class, () -> quote.createStatement()).getSQLState());
        quote.close();
    }

    @Test
    void readonlyRefusesWritesInAutocommit() throws Exception {
        Connection c = DriverManager.getConnection(URL + ";Readonly=true");
        // Read-only comes from the session option default_transaction_read_only. Lifting the JDBC
        // flag therefore still leaves CREATE TABLE refused with 25006.
        c.setReadOnly(false); // as a JDBC tool does on connect
        assertTrue(c.getAutoCommit());
        assertEquals("1", one(c, "SELECT 1"));
        SQLException e = assertThrows(SQLException.class, () -> c.createStatement().execute("CREATE TABLE readonly_test (id int)"));
        assertEquals("25006", e.getSQLState());
        c.close();
    }

    @Test
    void maxRowsLimitsStatementsAndPreparedStatements() throws Exception {
        Connection c = DriverManager.getConnection(URL + ";MaxRows=2");
        String three = "SELECT * FROM generate_series(1, 3)";
        // generate_series yields three rows, and MaxRows=2 must cut both plain and prepared
        // statements to two.
        assertEquals(2, count(c.createStatement().executeQuery(three)));
        PreparedStatement ps = c.prepareStatement(three);
        assertEquals(2, count(ps.executeQuery()));
        c.close();
        Connection d = DriverManager.getConnection(URL);
        assertEquals(3, count(d.createStatement().executeQuery(three)));
        d.close();
    }

    private static int count(ResultSet rs) throws SQLException {
        int n = 0;
        while (rs.next()) {
            n++;
        }
        return n;
    }

    @Test
    void connectOnOpenFailsAWrongPasswordInConnect() throws Exception {
        String wrong = URL + ";Password=wrong";
        // With ConnectOnOpen the constructor opens the server connection at once, so the wrong
        // password fails getConnection. Without it the failure waits for the first
        // createStatement.
        assertThrows(SQLException.class, () -> DriverManager.getConnection(wrong + ";ConnectOnOpen=true"));
        Connection c = DriverManager.getConnection(wrong);
        assertThrows(SQLException.class, () -> c.createStatement());
        c.close();
    }

    @Test
    void configUrlNeverReachesTheServer() throws Exception {
        Connection c = DriverManager.getConnection("jdbc:cdata:enterprisedb:config:Server=127.0.0.1;Port=1;ConnectOnOpen=true");
        // The expected message is the one serverConnection raises for a configuration-only
        // connection. ConnectOnOpen is skipped in that case, so connecting with Port=1 still
        // succeeds.
        assertTrue(assertThrows(SQLException.class, () -> c.createStatement()).getMessage().contains("driver configuration only"));
        c.close();
        assertTrue(c.isClosed());
    }

    @Test
    void metaDataComesFromTheDriverAndTheServer() throws Exception {
        Connection c = DriverManager.getConnection(URL);
        Statement s = c.createStatement();
        s.execute("CREATE TABLE IF NOT EXISTS metadata_test (id int)");
        DatabaseMetaData md = c.getMetaData();
        assertEquals(URL, md.getURL());
        assertTrue(md.getDriverVersion().startsWith("23.0"));
        assertEquals(23, md.getDriverMajorVersion());
        assertEquals(0, md.getDriverMinorVersion());
        assertFalse(md.getDriverName().isEmpty());
        assertSame(c, md.getConnection());
        assertEquals("PostgreSQL", md.getDatabaseProductName());
        assertTrue(md.getTables(null, "public", "metadata_test", null).next());
        s.execute("DROP TABLE metadata_test");
        c.close();
    }
}
