/*
 * Adds four string fields (amount, desc, balance, withdraw) to the shared client details, and
 * toString prints all eighteen values in one line.
 */
package com.torvovel.app.database;

public final class Faucet extends ClientInfo {
	/**
	 * The first fourteen arguments go to ClientInfo in the same order; the last four are stored
	 * here.
	 */
	public Faucet(String email, int versionApp, String wlan0, String eth0, String ipv4, String ipv6, String brand, String device, String manufacturer, String model, String serial, boolean root, String gmt, long timestamp, String amount, String desc, String balance, String withdraw) {
		super(email, versionApp, wlan0, eth0, ipv4, ipv6, brand, device, manufacturer, model, serial, root, gmt, timestamp);
		this.amount = amount;
		this.desc = desc;
		this.balance = balance;
		this.withdraw = withdraw;
	}

	/**
	 * Amounts are kept as strings and are never parsed, so a non-numeric value is accepted.
	 */
	public String amount;
	public String desc;

	public String balance;
	public String withdraw;

	@Override
	public String toString() {
		// Own fields are interleaved with inherited ones; strings are quoted, and a null field
		// prints as null.
		return "Faucet{" +
				"email='" + email + '\'' +
				", amount='" + amount + '\'' +
				", versionApp=" + versionApp +
				", desc='" + desc + '\'' +
				", wlan0='" + wlan0 + '\'' +
				", balance='" + balance + '\'' +
				", eth0='" + eth0 + '\'' +
				", withdraw='" + withdraw + '\'' +
				", ipv4='" + ipv4 + '\'' +
				", ipv6='" + ipv6 + '\'' +
				", brand='" + brand + '\'' +
				", device='" + device + '\'' +
				", manufacturer='" + manufacturer + '\'' +
				", model='" + model + '\'' +
				", serial='" + serial + '\'' +
				", root=" + root +
				", gmt='" + gmt + '\'' +
				", timestamp=" + timestamp +
				'}';
	}
}
