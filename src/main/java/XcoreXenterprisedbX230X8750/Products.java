package XcoreXenterprisedbX230X8750;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

public class Products {
    /** The product's name, then its alias. */
    public static String[] names = {"enterprisedb", "edb"};

    private static final Vector<String[]> rows = new Vector<String[]>();

    static {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(Products.class.getResourceAsStream("properties.tsv"), "UTF-8"));
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                rows.add(line.split("\t"));
            }
            in.close();
        } catch (IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** A new cursor over the property metadata when product (any case) is one of names, else over no rows. */
    public static PropertyMetadata propertyMetadata(String product) {
        for (String name : names) {
            if (name.equalsIgnoreCase(product)) {
                return new PropertyMetadata(rows);
            }
        }
        return new PropertyMetadata(new Vector<String[]>());
    }
}
