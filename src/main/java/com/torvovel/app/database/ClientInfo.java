/*
 * Carries the client and device details shared by Faucet and LoginEvent, which pass all fourteen
 * values up through this one constructor and then add their own fields.
 */
package com.torvovel.app.database;

/**
 * Class of basic Client Information
 *
 */
public class ClientInfo {

	/**
	 * Stores each argument as given, with no checks, so a null string stays null.
	 */
	public ClientInfo(String email, int versionApp, String wlan0, String eth0, String ipv4, String ipv6, String brand, String device, String manufacturer, String model, String serial, boolean root, String gmt, long timestamp) {
		this.email = email;
		this.versionApp = versionApp;
		this.wlan0 = wlan0;
		this.eth0 = eth0;
		this.ipv4 = ipv4;
		this.ipv6 = ipv6;
		this.brand = brand;
		this.device = device;
		this.manufacturer = manufacturer;
		this.model = model;
		this.serial = serial;
		this.root = root;
		this.gmt = gmt;
		this.timestamp = timestamp;
	}

	/**
	 * Fields are public and mutable, so subclasses and callers read and overwrite them directly
	 * rather than through accessors.
	 */
	public String email;
	public int versionApp;
	public String wlan0;
	public String eth0;
	public String ipv4;
	public String ipv6;
	public String brand;
	public String device;
	public String manufacturer;
	public String model;
	public String serial;
	public boolean root;
	public String gmt;
	public long timestamp;
}
