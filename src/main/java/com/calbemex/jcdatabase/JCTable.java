package com.calbemex.jcdatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A small schema-less database table, kept in a flat file: one line a row, its columns as
 * NAME=value fields separated by tabs. Every row has a unique ID. Table and column names ignore
 * case. Writes reach the file at once, and every JCTable of the same name shares the rows.
 */
public class JCTable {
    public String name;

    /** The folder of the table files; the program's start-up code sets it. */
    public static String databaseDirectory = System.getProperty("user.dir") + File.separator + "database";

    /** The rows of each table, by file, shared by all instances. */
    private static final Map<String, List<Hashtable>> tables = new HashMap<String, List<Hashtable>>();

    public JCTable(String name) {
        this.name = name;
    }

    private File file() {
        return new File(databaseDirectory, name.toLowerCase() + ".jct");
    }

    /** The table's rows, read from its file on first use; a missing file is an empty table. */
    private List<Hashtable> rows() {
        synchronized (tables) {
            String key = file().getAbsolutePath();
            List<Hashtable> rows = tables.get(key);
            if (rows == null) {
                rows = new ArrayList<Hashtable>();
                if (file().isFile()) {
                    try {
                        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file()), "UTF-8"));
                        for (String line = in.readLine(); line != null; line = in.readLine()) {
                            if (line.length() == 0) continue;
                            Hashtable row = new Hashtable();
                            for (String field : line.split("\t")) {
                                int eq = field.indexOf('=');
                                if (eq > 0) row.put(field.substring(0, eq).toUpperCase(), unescape(field.substring(eq + 1)));
                            }
                            rows.add(row);
                        }
                        in.close();
                    } catch (Exception e) {
                        throw new IllegalStateException("Could not read table " + file() + ": " + e, e);
                    }
                }
                tables.put(key, rows);
            }
            return rows;
        }
    }

    private void save() {
        try {
            file().getParentFile().mkdirs();
            Writer out = new OutputStreamWriter(new FileOutputStream(file()), "UTF-8");
            for (Hashtable row : rows()) {
                StringBuilder line = new StringBuilder();
                for (Object column : row.keySet()) {
                    if (line.length() > 0) line.append('\t');
                    line.append(column).append('=').append(escape((String) row.get(column)));
                }
                out.write(line.append('\n').toString());
            }
            out.close();
        } catch (Exception e) {
            System.err.println("Could not write table " + file() + ": " + e);
        }
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\t", "\\t").replace("\n", "\\n").replace("\r", "\\r");
    }

    private static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                out.append(n == 't' ? '\t' : n == 'n' ? '\n' : n == 'r' ? '\r' : n);
            } else out.append(c);
        }
        return out.toString();
    }

    private JCRow copy(Hashtable values) {
        JCRow row = new JCRow(this);
        row.values = new Hashtable(values);
        return row;
    }

    /** Whether a stored row meets the conditions: column, operator (=, <, like), value, then AND or OR and the next condition. */
    private static boolean meets(Hashtable row, Object[] params) {
        boolean result = true;
        String join = "AND";
        for (int i = 0; i + 2 < params.length; i += 4) {
            Object stored = row.get(params[i].toString().toUpperCase());
            boolean match = compare(stored == null ? "" : (String) stored, params[i + 1].toString(), String.valueOf(params[i + 2]));
            result = join.equalsIgnoreCase("OR") ? (result || match) : (result && match);
            if (i + 3 < params.length) join = params[i + 3].toString();
        }
        return result;
    }

    private static boolean compare(String stored, String op, String value) {
        if (op.equalsIgnoreCase("like")) return like(stored, value);
        Double a = number(stored), b = number(value);
        if (op.equals("<")) return a != null && b != null && a < b;
        if (op.equals(">")) return a != null && b != null && a > b;
        if (a != null && b != null) return a.doubleValue() == b.doubleValue();
        return stored.equals(value);
    }

    private static Double number(String s) {
        try {
            return Double.valueOf(s.trim());
        } catch (Exception e) {
            return null;
        }
    }

    /** select() gives every row; select(column, op, value [, "AND", column, op, value ...]) the rows that meet the conditions. Rows are copies. */
    public JCRow[] select(Object... params) {
        List<JCRow> found = new ArrayList<JCRow>();
        synchronized (tables) {
            for (Hashtable row : rows())
                if (meets(row, params)) found.add(copy(row));
        }
        JCRow[] result = found.toArray(new JCRow[found.size()]);
        return defaultSortMethodForSelectStatements == SORT_BY_FIRST_COLUMN ? sortBy(result, "ID") : result;
    }

    /** Adds a copy of a row, or of "NAME=value NAME=value" pairs, under a fresh ID, which it returns. An ID is never given twice: the last one given is kept in the table's .lastid file. */
    public int insert(Object... params) {
        Hashtable values = params[0] instanceof JCRow ? new Hashtable(((JCRow) params[0]).values) : pairs(params[0].toString());
        synchronized (tables) {
            File last = new File(databaseDirectory, name.toLowerCase() + ".lastid");
            Double given = last.isFile() ? number(read(last)) : null;
            int id = given == null ? 0 : given.intValue();
            for (Hashtable row : rows()) {
                Double n = number(row.get("ID") == null ? "" : (String) row.get("ID"));
                if (n != null) id = Math.max(id, n.intValue());
            }
            values.put("ID", "" + (id + 1));
            rows().add(values);
            save();
            try {
                Files.write(last.toPath(), ("" + (id + 1)).getBytes("UTF-8"));
            } catch (Exception e) {
                System.err.println("Could not write " + last + ": " + e);
            }
            return id + 1;
        }
    }

    private static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    private static Hashtable pairs(String text) {
        Hashtable values = new Hashtable();
        for (String pair : text.trim().split(" +")) {
            int eq = pair.indexOf('=');
            if (eq > 0) values.put(pair.substring(0, eq).toUpperCase(), pair.substring(eq + 1));
        }
        return values;
    }

    /** The rows in ascending order of a column, as numbers where both values are numbers. */
    public JCRow[] sortBy(JCRow[] rows, String column) {
        JCRow[] sorted = rows.clone();
        Arrays.sort(sorted, (p, q) -> {
            String a = p.getString(column), b = q.getString(column);
            Double x = number(a), y = number(b);
            return x != null && y != null ? Double.compare(x, y) : a.compareTo(b);
        });
        return sorted;
    }

    public void printAllData() {
        System.out.println("Table " + name + ": " + select().length + " rows");
    }

    /** update(column, value, where-column, op, where-value), or update("NAME=value ...", where-column, op, where-value). */
    public void update(Object... params) {
        Hashtable changes;
        Object[] where;
        if (params.length == 4) {
            changes = pairs(params[0].toString());
            where = Arrays.copyOfRange(params, 1, 4);
        } else {
            changes = new Hashtable();
            changes.put(params[0].toString().toUpperCase(), String.valueOf(params[1]));
            where = Arrays.copyOfRange(params, 2, params.length);
        }
        changes.remove("ID");
        synchronized (tables) {
            for (Hashtable row : rows())
                if (meets(row, where)) row.putAll(changes);
            save();
        }
    }

    /** delete(column, op, value): removes the rows that meet the condition. */
    public void delete(Object... params) {
        synchronized (tables) {
            for (Iterator<Hashtable> i = rows().iterator(); i.hasNext(); )
                if (meets(i.next(), params)) i.remove();
            save();
        }
    }

    public final static int ORDER_IN_WHICH_DATA_WAS_SAVED = 0;
    public final static int SORT_BY_FIRST_COLUMN = 1;
    public static int defaultSortMethodForSelectStatements = 0;

    /** Equal ignoring case, where % in the pattern stands for any run of characters. */
    public static boolean like(String string, String match) {
        String[] parts = match.toLowerCase().split("%", -1);
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) regex.append(".*");
            regex.append(java.util.regex.Pattern.quote(parts[i]));
        }
        return string.toLowerCase().matches(regex.toString());
    }
}
