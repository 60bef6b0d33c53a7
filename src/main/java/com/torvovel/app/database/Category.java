/*
 * Holds one category row: the four string fields are the values DatabaseHelper.insertCategory
 * writes to the category table's id, desc, type and root columns.
 */
package com.torvovel.app.database;

public final class Category {
    /**
     * The category table declares this column UNIQUE, so inserting a second category with the same
     * id makes db.insert return -1.
     */
    public String id;
    public String desc;
    public String type;
    public String root;

    public Category(String id, String desc, String type, String root) {
        this.id = id;
        this.desc = desc;
        this.type = type;
        this.root = root;
    }

    /**
     * Leaves every field null; desc and type are NOT NULL columns, so such an object can't be
     * inserted unless they are set first.
     */
    public Category() {}

    @Override
    public String toString() {
        return "Category{" +
                "id='" + id + '\'' +
                ", desc='" + desc + '\'' +
                ", type='" + type + '\'' +
                ", root='" + root + '\'' +
                '}';
    }
}
