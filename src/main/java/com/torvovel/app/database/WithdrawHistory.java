/*
 * A plain bean for one past withdrawal, with a getter and setter for each field and a toString
 * that prints all four. The amount is an int here, while Withdrawal keeps amountTransfer as a
 * float.
 */
package com.torvovel.app.database;

public class WithdrawHistory {
    private String address;
    private int amountTransfer;
    private String date;
    private String state;

    public String getAddress() {
        return this.address;
    }

    public int getAmountTransfer() {
        return this.amountTransfer;
    }

    public String getDate() {
        return this.date;
    }

    public String getState() {
        return this.state;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAmountTransfer(int amountTransfer) {
        this.amountTransfer = amountTransfer;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String toString() {
        return "WithdrawHistory{address='" + this.address + '\'' + ", amountTransfer=" + this.amountTransfer + ", date='" + this.date + '\'' + ", state='" + this.state + '\'' + '}';
    }
}
