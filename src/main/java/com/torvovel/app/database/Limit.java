/*
 * Holds a single int i, starting at 99999, printed as Z{i=...}.
 */
package com.torvovel.app.database;

public class Limit {
    public int i = 99999;

    public String toString() {
        return "Z{i=" + i + '}';
    }
}
