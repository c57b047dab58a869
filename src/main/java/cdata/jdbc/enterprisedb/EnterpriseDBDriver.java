/*
 * Registers itself with DriverManager when the class loads and turns a JDBC URL plus caller
 * Properties into an open connection. connect strips the URL prefix, which may be led by an alias
 * from Products.names, and normalizes the info keys. It then fills a property Hashtable from
 * either per-alias PropertyMetadata defaults or a fixed default table, lays the URL's connection
 * string over it and adds the shared static runtime key when none was given. The table goes to
 * DataConnections, and the opened DataConnection is wrapped in EnterpriseDBConnection.
 * getPropertyInfo uses the same prefixes and merges URL values, info values and fixed defaults,
 * while static helpers expose product information and raw metadata rows.
 */
package cdata.jdbc.enterprisedb;

import XcoreXenterprisedbX230X8750.ConnectionString;
import XcoreXenterprisedbX230X8750.DataConnection;
import XcoreXenterprisedbX230X8750.DataConnections;
import XcoreXenterprisedbX230X8750.DriverBase;
import XcoreXenterprisedbX230X8750.DriverSupport;
import XcoreXenterprisedbX230X8750.Language;
import XcoreXenterprisedbX230X8750.LogModule;
import XcoreXenterprisedbX230X8750.ProductInfo;
import XcoreXenterprisedbX230X8750.ProductSetting;
import XcoreXenterprisedbX230X8750.ProductSettings;
import XcoreXenterprisedbX230X8750.Products;
import XcoreXenterprisedbX230X8750.PropertyMetadata;
import XcoreXenterprisedbX230X8750.PropertyValues;
import XcoreXenterprisedbX230X8750.sgc;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/** 
The CData JDBC Driver for EnterpriseDB implements the Driver interface in order to allow 
client access to EnterpriseDB from Java client applications.
*/
public class EnterpriseDBDriver extends DriverBase implements Driver {
    /**
     * Alias prefixes taken from Products.names. Every loop over this array starts at index 1, so
     * entry 0 is never used as a prefix. An alias matches as alias + ":" + one of the two JDBC
     * prefixes, and the entry is compared as stored against the lowercased URL.
     */
    private static final String[] aliases = Products.names;
    
    static {
        // Runs once per class load, before registration, so the language is already set when
        // DriverManager first sees this driver.
        Language.set("en");
        try {
      		// Any exception from the constructor or from registerDriver is caught and dropped, so
      		// class initialization completes even when registration does not.
      		DriverManager.registerDriver(new EnterpriseDBDriver());
        } catch (Exception e){}
    }
    
    /**
     * Does no work of its own. The static block and getRTK both create instances through it.
     */
    public EnterpriseDBDriver() throws SQLException {}

    /**
     * Process-wide key shared by every driver instance and every connect call. It stays null until
     * setRTK is called.
     */
    private static String runtimeKey;
    
    /**
     * Set the Runtime Key for this driver.
     */
    public static void setRTK(String key) {
    	// Stored as given. Passing null restores the fallback in getRTK and stops connect from
    	// injecting a key.
    	runtimeKey = key;
    }
    
    /**
     * Get the Runtime Key for this driver.  
     */
    public static String getRTK() throws Exception {
    	// Reads the static field once into a local, so a setRTK from another thread during the
    	// call does not change which value is checked and returned.
    	String rtk = runtimeKey;
    	if (rtk == null) {
    		int[] dep = new int[1];
   			// With no key set, the result comes from sgc.a called with 15, this driver's class and
   			// a one-element int array. A fresh driver instance is created only to obtain that
   			// class.
   			rtk = sgc.a(15, new EnterpriseDBDriver().getClass(), dep);
    	}
    	// Never returns null: a null from either source becomes the empty string.
    	return (rtk == null) ? "" : rtk;
    }
    
    public static boolean checkRTK(String versionKey) {
    	// True only when sgc.a returns exactly 0 for the given key. Every other result gives
    	// false.
    	return (sgc.a(15, null, versionKey) == 0) ? true : false;
    }
    
    /**
     * Checks if a given URL can be connected to.
     *
     * @param url The URL of the Database to be connected to.
     * @return A boolean indicating whether or not the URL can be connected to.
     * @throws SQLException
     */
    public boolean acceptsURL(String url) throws SQLException {
        // Strict mode is read on every call from the system property
        // cdata.jdbc.useCDataPrefixOnly, with default "false". Boolean.parseBoolean enables it
        // only for "true" in any letter case. In strict mode a bare "jdbc:enterprisedb:" URL is
        // rejected, but alias-led URLs below are still accepted with either prefix.
        boolean strict = Boolean.parseBoolean(PropertyValues.systemProperty("cdata.jdbc.useCDataPrefixOnly", "false"));
        // A null or empty URL returns false without throwing.
        if (url != null && !url.isEmpty()) {
        	String urlLower = url.toLowerCase();
        	// The URL is lowercased, so "JDBC:CData:EnterpriseDB:Server=h" matches the first
        	// prefix. The prefix alone with nothing after it is also accepted.
        	if (urlLower.startsWith("jdbc:cdata:enterprisedb:") || (!strict && urlLower.startsWith("jdbc:enterprisedb:"))) { 
        		return true;   	
        	}
        	// Example: if aliases[1] were "x", the URL "X:jdbc:enterprisedb:Server=h" lowercases
        	// to "x:jdbc:enterprisedb:server=h". That matches, and the method returns true even in
        	// strict mode.
        	for (int i = 1; i < aliases.length; i++){
        		if (urlLower.startsWith(aliases[i] + ":" + "jdbc:cdata:enterprisedb:") || urlLower.startsWith(aliases[i] + ":" + "jdbc:enterprisedb:")) {
        			return true;
        		}
        	}
        }
        return false;
    }

    /**
     * Opens a connection to a database.
     *
     * @param url The URL of the Database.
     * @return A Connection to the Database.
     * @throws SQLException
     */
    public Connection connect(String url) throws SQLException {
        // Convenience overload outside the Driver interface. It behaves as connect with an empty
        // Properties, so only URL values and defaults apply.
        return connect(url, new Properties());
    }

    /**
     * Builds a new list on every call, holding 122 lowercase names. connect uses it twice: to
     * widen the set of keys known to checkProperty, and to copy any of these keys the caller
     * supplied into the property table. No default is written for the names that were left out.
     */
    private static ArrayList<String> connectionPropertyNames() {
    	ArrayList<String> names = new ArrayList<String>();
    	names.add("allowloadlocalinfile");
    	names.add("allowlocalinfile");
    	names.add("allownormalizebitasbool");
    	names.add("allowreadonlycolumnsinupdate");
    	names.add("appendzerosuffixtodecimal");
    	names.add("booleanasbit");
    	names.add("booleancolumnsize");
    	names.add("cachecommandtimeout");
    	names.add("cachedbhaspoolingenabled");
    	names.add("cacheoptions");
    	names.add("cacheschema");
    	names.add("cachestatusconnection");
    	names.add("cachestatusprovider");
    	names.add("cachetransactionsize");
    	names.add("charset");
    	names.add("checkpromptmode");
    	names.add("class");
    	names.add("clientculture");
    	names.add("connecttimeout");
    	names.add("contentbidiformatstr");
    	names.add("convertdatetimetogmt");
    	names.add("culture");
    	names.add("customizeddefaultcatalogname");
    	names.add("customizeddefaultschemaname");
    	names.add("customizedlog");
    	names.add("datestringformat");
    	names.add("datetimestringformat");
    	names.add("dbtable");
    	names.add("defaultbinarysize");
    	names.add("defaultcolumnsize");
    	names.add("defaultdecimalprecision");
    	names.add("defaultdecimalscale");
    	names.add("defaultlongvarcharcolumnsize");
    	names.add("defaulttimestampscale");
    	names.add("disabletelemetry");
    	names.add("driver");
    	names.add("driverconfigonly");
    	names.add("emptydatevalue");
    	names.add("enabledscripttypes");
    	names.add("enableexecspschemaonlyquery");
    	names.add("enableloosecriteriaevaluation");
    	names.add("enablemultipesyncs");
    	names.add("enablepowerbicriteriamodifier");
    	names.add("encalgo");
    	names.add("enciv");
    	names.add("enckey");
    	names.add("enckeylen");
    	names.add("excludeembeddedschemas");
    	names.add("executestoredprocforschema");
    	names.add("fetchsize");
    	names.add("hideconnectionstringinlog");
    	names.add("hidecustomerdatainexceptions");
    	names.add("hideproperties");
    	names.add("identifierquotestring");
    	names.add("ignoretypeerrors");
    	names.add("ignoretypes");
    	names.add("includesynonyms");
    	names.add("invariantdecimalstring");
    	names.add("jar");
    	names.add("javatruststorepassword");
    	names.add("javatruststorepath");
    	names.add("javatruststoreprovider");
    	names.add("javatruststoretype");
    	names.add("jdbcdriverclassname");
    	names.add("jdbcurl");
    	names.add("logprefix");
    	names.add("maxbinarysize");
    	names.add("maxkeycolumnsize");
    	names.add("maxprecision");
    	names.add("maxthreads");
    	names.add("metadatabidiformatstr");
    	names.add("minimumdatetime");
    	names.add("oauthencryptkey");
    	names.add("odadriverclass");
    	names.add("odajndiname");
    	names.add("odapassword");
    	names.add("odapropertyconfigid");
    	names.add("odaurl");
    	names.add("odauser");
    	names.add("oemkey");
    	names.add("pli");
    	names.add("preferreddateformats");
    	names.add("preferredtimeformats");
    	names.add("preloaddatalocation");
    	names.add("prompt");
    	names.add("providerpermissions");
    	names.add("pwd");
    	names.add("query");
    	names.add("querycache");
    	names.add("remarksreporting");
    	names.add("replaceinvaliddateswithnull");
    	names.add("replaceinvalidtypeswithnull");
    	names.add("replicateignoredeletederrors");
    	names.add("replicateinterval");
    	names.add("replicatestartdate");
    	names.add("reportmetadataexceptions");
    	names.add("returncatalog");
    	names.add("returnschema");
    	names.add("returnviewsastables");
    	names.add("schemacacheduration");
    	names.add("selectmethod");
    	names.add("setbigstringtryclob");
    	names.add("sqldbmsname");
    	names.add("sslcert");
    	names.add("supportaccesslinkedmode");
    	names.add("supportenhancedsql");
    	names.add("supportnativedatatype");
    	names.add("supportscatalogsintabledefinitions");
    	names.add("supportsschemasintabledefinitions");
    	names.add("testpooledconnection");
    	names.add("throwskeynotfound");
    	names.add("timestringformat");
    	names.add("transactionasbatch");
    	names.add("uid");
    	names.add("url");
    	names.add("usecacheinaccesslinkedmode");
    	names.add("usecolumnlabelascolumnname");
    	names.add("useinternalsecurityapi");
    	names.add("useplatformsslvalidator");
    	names.add("username");
    	names.add("validatestoredprocedureparameters");
    	names.add("webservertimeout");

    	return names;
    }
    
    /**
     * The connect method is the main connection mechanic for the CData JDBC Driver for EnterpriseDB.
     *
     * @param url The URL of the Database.
     * @param info A list of arbitrary tag/value pairs as connection arguments.
     * @return A Connection to the Database.
     * @throws SQLException
     */
    public Connection connect(String url, Properties info) throws SQLException {
        // Per the JDBC Driver contract, a URL this driver does not accept yields null rather than
        // an exception, so DriverManager can go on to the next registered driver.
        if (!acceptsURL(url)) {
            return null;
        }
        
    	// Normalized keys known to the driver: the 52 structured names below plus every name from
    	// connectionPropertyNames. Both info keys and URL keys are passed to checkProperty
    	// together with this set.
    	HashSet<String> validProps = new HashSet<String>();
    	//structured properties
		validProps.add("allowpreparedstatement");
		validProps.add("autocache");
		validProps.add("batchsize");
		validProps.add("browsableschemas");
		validProps.add("cacheconnection");
		validProps.add("cachedriver");
		validProps.add("cachelocation");
		validProps.add("cachemetadata");
		validProps.add("cachetolerance");
		validProps.add("connectionlifetime");
		validProps.add("connectonopen");
		validProps.add("database");
		validProps.add("fetchresultsetmetadata");
		validProps.add("firewallpassword");
		validProps.add("firewallport");
		validProps.add("firewallserver");
		validProps.add("firewalltype");
		validProps.add("firewalluser");
		validProps.add("ignoredschemas");
		validProps.add("includetabletypes");
		validProps.add("location");
		validProps.add("logfile");
		validProps.add("logmodules");
		validProps.add("maxlogfilecount");
		validProps.add("maxlogfilesize");
		validProps.add("maxrows");
		validProps.add("offline");
		validProps.add("other");
		validProps.add("password");
		validProps.add("poolidletimeout");
		validProps.add("poolmaxsize");
		validProps.add("poolminsize");
		validProps.add("poolwaittime");
		validProps.add("port");
		validProps.add("querypassthrough");
		validProps.add("readonly");
		validProps.add("rtk");
		validProps.add("server");
		validProps.add("sslclientcert");
		validProps.add("sslclientcertpassword");
		validProps.add("sslclientcertsubject");
		validProps.add("sslclientcerttype");
		validProps.add("sslservercert");
		validProps.add("tables");
		validProps.add("timeout");
		validProps.add("timezone");
		validProps.add("useconnectionpooling");
		validProps.add("user");
		validProps.add("usessl");
		validProps.add("verbosity");
		validProps.add("views");
		validProps.add("visibility");
    	// Merged into the same set, so a key from either list is treated alike by checkProperty.
    	for(String connectionPropName : connectionPropertyNames()) {
    		validProps.add(connectionPropName);
    	}

        // propmd is set only for alias-led URLs and switches default filling to that alias's
        // metadata. normalizedProps keeps info values under normalized keys and is later given to
        // setDriver. p is the table handed to DataConnections.open, and allProps collects only
        // values actually supplied, for logging.
        PropertyMetadata propmd = null;
        String cstring = "";
        String driverPath = "";
        boolean driverConfigOnly = false;
        Properties normalizedProps = new Properties();
		Hashtable p = new Hashtable();
		Hashtable<String, Object> allProps = new Hashtable<String, Object>();

        // The config prefix is tested first because it also starts with
        // "jdbc:cdata:enterprisedb:". Testing it later would leave "config:" at the front of
        // driverPath and never set driverConfigOnly.
        if (url.toLowerCase().startsWith("jdbc:cdata:enterprisedb:config:")) {
            driverPath = url.substring("jdbc:cdata:enterprisedb:config:".length());
	    	driverConfigOnly = true;
        }
        else{
        	// The length check skips a URL that is exactly a prefix, leaving driverPath empty.
        	// Example: "jdbc:cdata:enterprisedb:Server=h;Port=5444" gives driverPath
        	// "Server=h;Port=5444". The substring is cut from the original URL, so the case of
        	// values is kept.
        	if (url.toLowerCase().startsWith("jdbc:cdata:enterprisedb:") && url.length() > "jdbc:cdata:enterprisedb:".length()) {
            	driverPath = url.substring("jdbc:cdata:enterprisedb:".length());
	    	} else if (url.toLowerCase().startsWith("jdbc:enterprisedb:") && url.length() > "jdbc:enterprisedb:".length()){
        		driverPath = url.substring("jdbc:enterprisedb:".length());
        	}	
        	else{
	            // Reached for alias-led URLs and for a URL that is exactly one of the bare
	            // prefixes. In the latter case no alias matches and driverPath stays empty.
	            String urlLower = url.toLowerCase();
        		// The first alias whose prefix matches wins. Its metadata is fetched once and
        		// replaces the fixed defaults further down.
        		for (int i = 1; i < aliases.length; i++){
        			if (urlLower.startsWith(aliases[i] + ":" + "jdbc:enterprisedb:")) {
        				driverPath = url.substring((aliases[i] + ":" + "jdbc:enterprisedb:").length());
        				propmd = Products.propertyMetadata(aliases[i]);
        				break;
	                }
	                else if (urlLower.startsWith(aliases[i] + ":" + "jdbc:cdata:enterprisedb:")) {
        				driverPath = url.substring((aliases[i] + ":" + "jdbc:cdata:enterprisedb:").length());
        				propmd = Products.propertyMetadata(aliases[i]);
        				break;
	                }
        		}
        	}
        }

    	// Caller properties and defaults are gathered only when DataConnections has no pool
    	// registered under this driverPath. Otherwise info is ignored entirely and p, allProps and
    	// normalizedProps get nothing here. p then ends up holding only URL values, the runtime
    	// key and the config flag.
    	if (DataConnections.instance().pool(driverPath) == null) {
        	// Each key is cast to String. A non-String key throws ClassCastException here, outside
        	// the try below, so it reaches the caller unwrapped.
        	for (Iterator it = info.keySet().iterator(); it.hasNext(); ) {
        		String key = (String)it.next();
				// Keys are normalized by removing spaces and lowercasing, then removing
				// underscores. "Use SSL" and "Use_SSL" both become "usessl". Keys that start with
				// "_persist_" after lowercasing keep their underscores and skip checkProperty. If
				// two info keys normalize to the same name (for example "User" and "user"), the
				// one iterated last wins, and Hashtable iteration order is not specified.
				String nkey = key.replace(" ", "").toLowerCase();
				if(!nkey.startsWith("_persist_")){
					nkey = nkey.replace("_", "");
					checkProperty(validProps, nkey.toLowerCase());
				}
        		// Values are stored unchanged, so InputStream values survive. A Properties object,
        		// being a Hashtable, never holds null values, so no null is stored here.
        		normalizedProps.put(nkey, info.get(key));
        		allProps.put(nkey, info.get(key));
        		// For alias URLs every supplied value goes straight into p, including keys the
        		// metadata does not list. putValue keeps an InputStream as is and stores anything
        		// else as its string form.
        		if(propmd != null){
        			putValue(p, nkey, normalizedProps.get(nkey));
        		}
        	}

    		if(propmd != null){
    			// Each metadata row gives the property name in column 0 and its default in column
    			// 3. putProperty keys by the lowercased name, so a value already copied from info
    			// is written again unchanged and an absent one gets the row's default. The cursor
    			// is consumed by next() and not reused.
    			while(propmd.next()){
    				putProperty(p, propmd.column(0),normalizedProps, propmd.column(0).toLowerCase(), propmd.column(3));
    			}
    		}
    		else{
        // Fixed defaults for non-alias URLs, one call per structured name in validProps, 52 in
        // all. A supplied value wins; otherwise the default string is stored, so even an empty
        // default leaves the key present in p. Example: with no port in info, "5444" is stored
        // under "port".
        putProperty(p, "AllowPreparedStatement", normalizedProps, "allowpreparedstatement", "True");
        putProperty(p, "AutoCache", normalizedProps, "autocache", "false");
        putProperty(p, "BatchSize", normalizedProps, "batchsize", "0");
        putProperty(p, "BrowsableSchemas", normalizedProps, "browsableschemas", "");
        putProperty(p, "CacheConnection", normalizedProps, "cacheconnection", "");
        putProperty(p, "CacheDriver", normalizedProps, "cachedriver", "");
        putProperty(p, "CacheLocation", normalizedProps, "cachelocation", "%APPDATA%\\CData\\EnterpriseDB Data Provider");
        putProperty(p, "CacheMetadata", normalizedProps, "cachemetadata", "false");
        putProperty(p, "CacheTolerance", normalizedProps, "cachetolerance", "600");
        putProperty(p, "ConnectionLifeTime", normalizedProps, "connectionlifetime", "0");
        putProperty(p, "ConnectOnOpen", normalizedProps, "connectonopen", "false");
        putProperty(p, "Database", normalizedProps, "database", "");
        putProperty(p, "FetchResultSetMetadata", normalizedProps, "fetchresultsetmetadata", "false");
        putProperty(p, "FirewallPassword", normalizedProps, "firewallpassword", "");
        putProperty(p, "FirewallPort", normalizedProps, "firewallport", "0");
        putProperty(p, "FirewallServer", normalizedProps, "firewallserver", "");
        putProperty(p, "FirewallType", normalizedProps, "firewalltype", "NONE");
        putProperty(p, "FirewallUser", normalizedProps, "firewalluser", "");
        putProperty(p, "IgnoredSchemas", normalizedProps, "ignoredschemas", "");
        putProperty(p, "IncludeTableTypes", normalizedProps, "includetabletypes", "False");
        putProperty(p, "Location", normalizedProps, "location", "%APPDATA%\\CData\\EnterpriseDB Data Provider\\Schema");
        putProperty(p, "Logfile", normalizedProps, "logfile", "");
        putProperty(p, "LogModules", normalizedProps, "logmodules", "");
        putProperty(p, "MaxLogFileCount", normalizedProps, "maxlogfilecount", "-1");
        putProperty(p, "MaxLogFileSize", normalizedProps, "maxlogfilesize", "100MB");
        putProperty(p, "MaxRows", normalizedProps, "maxrows", "-1");
        putProperty(p, "Offline", normalizedProps, "offline", "false");
        putProperty(p, "Other", normalizedProps, "other", "");
        putProperty(p, "Password", normalizedProps, "password", "");
        putProperty(p, "PoolIdleTimeout", normalizedProps, "poolidletimeout", "60");
        putProperty(p, "PoolMaxSize", normalizedProps, "poolmaxsize", "100");
        putProperty(p, "PoolMinSize", normalizedProps, "poolminsize", "1");
        putProperty(p, "PoolWaitTime", normalizedProps, "poolwaittime", "60");
        putProperty(p, "Port", normalizedProps, "port", "5444");
        putProperty(p, "QueryPassthrough", normalizedProps, "querypassthrough", "true");
        putProperty(p, "Readonly", normalizedProps, "readonly", "false");
        putProperty(p, "RTK", normalizedProps, "rtk", "");
        putProperty(p, "Server", normalizedProps, "server", "localhost");
        putProperty(p, "SSLClientCert", normalizedProps, "sslclientcert", "");
        putProperty(p, "SSLClientCertPassword", normalizedProps, "sslclientcertpassword", "");
        putProperty(p, "SSLClientCertSubject", normalizedProps, "sslclientcertsubject", "*");
        putProperty(p, "SSLClientCertType", normalizedProps, "sslclientcerttype", "USER");
        putProperty(p, "SSLServerCert", normalizedProps, "sslservercert", "");
        putProperty(p, "Tables", normalizedProps, "tables", "");
        putProperty(p, "Timeout", normalizedProps, "timeout", "30");
        putProperty(p, "TimeZone", normalizedProps, "timezone", "");
        putProperty(p, "UseConnectionPooling", normalizedProps, "useconnectionpooling", "False");
        putProperty(p, "User", normalizedProps, "user", "");
        putProperty(p, "UseSSL", normalizedProps, "usessl", "false");
        putProperty(p, "Verbosity", normalizedProps, "verbosity", "1");
        putProperty(p, "Views", normalizedProps, "views", "");
        putProperty(p, "Visibility", normalizedProps, "visibility", "");
    		}
    		// Runs on both paths. With a null default, only names the caller supplied are copied.
    		// The names are already lowercase, so the lookup key equals the name.
    		for(String connectionPropName : connectionPropertyNames()){
    			putProperty(p, connectionPropName, normalizedProps, connectionPropName.toLowerCase(), null);
    		}

    	}
        
        try {
            // DriverSupport.connectionString turns the driverPath text into a connection string.
            // That raw string is also what DataConnections.open receives.
            cstring = DriverSupport.connectionString(driverPath);

            // URL entries are applied after info and defaults, so for the same normalized key the
            // URL wins. Example: info user=a and URL "User=b" both normalize to "user", and p ends
            // with "b". URL keys are normalized the same way as info keys and also checked against
            // validProps.
            Hashtable<String, String> urlhash = ConnectionString.parse(cstring);
            String key;
            String val;
            for (Enumeration<String> e = urlhash.keys() ; e.hasMoreElements() ;) { 
                key = e.nextElement();
                // Values are trimmed. Keys come from the same table, so get never returns null
                // here.
                val = urlhash.get(key).trim();
				String nkey = key.replace(" ", "").toLowerCase();
				if(!nkey.startsWith("_persist_")){
					nkey = nkey.replace("_", "");
					checkProperty(validProps, nkey.toLowerCase());
				}
                // Both tables take the URL value, replacing any info value stored under the same
                // normalized key.
                p.put(nkey, val);
        		allProps.put(nkey, val);
            }
            
            // The static runtime key fills rtk only when neither info nor the URL gave a non-empty
            // value. The empty-string test matters because the fixed defaults store rtk as "" when
            // none was supplied.
            if(runtimeKey != null && (p.get("rtk") == null || p.get("rtk").toString().isEmpty())) {
            	p.put("rtk", runtimeKey);
            }
            // Written after the URL values, so a config-prefix URL always ends with
            // driverconfigonly set to "true", whatever the caller gave.
            if(driverConfigOnly){
            	p.put("DriverConfigOnly".toLowerCase(), "true");
            }
            // p must be complete at this point. The wrapper is then given the driver and
            // normalizedProps, which hold info values only, never URL values or defaults.
            DataConnection dc = DataConnections.instance().open("JDBC Driver", cstring, p);
            EnterpriseDBConnection c = new EnterpriseDBConnection(dc);
            // The original URL, not driverPath, is kept on the connection.
            c.setDriver(this, normalizedProps);
            c.setUrl(url);

            // Only properties that were actually supplied are logged, through info or the URL,
            // because allProps never receives defaults. Keys for which dc.hidden returns true are
            // skipped, and a null value is logged as "".
            if (dc.logWriter() != null) {
            	// allProps is a Hashtable, so the property lines appear in no particular order.
            	Enumeration e = allProps.keys();
            	while (e.hasMoreElements()) {
            		String propKey = (String)e.nextElement();
                	if (dc.hidden(propKey)) {
                		continue;
                	}
            		Object o = allProps.get(propKey);
            		// Non-null values are converted with PropertyValues.text before any masking.
            		String value = (o == null) ? "" : PropertyValues.text(o);
                    // The "other" value goes through dc.maskOther before it is logged. Every other
                    // value is logged as given.
                    value = propKey!=null && propKey.equalsIgnoreCase("other") ? dc.maskOther(value) : value;
            		// Logged at level 2 under LogModule.INFO, one line per key. Each value first
            		// passes PropertyValues.masked together with the product's secret property
            		// names.
            		dc.log(2, LogModule.INFO, "Connection Property: {0} = {1}", propKey, ( PropertyValues.masked( propKey, value, ProductInfo.secretProperties() )) );
            	}
            }

            // Returned only after logging, so a failure while logging also ends in the catch below
            // and no connection is returned.
            return c;
        } catch (Exception e) {
        	// Every exception in the block, SQLExceptions included, is rebuilt by
        	// DriverSupport.error from its message alone. Only the message text is passed on.
        	throw DriverSupport.error(e.getMessage());
        }
    }

    /**
     * Returns the driver's major version number.
     *
     * @return The driver's major version number.
     */
    public int getMajorVersion() {
        // Hard-coded, not read from the Version entry in ProductInfo.
        return 23;
    }
    
    /**
     * Returns the driver's minor version implementation.
     *
     * @return The driver's minor version number.
     */
    public int getMinorVersion() {
    	return 0;
    }

    /**
     * Returns information about the properties accepted by the CData JDBC Driver for EnterpriseDB.
     *
     * @param url The URL to check for properties.
     * @param info The arbitrary list of connection values to return property information for.
     * @return An array of DriverPropertyInfo objects for each accepted property.
     * @throws SQLException
     */
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException {
		// A null info is replaced, so every lookup below can fall back to its default instead of
		// throwing.
		if (info == null) {
			info = new Properties();
		}
    	
    	// driverPath is derived from the same prefixes as in connect. The config prefix has no
    	// separate branch here.
    	String driverPath = "";

        // Example: "jdbc:enterprisedb:Server=h" fails the first test and gives driverPath
        // "Server=h" in the second. Neither prefix is a prefix of the other, so the two tests
        // cannot both match.
        if (url.toLowerCase().startsWith("jdbc:cdata:enterprisedb:") && url.length() > "jdbc:cdata:enterprisedb:".length()) {
            driverPath = url.substring("jdbc:cdata:enterprisedb:".length());
        } else if (url.toLowerCase().startsWith("jdbc:enterprisedb:") && url.length() > "jdbc:enterprisedb:".length()){
    		driverPath = url.substring("jdbc:enterprisedb:".length());
    	}	
    	else{
	        String urlLower = url.toLowerCase();
    		for (int i = 1; i < aliases.length; i++){
    			if (urlLower.startsWith(aliases[i] + ":" + "jdbc:enterprisedb:") || urlLower.startsWith(aliases[i] + ":" + "jdbc:cdata:enterprisedb:")) {
                	// Alias-led URLs return straight from that alias's metadata. URL values and
                	// info are not consulted for them.
                	return toPropertyInfos(Products.propertyMetadata(aliases[i]));
	            }
    		}
    	}
        
        Hashtable<String, String> urlhash = new Hashtable<String, String>();

		// This test is case-sensitive on the original URL. A prefix written in other case leaves
		// urlhash empty, so every entry below takes its value from info or its default. A parse
		// failure is rethrown through DriverSupport.error with its message.
		if ((url != null && (url.startsWith("jdbc:enterprisedb:") || url.startsWith("jdbc:cdata:enterprisedb:")))) {
			try {
				String cstring = DriverSupport.connectionString(driverPath);
				urlhash = ConnectionString.parse(cstring);
			} catch (Exception ex){
				throw DriverSupport.error(ex.getMessage());
			}
		}
		
		Hashtable<String, PropertyInfoEntry> propEntries = new Hashtable<String, PropertyInfoEntry>();
		String name;
		String value;
		for (Enumeration<String> e = urlhash.keys() ; e.hasMoreElements() ; ) {
			name = e.nextElement();
			value = urlhash.get(name).trim();
			// URL entries are keyed lowercase with spaces removed and start out with required=false
			// and no description. An entry is used only if its key matches one of the fixed names
			// below, and other URL keys are not returned.
			propEntries.put(name.replace(" ", "").toLowerCase(), new PropertyInfoEntry(name, value, false, null, null));
		}

		// Entries are kept in the order they are added below, which is also the order of the
		// returned array.
		List<PropertyInfoEntry> pi = new ArrayList<PropertyInfoEntry>();
		
		// Scratch variables reused by every block below. Each block sets name, value, description,
		// choices and required. It then either updates the matching URL entry in place or builds a
		// new one, and appends it to pi.
		name = "";
		value = "";
		String description = "";
		// Choices are written as one comma-separated string and then split. "".split(",") gives a
		// one-element array holding "", which each block maps to null, so only lists with a comma
		// yield choices.
		String[] choices = new String[] {};
		boolean required = false;
		PropertyInfoEntry entry;

		// Server is the first of the five properties marked required: Server, Database, User,
		// Password and Port.
		name = "Server";
        // info is read by the exact lowercase key "server". When that key is absent the default
        // "localhost" is used, the same default connect stores.
        value = info.getProperty("server", "localhost").toString();
        description = "The host name or IP address of the server.";
        choices = "".split(",");
        required = true;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			// A URL entry keeps the value parsed from the URL, so the URL beats info and the
			// default. Example: URL "Server=db1" with info server=db2 reports "db1". Only name,
			// description, required and choices are overwritten, and name takes the display case.
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			// Without a URL entry, the value comes from info or the default.
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		// Every block appends exactly one entry, whether it was reused or newly built.
		pi.add(entry);
		// Database has an empty default but is still marked required. An empty value is reported
		// as is.
		name = "Database";
        value = info.getProperty("database", "").toString();
        description = "The name of the EnterpriseDB database.";
        choices = "".split(",");
        required = true;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		// User, and Password after it, get a trailing space added to their names when entries are
		// converted at the end of this method.
		name = "User";
        value = info.getProperty("user", "").toString();
        description = "The EnterpriseDB user account used to authenticate.";
        choices = "".split(",");
        required = true;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "Password";
        value = info.getProperty("password", "").toString();
        description = "The password used to authenticate the user.";
        choices = "".split(",");
        required = true;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		// The default "5444" matches the port default that connect writes into the property table.
		name = "Port";
        value = info.getProperty("port", "5444").toString();
        description = "The port number of the EnterpriseDB server.";
        choices = "".split(",");
        required = true;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		// UseSSL and every property after it are reported with required=false.
		name = "UseSSL";
        value = info.getProperty("usessl", "false").toString();
        description = "Whether SSL is enabled.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "Visibility";
        value = info.getProperty("visibility", "").toString();
        description = "Visibility restrictions used to filter exposed metadata for tables with privileges granted to them for current user.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "SSLClientCert";
        value = info.getProperty("sslclientcert", "").toString();
        description = "The TLS/SSL client certificate store for SSL Client Authentication (2-way SSL).";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "SSLClientCertType";
        value = info.getProperty("sslclientcerttype", "USER").toString();
        description = "The type of key store containing the TLS/SSL client certificate.";
        // The sixteen comma-separated values give sixteen choices, and the value defaults to
        // "USER", the first of them.
        choices = "USER,MACHINE,PFXFILE,PFXBLOB,JKSFILE,JKSBLOB,PEMKEY_FILE,PEMKEY_BLOB,PUBLIC_KEY_FILE,PUBLIC_KEY_BLOB,SSHPUBLIC_KEY_FILE,SSHPUBLIC_KEY_BLOB,P7BFILE,PPKFILE,XMLFILE,XMLBLOB".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "SSLClientCertPassword";
        value = info.getProperty("sslclientcertpassword", "").toString();
        description = "The password for the TLS/SSL client certificate.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "SSLClientCertSubject";
        value = info.getProperty("sslclientcertsubject", "*").toString();
        description = "The subject of the TLS/SSL client certificate.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "SSLServerCert";
        value = info.getProperty("sslservercert", "").toString();
        description = "The certificate to be accepted from the server when connecting using TLS/SSL.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "FirewallType";
        value = info.getProperty("firewalltype", "NONE").toString();
        description = "The protocol used by a proxy-based firewall.";
        // Four choices, NONE, TUNNEL, SOCKS4 and SOCKS5, with NONE as the default.
        choices = "NONE,TUNNEL,SOCKS4,SOCKS5".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "FirewallServer";
        value = info.getProperty("firewallserver", "").toString();
        description = "The name or IP address of a proxy-based firewall.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "FirewallPort";
        value = info.getProperty("firewallport", "0").toString();
        description = "The TCP port for a proxy-based firewall.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "FirewallUser";
        value = info.getProperty("firewalluser", "").toString();
        description = "The user name to use to authenticate with a proxy-based firewall.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "FirewallPassword";
        value = info.getProperty("firewallpassword", "").toString();
        description = "A password used to authenticate to a proxy-based firewall.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "Logfile";
        value = info.getProperty("logfile", "").toString();
        description = "A filepath which designates the name and location of the log file.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "Verbosity";
        value = info.getProperty("verbosity", "1").toString();
        description = "The verbosity level that determines the amount of detail included in the log file.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "LogModules";
        value = info.getProperty("logmodules", "").toString();
        description = "Core modules to be included in the log file.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "MaxLogFileSize";
        value = info.getProperty("maxlogfilesize", "100MB").toString();
        description = "A string specifying the maximum size in bytes for a log file (for example, 10 MB).";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "MaxLogFileCount";
        value = info.getProperty("maxlogfilecount", "-1").toString();
        description = "A string specifying the maximum file count of log files.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "Location";
        // Java string escapes reduce each "\\" to one backslash, so the reported default is
        // %APPDATA%\CData\EnterpriseDB Data Provider\Schema. The %APPDATA% text is reported as
        // written, not expanded.
        value = info.getProperty("location", "%APPDATA%\\CData\\EnterpriseDB Data Provider\\Schema").toString();
        description = "A path to the directory that contains the schema files defining tables, views, and stored procedures.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "BrowsableSchemas";
        value = info.getProperty("browsableschemas", "").toString();
        description = "This property restricts the schemas reported to a subset of the available schemas. For example, BrowsableSchemas=SchemaA,SchemaB,SchemaC.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "Tables";
        value = info.getProperty("tables", "").toString();
        description = "This property restricts the tables reported to a subset of the available tables. For example, Tables=TableA,TableB,TableC.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "Views";
        value = info.getProperty("views", "").toString();
        description = "Restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "IgnoredSchemas";
        value = info.getProperty("ignoredschemas", "").toString();
        description = "Visibility restriction filter which is used to hide the list of schemas by metadata quering. For example, 'information_schema, pg_catalog'. Schema names are case sensitive.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "AutoCache";
        value = info.getProperty("autocache", "false").toString();
        description = "Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider .";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "CacheDriver";
        value = info.getProperty("cachedriver", "").toString();
        description = "The database driver used to cache data.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "CacheConnection";
        value = info.getProperty("cacheconnection", "").toString();
        description = "The connection string for the cache database. This property is always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "CacheLocation";
        // The same directory as the Location default without the trailing Schema folder, matching
        // the default in connect.
        value = info.getProperty("cachelocation", "%APPDATA%\\CData\\EnterpriseDB Data Provider").toString();
        description = "Specifies the path to the cache when caching to a file.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "CacheTolerance";
        value = info.getProperty("cachetolerance", "600").toString();
        description = "The tolerance for stale data in the cache specified in seconds when using AutoCache .";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "Offline";
        value = info.getProperty("offline", "false").toString();
        description = "Use offline mode to get the data from the cache instead of the live source.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "CacheMetadata";
        value = info.getProperty("cachemetadata", "false").toString();
        description = "This property determines whether or not to cache the table metadata to a file store.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "AllowPreparedStatement";
        value = info.getProperty("allowpreparedstatement", "True").toString();
        description = "Prepare a query statement before its execution.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "BatchSize";
        value = info.getProperty("batchsize", "0").toString();
        description = "The maximum size of each batch operation to submit.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "ConnectionLifeTime";
        value = info.getProperty("connectionlifetime", "0").toString();
        description = "The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "ConnectOnOpen";
        value = info.getProperty("connectonopen", "false").toString();
        description = "This property specifies whether to connect to the EnterpriseDB when the connection is opened.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "FetchResultSetMetadata";
        value = info.getProperty("fetchresultsetmetadata", "false").toString();
        description = "This field sets whether the provider retrieves metadata pertaining to the schema and table name for resultset columns returned by the server.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "IncludeTableTypes";
        value = info.getProperty("includetabletypes", "False").toString();
        description = "If set to true, the provider will query for the types of individual tables and views.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "MaxRows";
        value = info.getProperty("maxrows", "-1").toString();
        description = "Limits the number of rows returned when no aggregation or GROUP BY is used in the query. This takes precedence over LIMIT clauses.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "Other";
        value = info.getProperty("other", "").toString();
        description = "These hidden properties are used only in specific use cases.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "PoolIdleTimeout";
        value = info.getProperty("poolidletimeout", "60").toString();
        description = "The allowed idle time for a connection before it is closed.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "PoolMaxSize";
        value = info.getProperty("poolmaxsize", "100").toString();
        description = "The maximum connections in the pool.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "PoolMinSize";
        value = info.getProperty("poolminsize", "1").toString();
        description = "The minimum number of connections in the pool.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "PoolWaitTime";
        value = info.getProperty("poolwaittime", "60").toString();
        description = "The max seconds to wait for an available connection.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "QueryPassthrough";
        value = info.getProperty("querypassthrough", "true").toString();
        description = "This option passes the query to the EnterpriseDB server as is.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "Readonly";
        value = info.getProperty("readonly", "false").toString();
        description = "You can use this property to enforce read-only access to EnterpriseDB from the provider.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "RTK";
        // Reports only an rtk from the URL or info. The static key set through setRTK is not
        // consulted here.
        value = info.getProperty("rtk", "").toString();
        description = "The runtime key used for licensing.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "Timeout";
        value = info.getProperty("timeout", "30").toString();
        description = "The value in seconds until the timeout error is thrown, canceling the operation.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "TimeZone";
        value = info.getProperty("timezone", "").toString();
        description = "Notifies the server about the time zone on the client with standard SET TIMEZONE query when connection is being opened.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
		name = "UseConnectionPooling";
        // The last of the 52 fixed entries. For non-alias URLs the returned array always has
        // exactly 52 elements, in the order of these blocks.
        value = info.getProperty("useconnectionpooling", "False").toString();
        description = "This property enables connection pooling.";
        choices = "".split(",");
        required = false;
		if (propEntries.containsKey(name.toLowerCase())) {
			entry = propEntries.get(name.toLowerCase());
			entry.description = description;
			entry.name = name;
			entry.required = required;
			entry.choices = choices.length == 1 ? null : choices;
		} else {
			entry = new PropertyInfoEntry(name, value, required, description, choices.length == 1 ? null : choices);
		}
		pi.add(entry);
   	
		List<DriverPropertyInfo> props = new ArrayList<DriverPropertyInfo>();
		PropertyInfoEntry pie;
		String newname;
		// Each entry is converted with createPropertyInfo, keeping the order of pi.
		for (int j = 0; j <  pi.size(); j++) {
			pie = pi.get(j);
			newname = pie.name;
			// Names equal to "user" or "password", ignoring case, get one trailing space, so
			// "User" is reported as "User " and "Password" as "Password ". Every other name is
			// kept unchanged.
			if (newname.equalsIgnoreCase("user")){
				newname = newname + " ";
			} else if(newname.equalsIgnoreCase("password")){
				newname = newname + " ";
			}
			props.add(createPropertyInfo(newname, pie.value, pie.required, pie.description, pie.choices));
		}
		// Passing a zero-length array makes toArray allocate one of the right size.
		return props.toArray(new DriverPropertyInfo[0]);
   	}
   	
   	/**
   	 * Maps each metadata row to a DriverPropertyInfo: column 0 is the name, column 3 the value,
   	 * column 5 the description and column 4 the choices. Column 6 sets required when it equals
   	 * "true", ignoring case. The cursor is advanced with next() and is exhausted afterwards.
   	 */
   	private DriverPropertyInfo[] toPropertyInfos(PropertyMetadata md) {
    	List<DriverPropertyInfo> parms = new ArrayList<DriverPropertyInfo>();
    	
        while(md.next()){
        String choices = md.column(4);
        // Choices are split only when column 4 contains a comma; a single value or an empty one
        // gives null. Example: "A,B" yields two choices, while "A" yields none.
        parms.add(createPropertyInfo(md.column(0), md.column(3), md.column(6).equalsIgnoreCase("true") ,md.column(5), (choices.indexOf(",") > -1) ? choices.split(",") : null));
       }
			
    	return parms.toArray(new DriverPropertyInfo[parms.size()]);
    }

   /**
    * Mutable holder used while building the result. Its fields are public so getPropertyInfo can
    * overwrite a URL entry's name, description, required flag and choices in place. As an inner
    * class, each instance is tied to the driver instance that created it.
    */
   class PropertyInfoEntry {
      public String name;
      public String value;
      public boolean required;
      public String description;
      public String[] choices;

      public PropertyInfoEntry(String n,String val, boolean req, String desc, String[] opts) {
        name = n;
        value = val;
        required = req;
        description = desc;
        choices = opts;
      }
   }

    private static void putProperty(Hashtable p, String name,
			Properties infoProperties, String key, String defaultValue) {
    	Object value = infoProperties.get(key);
    	// For a name that matches "CustomizedLog" ignoring case, the raw object is copied only
    	// if the caller supplied it, and no default is ever written. Otherwise an InputStream is
    	// kept as the object itself, any other supplied value is stored as its toString(), and an
    	// absent value falls back to defaultValue. When defaultValue is null nothing is written at
    	// all. Entries are always keyed by key, the lowercase lookup name.
    	if(PropertyValues.sameName("CustomizedLog", key)){
    		if(infoProperties.containsKey(key)){
    			p.put(key, value);
    		}
    	}
    	else if(value instanceof InputStream){
    		p.put(key, value);
    	}
    	else if(infoProperties.containsKey(key)){
    		// containsKey being true means the value is non-null, because a Properties object does
    		// not store null values. toString therefore cannot meet a null here.
    		p.put(key, value.toString());
    	}
    	else if(defaultValue != null){
    		// Reached only for absent keys. A null default leaves p without the key, so later
    		// lookups find it missing.
    		p.put(key, defaultValue);
    	}
	}
    
    /**
     * Unlike putProperty, there is no default and no CustomizedLog case: the value is stored under
     * nkey, as the stream itself or as its string form. value must not be null. In connect it is
     * always a value that was just stored in normalizedProps.
     */
    private static void putValue(Hashtable p, String nkey,
			Object value) {
    	if(value instanceof InputStream){
    		p.put(nkey, value);
    	}
    	else{
    		p.put(nkey, value.toString());
    	}
	}

    private DriverPropertyInfo createPropertyInfo(String name, String value, boolean required, String description, String[] choices) {
		// The constructor's value argument is left null; it is set afterwards along with the other
		// public fields.
		DriverPropertyInfo propertyInfo = new DriverPropertyInfo(name, null);
		propertyInfo.value = value;
		propertyInfo.required = required;
		propertyInfo.description = description;
		propertyInfo.choices = choices;
		return propertyInfo;
	}
	

    /**
     * Reports that this driver is not JDBC compliant.
     *
     * @return Always false.
     */
	public boolean jdbcCompliant() {
		return false;
	}
	
	/**
	 * Not supported by this driver.
	 *
	 * @throws UnsupportedOperationException always.
	 */
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new java.lang.UnsupportedOperationException("Not supported yet.");
	}



	/**
	 * Copies twelve fixed entries from ProductInfo into a new Hashtable. sku is compared ignoring
	 * case and only decides which extra entries are added.
	 */
	public static Hashtable getInformation(String sku) {
		Hashtable info = new Hashtable();
        info.put("Product", ProductInfo.get("Product"));
        info.put("Version", ProductInfo.get("Version"));
        info.put("Datasource", ProductInfo.get("Datasource"));
        info.put("NodeId", ProductInfo.get("NodeId"));
		info.put("HelpURL", ProductInfo.get("HelpURL"));
		info.put("SKU", ProductInfo.get("SKU"));
		info.put("Location", ProductInfo.get("Location"));
		info.put("Environment", ProductInfo.get("Environment"));
		info.put("EnterpriseHubVersion", ProductInfo.get("EnterpriseHubVersion"));
		info.put("AppCfg", ProductInfo.get("AppCfg"));
		info.put("MarketingCategory", ProductInfo.get("MarketingCategory"));
		info.put("RealDB", ProductInfo.get("RealDB"));

		// For "sync", three more entries are added: the preferred cache options from
		// ProductSettings, keyed by the setting's toString, and two DataSync entries.
		if("sync".equalsIgnoreCase(sku)) {
			info.put(ProductSetting.PreferredCacheOptions.toString(), ProductSettings.INSTANCE.get(ProductSetting.PreferredCacheOptions));
			info.put("DataSyncVersion", ProductInfo.get("DataSyncVersion"));
			info.put("DataSyncCategory", ProductInfo.get("DataSyncCategory"));
		}

		// License is added for any other sku, including null, because equalsIgnoreCase(null) is
		// false. Example: "Sync" gives 15 entries without License, while "desktop" gives 13.
		if(!"cloudhub".equalsIgnoreCase(sku) && !"enterprisehub".equalsIgnoreCase(sku) && !"sync".equalsIgnoreCase(sku))
			info.put("License", ProductInfo.get("License"));
		return info;
	}

	/**
	 * Static, and told apart from the Driver method of the same name by its parameters. Reads the
	 * metadata for product and returns a new list of raw string rows.
	 */
	public static List<String[]> getPropertyInfo(String product, boolean all) {
		List<String[]> properties = new ArrayList<String[]>();
		PropertyMetadata md =  Products.propertyMetadata(product);
		while(md.next()){
			// When all is false, rows for which md.visible() is false are left out. Each kept row is
			// copied as columns 0 through 17, so every array has 18 entries.
			if (!all && !md.visible()) continue;
			properties.add(new String[]{md.column(0),md.column(1),md.column(2),md.column(3),md.column(4),md.column(5),md.column(6),md.column(7),md.column(8),md.column(9),md.column(10),md.column(11),md.column(12),md.column(13),md.column(14),md.column(15),md.column(16),md.column(17)});
		}
		return properties;
	}

}
