/*
 * Holds one month's money totals as BigDecimal, with every constructor starting the amounts at
 * exact values, never null.
 */
package com.torvovel.app.database;

import java.math.BigDecimal;

public final class Period {
    public BigDecimal inflow;
    public int month;
    public BigDecimal outflow;
    public BigDecimal total;
    public int year;

    public Period() {
        this.year = 0;
        this.month = 0;
        this.inflow = new BigDecimal("0");
        this.outflow = new BigDecimal("0");
        this.total = new BigDecimal("0");
    }

    public Period(int year, int month) {
        this.year = year;
        this.month = month;
        this.inflow = new BigDecimal("0");
        this.outflow = new BigDecimal("0");
        this.total = new BigDecimal("0");
    }

    /**
     * Commas become dots before parsing, so locale text such as "12,5" reads as 12.5; a null or
     * non-numeric string throws here.
     */
    public Period(int year, int month, String inflow, String outflow, String total) {
        this.year = year;
        this.month = month;
        this.inflow = new BigDecimal(inflow.replace(',', '.'));
        this.outflow = new BigDecimal(outflow.replace(',', '.'));
        this.total = new BigDecimal(total.replace(',', '.'));
    }

    public final String toString() {
        return "Period{year=" + this.year + ", month=" + this.month + ", inflow=" + this.inflow + ", outflow=" + this.outflow + ", total=" + this.total + '}';
    }
}
