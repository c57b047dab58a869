/*
 * Answers product facts by key. A few keys are computed from the running JVM, the host or a
 * runtime key check, and every other key is read from product.properties, which is loaded once
 * when the class initializes.
 */
package XcoreXenterprisedbX230X8750;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Properties;

/** Product information: from product.properties, or a fact of this machine. */
public class ProductInfo {
    private static final Properties product = new Properties();

    static {
        try {
            // The resource is looked up in this class's package. A read failure becomes an
            // ExceptionInInitializerError, so the class cannot be used at all.
            InputStream in = ProductInfo.class.getResourceAsStream("product.properties");
            product.load(in);
            in.close();
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** The value of key, "" when there is none. */
    public static String get(String key) {
        if ("Location".equals(key)) {
            return String.valueOf(ProductInfo.class.getProtectionDomain().getCodeSource().getLocation());
        }
        if ("Environment".equals(key)) {
            return "Java " + System.getProperty("java.version") + "; " + System.getProperty("os.name") + " " + System.getProperty("os.version");
        }
        if ("NodeId".equals(key)) {
            try {
                return InetAddress.getLocalHost().getHostName();
            } catch (UnknownHostException e) {
                return "";
            }
        }
        if ("License".equals(key)) {
            int[] status = new int[1];
            // The int[1] lets the call hand back a status code, which appears in the message when
            // the call returns null. status[0] stays 0 unless the call writes it.
            return sgc.a(15, ProductInfo.class, status) == null ? "No runtime key installed (status " + status[0] + ")." : "Runtime key installed.";
        }
        return product.getProperty(key, "");
    }

    /** The names of the properties whose values are secret. */
    public static String[] secretProperties() {
        return new String[] {"password", "firewallpassword", "sslclientcertpassword", "rtk", "javatruststorepassword",
            "odapassword", "pwd", "enckey", "oauthencryptkey", "oemkey"};
    }
}
