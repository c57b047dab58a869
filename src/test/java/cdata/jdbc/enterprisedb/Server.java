/*
 * Holds the connection settings the tests share, and a helper that returns the first column of a
 * query's first row as text.
 */
package cdata.jdbc.enterprisedb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/** The stand-in server the tests connect to (stubs/edb-server), and a one-value query. */
final class Server {
    static final String PROPS = "Server=127.0.0.1;Port=5444;Database=edb;User=enterprisedb;Password=enterprisedb";
    static final String URL = "jdbc:enterprisedb:" + PROPS;

    static String one(Connection c, String sql) throws SQLException {
        Statement s = c.createStatement();
        // The finally block closes the statement even when the query or the read throws.
        try {
            ResultSet rs = s.executeQuery(sql);
            rs.next();
            return rs.getString(1);
        } finally {
            s.close();
        }
    }
}
