/*
 * Shared static helpers: GMT date strings, database-key encoding for e-mails and user names, the
 * device's first hardware and IP addresses, and a root check. The class is never instantiated. Its
 * only state is the start year and month, fixed once when the class loads, and two public category
 * lists. The key helpers build on each other: toEqualsKey normalizes a name and then hands it to
 * toSafeKey, so both kinds of key share one escaping scheme.
 */
package com.torvovel.app;

import android.os.Build;

import com.torvovel.app.database.Category;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Dates, database keys and device details shared across the app.
 */
public final class SystemUtils {
    // The GMT year and month at start, which the ledger's first period row is booked under.
    private static final String startDate = getGmtDate();
    /**
     * The start date is read once at class load as yyyyMMdd, so characters 0–4 hold the year and
     * 4–6 the month. These values stay fixed for the life of the process, even after the GMT month
     * rolls over.
     */
    public static int year = Integer.parseInt(startDate.substring(0, 4));
    /**
     * A month such as "03" parses to 3, so this value runs 1–12 with no leading zero.
     */
    public static int month = Integer.parseInt(startDate.substring(4, 6));

    // Categories of the local ledger: inflow ones, and the others (outflow).
    public static ArrayList<Category> entries = new ArrayList<Category>();
    /**
     * Public, mutable and shared by the whole process; it starts empty, and any caller can fill or
     * replace it.
     */
    public static ArrayList<Category> pendingEntries = new ArrayList<Category>();

    /**
     * Private, because every member is static.
     */
    private SystemUtils() {
    }

    /**
     * An e-mail as a database key: the characters that keys may not hold ('.', '#', '$', '[',
     * ']' and the path separator '/') are percent-encoded, and so is '%' itself, so that two
     * addresses never share a key.
     */
    public static String toSafeKey(String email) {
        // The output grows by two characters for each escaped one, since each escape is a '%' plus
        // two hex digits.
        StringBuilder key = new StringBuilder();
        for (char c : email.toCharArray()) {
            // '%' is in the set so that literal text can't pass for an escape: "a%2Eb" becomes
            // "a%252Eb", while "a.b" becomes "a%2Eb".
            if ("%.#$[]/".indexOf(c) >= 0) {
                // %02X gives the character code as two upper-case hex digits, so '.' becomes "%2E"
                // and the test e-mail becomes "ana%2Eperez@example%2Ecom". Locale.ROOT keeps the
                // digits ASCII on any device locale.
                key.append(String.format(Locale.ROOT, "%%%02X", (int) c));
            } else {
                key.append(c);
            }
        }
        return key.toString();
    }

    /**
     * A user name as a database key: names that are equal apart from case, surrounding blanks and
     * a leading '@' give the same key, encoded as {@link #toSafeKey}.
     */
    public static String toEqualsKey(String username) {
        // The trim runs before the '@' check, so " @Ana.Perez " still loses its '@'. Only one '@'
        // is removed, so "@@x" keeps "@x".
        String name = username.trim();
        if (name.startsWith("@")) name = name.substring(1);
        // Lower-casing with Locale.ROOT keeps the key the same on every device locale. Example:
        // "@Ana.Perez" gives "ana%2Eperez".
        return toSafeKey(name.toLowerCase(Locale.ROOT));
    }

    private static String formatGmt(String pattern) {
        // A new formatter is built on every call because SimpleDateFormat keeps mutable state and
        // must not be shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.ROOT);
        // Without this line the formatter would use the device's time zone, and the date, hour and
        // timestamp helpers would disagree between devices.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        return format.format(new Date());
    }

    /** Today in GMT, as yyyyMMdd. */
    public static String getGmtDate() {
        return formatGmt("yyyyMMdd");
    }

    /** The hour of the day in GMT, as HH. */
    public static String getGmtHour() {
        return formatGmt("HH");
    }

    /** Now in GMT, as yyyy-MM-dd HH:mm:ss. */
    public static String getGmtTimestamp() {
        return formatGmt("yyyy-MM-dd HH:mm:ss");
    }

    /** Now in the device's time zone, as yyyy-MM-dd HH:mm:ss. */
    public static String getCurrentTimestamp() {
        // Unlike the GMT helpers, this one keeps the device's default time zone, so it can fall on
        // a different day or hour from getGmtTimestamp.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    /** The hardware (MAC) address of the first network interface that has one, or "". */
    public static String getPrefix() {
        try {
            // Interfaces are tried in enumeration order. Any interface with no hardware address,
            // such as a loopback one, is skipped.
            for (NetworkInterface net : interfaces()) {
                byte[] mac = net.getHardwareAddress();
                if (mac == null || mac.length == 0) continue;
                StringBuilder address = new StringBuilder();
                for (byte b : mac) {
                    // A separator goes before every byte except the first, so two bytes 0x02 and
                    // 0xAB give "02:AB".
                    if (address.length() > 0) address.append(':');
                    // When a Byte is formatted with %X, Formatter adds 256 to a negative value, so
                    // 0xAB prints as "AB" and never as a sign-extended value.
                    address.append(String.format(Locale.ROOT, "%02X", b));
                }
                return address.toString();
            }
        } catch (SocketException ignored) {
        }
        // Reached both when no interface has a hardware address and when the enumeration throws.
        return "";
    }

    /** The first IP address of the device outside loopback, or "". */
    public static String getSuffix() {
        try {
            for (NetworkInterface net : interfaces()) {
                for (InetAddress address : Collections.list(net.getInetAddresses())) {
                    // The first non-loopback address in enumeration order wins, and it may be IPv4
                    // or IPv6.
                    if (!address.isLoopbackAddress()) return address.getHostAddress();
                }
            }
        } catch (SocketException ignored) {
        }
        return "";
    }

    private static ArrayList<NetworkInterface> interfaces() throws SocketException {
        ArrayList<NetworkInterface> list = new ArrayList<NetworkInterface>();
        java.util.Enumeration<NetworkInterface> all = NetworkInterface.getNetworkInterfaces();
        // NetworkInterface.getNetworkInterfaces can return null when no interfaces exist; that
        // case becomes an empty list, so callers only ever loop.
        if (all != null) list.addAll(Collections.list(all));
        return list;
    }

    /** Whether the device is rooted: a build signed with test keys, or an su binary present. */
    public static boolean isRooted() {
        // Build.TAGS may be null, so it is checked before contains.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            // Any one of the four paths holding an su file is enough; the loop stops at the first
            // hit.
            if (new File(dir + "su").exists()) return true;
        }
        return false;
    }
}
