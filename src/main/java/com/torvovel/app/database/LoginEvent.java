/*
 * A ClientInfo record tagged with a type string; the two constants give the expected values.
 */
package com.torvovel.app.database;

public final class LoginEvent extends ClientInfo {
	public LoginEvent(String email, int versionApp, String wlan0, String eth0, String ipv4, String ipv6, String brand, String device, String manufacturer, String model, String serial, boolean root, String gmt, long timestamp, String type) {
		super(email, versionApp, wlan0, eth0, ipv4, ipv6, brand, device, manufacturer, model, serial, root, gmt, timestamp);
		this.type = type;
	}

	/**
	 * The constructor doesn't check type against these constants, so any string, including null,
	 * is stored.
	 */
	public static final String TYPE_LOGIN = "LOGIN";
	public static final String TYPE_LOGOUT = "LOGOUT";

	// login or logout
	public String type;
}
