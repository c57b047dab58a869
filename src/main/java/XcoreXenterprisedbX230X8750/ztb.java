package XcoreXenterprisedbX230X8750;

import java.util.Vector;

/** A cursor over property metadata rows. */
public class ztb {
    private final Vector<String[]> rows;
    private int row = -1;

    ztb(Vector<String[]> rows) {
        this.rows = rows;
    }

    /** Moves to the next row; false when there is none. */
    public boolean a() {
        return ++row < rows.size();
    }

    /** Column i of the row, "" where the row has none. */
    public String a(int i) {
        String[] columns = rows.get(row);
        return i < columns.length ? columns[i] : "";
    }

    /** False for a hidden row. */
    public boolean b() {
        return !"hidden".equals(a(7));
    }
}
