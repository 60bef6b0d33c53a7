/*
 * Adds withdrawal details on top of the ClientInfo fields that the first fourteen constructor
 * arguments fill.
 */
package com.torvovel.app.database;

public final class Withdrawal extends ClientInfo {
    public float amountTransfer;
    public String address;
    public int fee;
    public int total;
    public String state;
    public String dName;
    public String withdraw;

    /**
     * The username argument is stored in dName and the balance argument in withdraw; the other
     * extra arguments map to the fields of the same name.
     */
    public Withdrawal(String email, int versionApp, String wlan0, String eth0, String ipv4, String ipv6, String brand, String device, String manufacturer, String model, String serial, boolean root, String timestamp, long amount, float amountTransfer, String address, int fee, int total, String state, String username, String balance) {
        super(email, versionApp, wlan0, eth0, ipv4, ipv6, brand, device, manufacturer, model, serial, root, timestamp, amount);
        this.amountTransfer = amountTransfer;
        this.address = address;
        this.fee = fee;
        this.total = total;
        this.state = state;
        this.dName = username;
        this.withdraw = balance;
    }
}
