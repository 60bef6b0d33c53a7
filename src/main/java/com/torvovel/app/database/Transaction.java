/*
 * A plain holder for one transaction row: amount, category id, description and date parts.
 */
package com.torvovel.app.database;

public final class Transaction {
    public float amount;
    public String desc;
    public int id;
    public String idCat;
    public int day;
    public int year;
    public int month;

    public Transaction() {
    }

    /**
     * The id is always 0 here; DataRepository.saveTransaction writes it into the id column as is.
     */
    public Transaction(float amount, String idCat, String desc, int year, int month, int day) {
        this.id = 0;
        this.amount = amount;
        this.idCat = idCat;
        this.desc = desc;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public final String toString() {
        return "Transaction{id=" + this.id + ", amount=" + this.amount + ", idCat=" + this.idCat + ", desc='" + this.desc + '\'' + ", year=" + this.year + ", month=" + this.month + ", day=" + this.day + '}';
    }
}
