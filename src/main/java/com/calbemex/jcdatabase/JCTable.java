package com.calbemex.jcdatabase;

public class JCTable {
    public String name;

    public JCTable(String name) {
        this.name = name;
    }

    /**
     * Always returns an empty array whatever the arguments, so callers see no rows.
     */
    public JCRow[] select(Object... params) {
        // We don't do database stuff!
        return new JCRow[]{};
    }

    public int insert(Object... params) {
        // We don't do database stuff!
        return 0;
    }

    /**
     * Returns the same array unchanged; no ordering is applied.
     */
    public JCRow[] sortBy(JCRow[] rows, String column) {
        // We don't do database stuff!
        return rows;
    }

    public void printAllData() {
        // We don't do database stuff!
    }

    public void update(Object... params) {
        // We don't do database stuff!
    }

    public void delete(Object... params) {
        // We don't do database stuff!
    }

    public final static int ORDER_IN_WHICH_DATA_WAS_SAVED = 0;
    public final static int SORT_BY_FIRST_COLUMN = 1;
    public static int defaultSortMethodForSelectStatements = 0;

    /**
     * Always false, so no string ever matches.
     */
    public static boolean like(String string, String match) {
        // We don't do database stuff!
        return false;
    }
}
