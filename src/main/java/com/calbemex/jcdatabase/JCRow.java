/*
 * Keeps one row's columns as strings keyed by upper-cased name, so lookups ignore case. The
 * numeric getters parse the stored text, and the setters store values as text. save, update and
 * delete do nothing, so changes stay in this object.
 */
package com.calbemex.jcdatabase;

import java.util.Hashtable;

public class JCRow {
    public JCTable table;

    Hashtable values = new Hashtable();

    public JCRow(JCTable table) {
        this.table = table;
    }

    public String getString(String name) {
        Object o = values.get(name.toUpperCase());
        // A missing column reads as the empty string.
        return o==null ? "" : o.toString();
    }

    public int getInt(String name) {
        // Missing or non-integer text gives 0: "3.5" fails parseInt and returns 0, while getDouble
        // would give 3.5.
        try {
            return Integer.parseInt(getString(name));
        } catch (Exception e) {
            return 0;
        }
    }

    public float getFloat(String name) {
        try {
            return Float.parseFloat(getString(name));
        } catch (Exception e) {
            return 0;
        }
    }

    public double getDouble(String name) {
        try {
            return Double.parseDouble(getString(name));
        } catch (Exception e) {
            return 0;
        }
    }


    public void setString(String name, String value) {
        // A null value is stored as "", because a Hashtable rejects null values.
        values.put(name.toUpperCase(), value==null ? "" : value);
    }

    public void setInt(String name, int value) {
        values.put(name.toUpperCase(), ""+value);
    }

    public void setFloat(String name, float value) {
        values.put(name.toUpperCase(), ""+value);
    }

    public void setDouble(String name, double value) {
        values.put(name.toUpperCase(), ""+value);
    }

    public void save() {
        // We don't do database stuff!
    }

    public void update() {
        // We don't do database stuff!
    }

    public void delete() {
        // We don't do database stuff!
    }
}
