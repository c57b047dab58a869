package XcoreXenterprisedbX230X8750;

import java.util.Vector;

/** A cursor over property metadata rows. */
public class PropertyMetadata {
    private final Vector<String[]> rows;
    private int row = -1;

    PropertyMetadata(Vector<String[]> rows) {
        this.rows = rows;
    }

    /** Moves to the next row; false when there is none. */
    public boolean next() {
        return ++row < rows.size();
    }

    /** Column i of the row, "" where the row has none. */
    public String column(int i) {
        String[] columns = rows.get(row);
        return i < columns.length ? columns[i] : "";
    }

    /** False for a hidden row. */
    public boolean visible() {
        return !"hidden".equals(column(7));
    }
}
