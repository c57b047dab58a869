/*
 * Exercises the driver as an application would: URL prefixes and aliases, property precedence and
 * validation, the output of getPropertyInfo and getInformation, the runtime key, and logging of
 * connection properties.
 */
package cdata.jdbc.enterprisedb;

import static cdata.jdbc.enterprisedb.Server.PROPS;
import static cdata.jdbc.enterprisedb.Server.URL;
import static cdata.jdbc.enterprisedb.Server.one;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class DriverTest {
    @Test
    void loadingRegistersTheDriverForItsUrlForms() throws Exception {
        Class.forName("cdata.jdbc.enterprisedb.EnterpriseDBDriver");
        // Prefixes match in any case, and the alias from Products.names may stand before the jdbc:
        // forms. Each form must yield an EnterpriseDBConnection.
        for (String prefix : new String[] {"jdbc:enterprisedb:", "JDBC:EnterpriseDB:", "jdbc:cdata:enterprisedb:", "edb:jdbc:enterprisedb:", "EDB:jdbc:cdata:enterprisedb:"}) {
            Connection c = DriverManager.getConnection(prefix + PROPS);
            assertTrue(c instanceof EnterpriseDBConnection, prefix);
            c.close();
        }
        // the product name itself is no alias prefix
        assertThrows(SQLException.class, () -> DriverManager.getConnection("enterprisedb:jdbc:enterprisedb:" + PROPS));
        // With this system property set, only the jdbc:cdata: form and the alias form are
        // accepted. The finally block clears it so that later tests see the default.
        System.setProperty("cdata.jdbc.useCDataPrefixOnly", "true");
        try {
            assertThrows(SQLException.class, () -> DriverManager.getConnection(URL));
            DriverManager.getConnection("jdbc:cdata:enterprisedb:" + PROPS).close();
            DriverManager.getConnection("edb:jdbc:enterprisedb:" + PROPS).close();
        } finally {
            System.clearProperty("cdata.jdbc.useCDataPrefixOnly");
        }
    }

    @Test
    void createsInsertsSelectsUpdatesAndDeletesWithTheUrlWinningOverInfo() throws Exception {
        Properties info = new Properties();
        info.setProperty("Database", "no_such_database");
        // info names a database that does not exist, yet the CRUD steps work because the URL's
        // Database wins over info.
        Connection c = DriverManager.getConnection(URL, info);
        try {
            Statement s = c.createStatement();
            s.execute("DROP TABLE IF EXISTS driver_test");
            s.execute("CREATE TABLE driver_test (id int PRIMARY KEY, name text)");
            PreparedStatement insert = c.prepareStatement("INSERT INTO driver_test VALUES (?, ?)");
            insert.setInt(1, 1);
            insert.setString(2, "one");
            insert.executeUpdate();
            insert.setInt(1, 2);
            insert.setString(2, "two");
            insert.executeUpdate();
            assertEquals(1, s.executeUpdate("UPDATE driver_test SET name = 'uno' WHERE id = 1"));
            assertEquals(1, s.executeUpdate("DELETE FROM driver_test WHERE id = 2"));
            ResultSet rs = s.executeQuery("SELECT id, name FROM driver_test ORDER BY id");
            assertTrue(rs.next());
            assertEquals("uno", rs.getString(2));
            assertFalse(rs.next());
            s.execute("DROP TABLE driver_test");
        } finally {
            c.close();
        }
    }

    @Test
    void badPropertiesAndMalformedConnectionStringsFailTheConnect() {
        Properties misspelt = new Properties();
        misspelt.setProperty("Sever", "x");
        // Property names are lowercased before validation, so the unknown-property message quotes
        // "sever". An entry without '=' and an unclosed quote both fail in the connection string
        // parser, which quotes the key as written.
        assertTrue(assertThrows(SQLException.class, () -> DriverManager.getConnection(URL, misspelt)).getMessage().contains("sever"));
        assertTrue(assertThrows(SQLException.class, () -> DriverManager.getConnection(URL + ";Sever=x")).getMessage().contains("sever"));
        assertTrue(assertThrows(SQLException.class, () -> DriverManager.getConnection(URL + ";Server")).getMessage().contains("'Server'"));
        assertTrue(assertThrows(SQLException.class, () -> DriverManager.getConnection(URL + ";Other='a=b")).getMessage().contains("'Other'"));
    }

    @Test
    void aliasUrlConnectsWithTheMetadataDefaults() throws Exception {
        Connection c = DriverManager.getConnection("edb:jdbc:enterprisedb:Database=edb;User=enterprisedb;Password=enterprisedb");
        try {
            // Only Database, User and Password are given, so the port 5444 and the other settings
            // come from the property metadata defaults.
            assertEquals("5444", one(c, "SELECT inet_server_port()"));
            assertEquals("edb", one(c, "SELECT current_database()"));
        } finally {
            c.close();
        }
    }

    @Test
    void propertyInfoGivesDefaultsInfoValuesAndUrlKeysInAnyCase() throws Exception {
        Properties info = new Properties();
        info.setProperty("server", "dbhost");
        // info supplies server in lowercase and the URL supplies port and Database. Both are
        // matched to the metadata names regardless of case, and unset properties keep their
        // defaults, such as Timeout 30.
        DriverPropertyInfo[] props = new EnterpriseDBDriver().getPropertyInfo("jdbc:enterprisedb:port=6000;Database=sales", info);
        assertEquals(52, props.length);
        Hashtable<String, DriverPropertyInfo> byName = new Hashtable<String, DriverPropertyInfo>();
        for (DriverPropertyInfo p : props) {
            byName.put(p.name, p);
        }
        assertEquals("dbhost", byName.get("Server").value);
        assertEquals("6000", byName.get("Port").value);
        assertEquals("sales", byName.get("Database").value);
        assertEquals("30", byName.get("Timeout").value);
        assertTrue(byName.get("User ").required);
        assertEquals(4, byName.get("FirewallType").choices.length);
        assertNull(byName.get("Timeout").choices);

        // With the alias URL and null info, the list holds more than the 52 visible properties.
        // Its first row is Server, which is required and defaults to localhost.
        DriverPropertyInfo[] rows = new EnterpriseDBDriver().getPropertyInfo("edb:jdbc:enterprisedb:", null);
        assertTrue(rows.length > 52);
        assertEquals("Server", rows[0].name);
        assertEquals("localhost", rows[0].value);
        assertTrue(rows[0].required);
    }

    @Test
    void informationAndPropertyMetadataByProduct() {
        // getInformation adds sync keys such as DataSyncVersion for "sync" and leaves License out
        // for sync and CloudHub, but includes it for desktop. The License text is ProductInfo's,
        // so without a key it starts with "No runtime key".
        Hashtable sync = EnterpriseDBDriver.getInformation("sync");
        assertEquals("23.0.8750", sync.get("Version"));
        assertTrue(sync.containsKey("PreferredCacheOptions"));
        assertTrue(sync.containsKey("DataSyncVersion"));
        assertFalse(sync.containsKey("License"));
        assertFalse(EnterpriseDBDriver.getInformation("CloudHub").containsKey("License"));
        Hashtable other = EnterpriseDBDriver.getInformation("desktop");
        assertFalse(other.containsKey("DataSyncVersion"));
        assertTrue(((String) other.get("License")).startsWith("No runtime key"));
        assertEquals("EnterpriseDB", other.get("Datasource"));

        // Product names match in any case. The visible list has 52 rows of 18 columns, the full
        // list adds rows whose column 7 is "hidden", and an unknown product gets an empty cursor.
        List<String[]> all = EnterpriseDBDriver.getPropertyInfo("EnterpriseDB", true);
        List<String[]> visible = EnterpriseDBDriver.getPropertyInfo("edb", false);
        assertEquals(52, visible.size());
        assertEquals(18, visible.get(0).length);
        assertTrue(all.size() > visible.size());
        assertEquals("hidden", all.get(all.size() - 1)[7]);
        assertTrue(EnterpriseDBDriver.getPropertyInfo("other", true).isEmpty());
    }

    @Test
    void runtimeKeyIsRefusedButReachesTheConnection() throws Exception {
        assertEquals("", EnterpriseDBDriver.getRTK());
        assertFalse(EnterpriseDBDriver.checkRTK("ANY-KEY"));
        // A key set with setRTK reaches a connection's rtk property unless the URL gives its own
        // RTK. setRTK(null) in the finally block resets it for the other tests.
        EnterpriseDBDriver.setRTK("SET-KEY");
        try {
            assertEquals("SET-KEY", EnterpriseDBDriver.getRTK());
            EnterpriseDBConnection c = (EnterpriseDBConnection) DriverManager.getConnection(URL);
            assertEquals("SET-KEY", c.dc.value("rtk"));
            c.close();
            c = (EnterpriseDBConnection) DriverManager.getConnection(URL + ";RTK=OWN-KEY");
            assertEquals("OWN-KEY", c.dc.value("rtk"));
            c.close();
        } finally {
            EnterpriseDBDriver.setRTK(null);
        }
    }

    @Test
    void logWritesSuppliedPropertiesWithSecretsMaskedAndHiddenOnesLeftOut() throws Exception {
        File log = File.createTempFile("edb", ".log");
        // The quoted Other value keeps its ';' through parsing. HideProperties=User keeps user out
        // of the log, and Verbosity comes from info while everything else comes from the URL.
        String url = URL + ";Logfile=" + log + ";HideProperties=User;Other='Pooled=1;EncKey=abc'";
        Properties info = new Properties();
        info.setProperty("Verbosity", "2");
        DriverManager.getConnection(url, info).close();
        List<String> lines = Files.readAllLines(log.toPath());
        assertEquals(8, lines.size());
        String text = lines.toString();
        // password, and the EncKey entry inside Other, are masked because both appear, ignoring
        // case, in ProductInfo.secretProperties. maskOther masks each k=v entry on its own.
        assertTrue(text.contains("[INFO] Connection Property: password = ********"), text);
        assertTrue(text.contains("Connection Property: other = Pooled=1;EncKey=********"), text);
        assertTrue(text.contains("Connection Property: verbosity = 2"), text);
        assertFalse(text.contains("Connection Property: user ="), text);

        // The log file is opened for appending, so a count still at 8 shows that Verbosity=1 is
        // below the level of these lines and that LogModules=SQL filters out the INFO module.
        DriverManager.getConnection(url + ";Verbosity=1").close();
        DriverManager.getConnection(url + ";Verbosity=2;LogModules=SQL").close();
        assertEquals(8, Files.readAllLines(log.toPath()).size());
        log.delete();
    }
}
