/*
 * Keeps the app's data in two places: a local SQLite store reached through a shared
 * DatabaseHelper, and a Firebase Realtime Database tree. Local writes go through saveTransaction,
 * which inserts a transaction row and then keeps the matching year/month row of the period table
 * in step. The load methods read those tables back, summing or picking rows. The Firebase methods
 * each build a node path from their arguments, turning emails and usernames into keys through
 * SystemUtils, and write either field by field or as one map. Every local method uses the static
 * dbHelper, so getInstance must run first.
 */
package com.torvovel.app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.torvovel.app.SystemUtils;
import com.torvovel.app.notify.PushNotifyActivity;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public final class DataRepository {
    /**
     * Created eagerly, while dbHelper stays null until the first getInstance call supplies a
     * Context.
     */
    private static DataRepository instance = new DataRepository();
    private static DatabaseHelper dbHelper;
    private final String[] periodColumns = new String[]{"period.year", "period.month", "day", "id", "amount", "idCat", "desc"};
    private final String[] transactionColumns = new String[]{"transacccion._id", "amount", "idCat", "transacccion.desc as descTran", "year", "month", "day", "category.desc as descCat", "type"};

    /**
     * Only the first call's Context builds the helper; later calls reuse it and return the same
     * instance.
     */
    public static DataRepository getInstance(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Sums total and outflow over every period row into a fresh Period, whose year, month and
     * inflow stay at zero. An empty table or a null cursor gives an all-zero Period.
     */
    public static Period loadPeriodTotals() {
        Period period;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s", "period");
        Cursor cursor = db.rawQuery(sql, null);
        Period period2 = period = new Period();
        if (cursor != null) {
            Period period3 = period;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Period period4 = period3;
                    // The pattern allows two decimals, but setMaximumFractionDigits(4) overrides
                    // it, so sums round to four places, e.g. 1.23456 becomes 1.2346.
                    DecimalFormat dF = new DecimalFormat("#######.##");
                    dF.setMaximumFractionDigits(4);
                    // The float is turned into text and any comma becomes a dot before BigDecimal
                    // parses it, so 10.5 and 2.25 on two rows add up to 12.75.
                    BigDecimal total = new BigDecimal(("" + cursor.getFloat(cursor.getColumnIndex("total"))).replace(',', '.'));
                    period4.total = total = period3.total.add(total);
                    // DecimalFormat follows the default locale and may write a comma as the
                    // decimal mark, so the comma is swapped for a dot again before parsing.
                    period4.total = new BigDecimal(dF.format(total).replace(',', '.'));
                    total = new BigDecimal(("" + cursor.getFloat(cursor.getColumnIndex("outflow"))).replace(',', '.'));
                    period4.outflow = total = period3.outflow.add(total);
                    period4.outflow = new BigDecimal(dF.format(total).replace(',', '.'));
                    cursor.moveToNext();
                    period3 = period4;
                }
                period2 = period3;
            }
            cursor.close();
        }
        return period2;
    }

    /**
     * Returns the period row for the given year and month, built from its float columns turned
     * into text, or null when there is none. If several rows match, the last one wins.
     */
    private static Period findPeriod(int year, int month) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE %s=? AND %s=?", "period", "year", "month");
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(year), String.valueOf(month)});
        Period period = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                period = new Period(cursor.getInt(cursor.getColumnIndex("year")), cursor.getInt(cursor.getColumnIndex("month")), String.valueOf(cursor.getFloat(cursor.getColumnIndex("inflow"))), String.valueOf(cursor.getFloat(cursor.getColumnIndex("outflow"))), String.valueOf(cursor.getFloat(cursor.getColumnIndex("total"))));
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        return period;
    }

    /**
     * push only generates a new unique key under refName/node/refName/node and returns it; nothing
     * is written to the database.
     */
    public static String readFirebaseNode(String refName, String node) {
        return FirebaseDatabase.getInstance().getReference().child(refName).child(node).child(refName).child(node).push().getKey();
    }

    /**
     * Writes "1" under user/<safe email key>/c, replacing any earlier value.
     */
    public static void markUserClaimed(String email) {
        String emailKey = SystemUtils.toSafeKey(email);
        FirebaseDatabase.getInstance().getReference().child("user").child(emailKey).child("c").setValue("1");
    }

    /**
     * Records a transaction locally under the GMT date, then pushes a log entry under
     * branch/date/hour with device details, the amount, the description and the updated running
     * totals.
     */
    public static void saveTransactionLog(String email, final float quantity, String idCat, String desc, String gmt, String username, String branch) {
        String GmtFecha = SystemUtils.getGmtDate();
        final DatabaseReference fbRef = FirebaseDatabase.getInstance().getReference().child(branch).child(GmtFecha).child(SystemUtils.getGmtHour());
        // getGmtDate must return at least eight characters laid out as four year digits, then two
        // month digits, then two day digits; a shorter string throws here.
        String GmtYear = GmtFecha.substring(0, 4);
        String GmtMes = GmtFecha.substring(4, 6);
        String GmtDia = GmtFecha.substring(6, 8);
        DataRepository.saveTransaction(new Transaction(quantity, idCat, desc, Integer.valueOf(GmtYear), Integer.valueOf(GmtMes), Integer.valueOf(GmtDia)));
        final DataRepository dataRepository = PushNotifyActivity.serverClient;
        // Read after the local insert, so the totals sent already include this amount.
        Period period = DataRepository.loadPeriodTotals();
        Faucet repositorio = new Faucet(email, 13, SystemUtils.getPrefix(), SystemUtils.getPrefix(), SystemUtils.getSuffix(), SystemUtils.getSuffix(), Build.BRAND, Build.DEVICE, Build.MANUFACTURER, Build.MODEL, Build.SERIAL, SystemUtils.isRooted(), "", 0L, String.valueOf(quantity), desc, String.valueOf(period.total), String.valueOf(period.outflow));
        HashMap<String, Object> root = new HashMap<String, Object>();
        root.put("email", repositorio.email);
        root.put("versionApp", repositorio.versionApp);
        root.put("wlan0", repositorio.wlan0);
        root.put("eth0", repositorio.eth0);
        root.put("ipv4", repositorio.ipv4);
        root.put("ipv6", repositorio.ipv6);
        root.put("brand", repositorio.brand);
        root.put("device", repositorio.device);
        root.put("manufacturer", repositorio.manufacturer);
        root.put("model", repositorio.model);
        root.put("serial", repositorio.serial);
        root.put("root", repositorio.root);
        root.put("gmt", gmt);
        // ServerValue.TIMESTAMP is a placeholder that the Firebase server replaces with its own
        // time when it stores the entry.
        root.put("timestamp", ServerValue.TIMESTAMP);
        root.put("amount", repositorio.amount);
        root.put("desc", repositorio.desc);
        root.put("balance", repositorio.balance);
        root.put("withdraw", repositorio.withdraw);
        root.put("username", username);
        fbRef.push().setValue(root);
    }

    /**
     * Writes one value "<count>-<safe email>" at overClaimedTimes/v13/<version>/<name key>|<gmt>;
     * a second call with the same name and gmt overwrites it.
     */
    public static void logOverClaim(String email, int overClaimTimes, String username, int version, String gmt) {
        String emailSafe = SystemUtils.toSafeKey(email);
        String nameEquals = SystemUtils.toEqualsKey(username);
        // the node to save in the hierarchy
        DatabaseReference saveRef = FirebaseDatabase.getInstance().getReference().child("overClaimedTimes").child("v13").child(String.valueOf(version)).child(nameEquals + "|" + gmt);
        saveRef.setValue("" + overClaimTimes + "-" + emailSafe);
    }

    /**
     * Each field is a separate setValue, so the writes are not atomic and can land partly.
     * PushNotifyActivity.account must be set, or the display-name line throws.
     */
    public static void saveUserBalance(String email, int counter, String balance, String withdraw, String gmt, String ctrlKey, String fb) {
        String emailSafe = SystemUtils.toSafeKey(email);
        DatabaseReference fbRef = FirebaseDatabase.getInstance().getReference().child("user");
        fbRef.child(emailSafe).child("lastFaucetGmt").setValue(gmt);
        fbRef.child(emailSafe).child("timestamp").setValue(ServerValue.TIMESTAMP);
        fbRef.child(emailSafe).child("balance").setValue(balance);
        fbRef.child(emailSafe).child("withdraw").setValue(withdraw);
        fbRef.child(emailSafe).child("dName").setValue(PushNotifyActivity.account.getDisplayName());
        // The counter goes under ctrl/fb/ctrlKey/i, the same path shape that saveCtrl resets to 0.
        fbRef.child(emailSafe).child("ctrl").child(fb).child(ctrlKey).child("i").setValue(counter);
    }

    /**
     * The node is keyed by the signed-in account's email, not the email argument, which is stored
     * under "date". targetMonth is padded to three digits, so 7 becomes "007", and setValue
     * replaces the whole node.
     */
    public static void saveWithdrawal(String email, Withdrawal repositorio, String timestamp, Long direction, String username, int targetMonth, String fb) {
        DatabaseReference fbRef = FirebaseDatabase.getInstance().getReference().child("user").child(SystemUtils.toSafeKey(PushNotifyActivity.account.getEmail())).child(fb).child(username).child(String.format("%03d", targetMonth));
        HashMap<String, Object> root = new HashMap<String, Object>();
        root.put("gmt", timestamp);
        root.put("order", direction);
        root.put("amountTransfer", repositorio.amountTransfer);
        root.put("address", repositorio.address);
        root.put("state", repositorio.state);
        root.put("versionApp", 13);
        root.put("date", email);
        fbRef.setValue(root);
    }

    /**
     * Writes a request field by field under branch/direction/<version padded to three digits>/fb.
     */
    public static void saveWithdrawRequest(String email, final Withdrawal repositorio, String code, Long timestamp, String fb, String direction, int version, String branch, String gamer) {
        final DatabaseReference fbRef = FirebaseDatabase.getInstance().getReference().child(branch).child(direction).child(String.format("%03d", version)).child(fb);
        fbRef.child("root").setValue(repositorio.root);
        // Only version 1 writes state "I"; for other versions any state already stored stays as it
        // was.
        if (version == 1) {
            fbRef.child("state").setValue("I");
        }
        fbRef.child("gmt").setValue(code);
        fbRef.child("order").setValue(timestamp);
        fbRef.child("amountTransfer").setValue(repositorio.amountTransfer);
        fbRef.child("address").setValue(repositorio.address);
        fbRef.child("versionApp").setValue(13);
        // The email argument lands under "username", while the request's own email is written
        // under "email".
        fbRef.child("username").setValue(email);
        fbRef.child("tiktokusername").setValue(gamer);
        fbRef.child("email").setValue(repositorio.email);
    }

    /**
     * Both values sit under usertiktok/<equals key of the username>, so each call overwrites the
     * fans count for that user.
     */
    public static void saveTiktokFans(String tiktokUsername, String email, int fans) {
        String usernameKey = SystemUtils.toEqualsKey(tiktokUsername);
        DatabaseReference fbRef = FirebaseDatabase.getInstance().getReference().child("usertiktok").child(usernameKey);
        fbRef.child("email").setValue(email);
        fbRef.child("fans").setValue(fans);
    }

    /**
     * Each gmt value gets its own likes entry under likeRequestControl, so earlier requests are
     * kept.
     */
    public static void saveTiktokLike(String tiktokUsername, String email, int likes, String gmt) {
        String usernameKey = SystemUtils.toEqualsKey(tiktokUsername);
        DatabaseReference fbRef = FirebaseDatabase.getInstance().getReference().child("usertiktok").child(usernameKey);
        fbRef.child("email").setValue(email);
        fbRef.child("likeRequestControl").child(gmt).setValue(likes);
    }

    /**
     * Sets the counter at user/<safe email>/ctrl/fb/<gmt>/i to 0, the path saveUserBalance later
     * fills.
     */
    public static void saveCtrl(String gmt, String email, String fb) {
        String emailSafe = SystemUtils.toSafeKey(email);
        DatabaseReference fbRef = FirebaseDatabase.getInstance().getReference().child("user");
        fbRef.child(emailSafe).child("ctrl").child(fb).child(gmt).child("i").setValue(0);
    }

    /**
     * Pushes a new entry under textshare/13/invalid; the address key is spelled "adrress", and
     * readers must use that same spelling.
     */
    public static void sendTextShareInvalid(String link, String username, String tiktokusername, String address, String up, String email) {
        DatabaseReference fbRef = FirebaseDatabase.getInstance().getReference().child("textshare").child("13").child("invalid");
        HashMap<String, Object> root = new HashMap<String, Object>();
        root.put("l", link);
        root.put("t", SystemUtils.getGmtTimestamp());
        root.put("e", username);
        root.put("tiktokusername", tiktokusername);
        root.put("adrress", address);
        root.put("up", up);
        root.put("email", email);
        fbRef.push().setValue(root);
    }

    /**
     * Pushes under the user's own textshare/13 node; the reward is "Fan" when fan is true and
     * "Like" otherwise, and order is stored as "error".
     */
    public static void sendTextShareReward(String link, String tiktokusername, String address, String up, String email, boolean fan, String order) {
        DatabaseReference fbRef = FirebaseDatabase.getInstance().getReference().child("user").child(SystemUtils.toSafeKey(email)).child("textshare").child("13");
        HashMap<String, Object> root = new HashMap<String, Object>();
        root.put("l", link);
        root.put("t", SystemUtils.getGmtTimestamp());
        root.put("tiktokusername", tiktokusername);
        root.put("adrress", address);
        root.put("up", up);
        if (fan) {
            root.put("reward", "Fan");
        } else {
            root.put("reward", "Like");
        }
        root.put("error", order);
        fbRef.push().setValue(root);
    }

    /**
     * Updates only the faucetcontrol row whose fecha is 20180101 and returns false when no such
     * row exists, since this never inserts one.
     */
    public static boolean updateFaucetCount(int cant) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("fecha", 20180101);
        cv.put("cont", cant);
        return db.update("faucetcontrol", cv, String.format("%s=?", "fecha"), new String[]{"20180101"}) > 0;
    }

    /**
     * Inserts the transaction, then folds its amount into that month's period row, creating the
     * row with zeros first if it is missing. insertOrThrow throws on failure instead of returning
     * -1.
     */
    public static boolean saveTransaction(Transaction transaction) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("id", transaction.id);
        cv.put("amount", Float.valueOf(transaction.amount));
        cv.put("idCat", transaction.idCat);
        cv.put("desc", transaction.desc);
        cv.put("year", transaction.year);
        cv.put("month", transaction.month);
        cv.put("day", transaction.day);
        if (db.insertOrThrow("transacccion", null, cv) > 0) {
            // If the category is not found, the transaction stays stored but the totals are not
            // touched, and the method returns true.
            Category category = findCategory(transaction.idCat);
            Period period = findPeriod(transaction.year, transaction.month);
            if (period == null) {
                period = new Period(transaction.year, transaction.month, "0", "0", "0");
                SQLiteDatabase db2 = dbHelper.getWritableDatabase();
                ContentValues cv2 = new ContentValues();
                cv2.put("year", period.year);
                cv2.put("month", period.month);
                cv2.put("inflow", String.valueOf(period.inflow));
                cv2.put("outflow", String.valueOf(period.outflow));
                cv2.put("total", String.valueOf(period.total));
                db2.insertOrThrow("period", null, cv2);
                String.format("%s#%d", Integer.valueOf(period.year), Integer.valueOf(period.month));
            }
            if (category != null && period != null) {
                DecimalFormat df = new DecimalFormat("#######.##");
                df.setMaximumFractionDigits(4);
                BigDecimal amount = new BigDecimal(("" + transaction.amount).replace(',', '.'));
                // Only the type INFLOW counts as income; any other type is spending. From total
                // 100 and outflow 20, a 5.5 spending row gives outflow 25.5 and total 94.5.
                if (category.type.equals("INFLOW")) {
                    period.inflow = period.inflow.add(amount);
                    period.inflow = new BigDecimal(df.format(period.inflow).replace(',', '.'));
                    period.total = period.total.add(amount);
                    period.total = new BigDecimal(df.format(period.total).replace(',', '.'));
                } else {
                    period.outflow = period.outflow.add(amount);
                    period.outflow = new BigDecimal(df.format(period.outflow).replace(',', '.'));
                    period.total = period.total.subtract(amount);
                    period.total = new BigDecimal(df.format(period.total).replace(',', '.'));
                }
                SQLiteDatabase db3 = dbHelper.getWritableDatabase();
                ContentValues cv3 = new ContentValues();
                cv3.put("year", period.year);
                cv3.put("month", period.month);
                cv3.put("inflow", String.valueOf(period.inflow));
                cv3.put("outflow", String.valueOf(period.outflow));
                cv3.put("total", String.valueOf(period.total));
                // The result is true only when the period row was rewritten; the rounded values
                // are stored as BigDecimal text.
                return db3.update("period", cv3, String.format("%s=? AND %s=?", "year", "month"), new String[]{String.valueOf(period.year), String.valueOf(period.month)}) > 0;
            }
        }
        return true;
    }

    /**
     * Returns the category with this id, or null when none matches; with duplicate ids the last
     * row wins.
     */
    private static Category findCategory(String idCat) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s WHERE %s=?", "category", "id");
        Cursor cursor = db.rawQuery(sql, new String[]{idCat});
        Category category = null;
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String id = cursor.getString(cursor.getColumnIndex("id"));
                String desc = cursor.getString(cursor.getColumnIndex("desc"));
                String type = cursor.getString(cursor.getColumnIndex("type"));
                String root = cursor.getString(cursor.getColumnIndex("root"));
                category = new Category(id, desc, type, root);
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
        return category;
    }

    /**
     * Adds up inflow, outflow and total over all period rows with no rounding, parsing the stored
     * text after turning commas into dots. Year and month end as those of the last row read; an
     * empty table gives an all-zero Period.
     */
    public static Period loadPeriods() {
        Period period;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s", "period");
        Cursor cursor = db.rawQuery(sql, null);
        Period periods = period = new Period();
        if (cursor != null) {
            periods = period;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    periods.year = cursor.getInt(cursor.getColumnIndex("year"));
                    periods.month = cursor.getInt(cursor.getColumnIndex("month"));
                    periods.inflow = periods.inflow.add(new BigDecimal(cursor.getString(cursor.getColumnIndex("inflow")).replace(',', '.')));
                    periods.outflow = periods.outflow.add(new BigDecimal(cursor.getString(cursor.getColumnIndex("outflow")).replace(',', '.')));
                    periods.total = periods.total.add(new BigDecimal(cursor.getString(cursor.getColumnIndex("total")).replace(',', '.')));
                    cursor.moveToNext();
                }
            }
            cursor.close();
        }
        return periods;
    }

    /**
     * Same shape as saveWithdrawal, but stored under likeRequest/<equals key of the
     * username>/fb/<month padded to three digits> of the signed-in account.
     */
    public static void saveLikeRequest(String email, Withdrawal repositorio, String timestamp, Long direction, String username, int targetMonth, String fb) {
        username = SystemUtils.toEqualsKey(username);
        DatabaseReference fbRef = FirebaseDatabase.getInstance().getReference().child("user").child(SystemUtils.toSafeKey(PushNotifyActivity.account.getEmail())).child("likeRequest").child(username).child(fb).child(String.format("%03d", targetMonth));
        HashMap<String, Object> root = new HashMap<String, Object>();
        root.put("gmt", timestamp);
        root.put("order", direction);
        root.put("amountTransfer", repositorio.amountTransfer);
        root.put("address", repositorio.address);
        root.put("state", repositorio.state);
        root.put("versionApp", 13);
        root.put("date", email);
        fbRef.setValue(root);
    }

    /**
     * Pushes a login entry under login. The gmt argument goes into the LoginEvent, but the stored
     * "gmt" field comes from getGmtTimestamp at write time.
     */
    public static void saveLogin(String email, String gmt) {
        DatabaseReference fbRef = FirebaseDatabase.getInstance().getReference().child("login");
        LoginEvent repositorio = new LoginEvent(email, 13, SystemUtils.getPrefix(), SystemUtils.getPrefix(), SystemUtils.getSuffix(), SystemUtils.getSuffix(), Build.BRAND, Build.DEVICE, Build.MANUFACTURER, Build.MODEL, Build.SERIAL, SystemUtils.isRooted(), "", 0L, gmt);
        HashMap<String, Object> root = new HashMap<String, Object>();
        root.put("email", repositorio.email);
        root.put("versionApp", repositorio.versionApp);
        root.put("wlan0", repositorio.wlan0);
        root.put("eth0", repositorio.eth0);
        root.put("ipv4", repositorio.ipv4);
        root.put("ipv6", repositorio.ipv6);
        root.put("brand", repositorio.brand);
        root.put("device", repositorio.device);
        root.put("manufacturer", repositorio.manufacturer);
        root.put("model", repositorio.model);
        root.put("serial", repositorio.serial);
        root.put("root", repositorio.root);
        root.put("gmt", SystemUtils.getGmtTimestamp());
        root.put("timestamp", ServerValue.TIMESTAMP);
        root.put("type", repositorio.type);
        fbRef.push().setValue(root);
    }

    /**
     * Copies every transaction row into the same Transaction object, so after the loop it holds
     * the last row; the cursor is closed whenever it is non-null.
     */
    public static void loadTransactions() {
        Transaction transaction;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s", "transacccion");
        Cursor cursor = db.rawQuery(sql, null);
        Transaction transaction2 = transaction = new Transaction();
        if (cursor != null) {
            transaction2 = transaction;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    transaction.id = cursor.getInt(cursor.getColumnIndex("id"));
                    transaction.amount = cursor.getFloat(cursor.getColumnIndex("amount"));
                    transaction.idCat = cursor.getString(cursor.getColumnIndex("idCat"));
                    transaction.desc = cursor.getString(cursor.getColumnIndex("desc"));
                    transaction.year = cursor.getInt(cursor.getColumnIndex("year"));
                    transaction.month = cursor.getInt(cursor.getColumnIndex("month"));
                    transaction.day = cursor.getInt(cursor.getColumnIndex("day"));
                    cursor.moveToNext();
                }
                transaction2 = transaction;
            }
            cursor.close();
        }
    }

    /**
     * Stores versionid at version/13/<safe email>, one value per user, overwritten on each call.
     */
    public static void saveVersion(String email, String versionid) {
        String emailSafe = SystemUtils.toSafeKey(email);
        FirebaseDatabase.getInstance().getReference().child("version").child("13").child(emailSafe).setValue(versionid);
    }

    /**
     * Splits every category row into two shared lists: INFLOW rows go to SystemUtils.entries and
     * all others to SystemUtils.pendingEntries. Both lists are replaced only when the table has
     * rows; with an empty table the previous lists stay. A null type column would throw at the
     * equals check.
     */
    public static void loadCategories() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String table = "category";
        String[] columns = null;
        String selection = null;
        String[] selectionArgs = null;
        String groupBy = null;
        String having = null;
        String orderBy = null;
        Cursor cursor = db.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        if (cursor != null && cursor.getCount() > 0) {
            SystemUtils.pendingEntries = new ArrayList<Category>();
            SystemUtils.entries = new ArrayList<Category>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String type = cursor.getString(cursor.getColumnIndex("type"));
                Category category = new Category(cursor.getString(cursor.getColumnIndex("id")), cursor.getString(cursor.getColumnIndex("desc")), cursor.getString(cursor.getColumnIndex("type")), cursor.getString(cursor.getColumnIndex("root")));
                if (type.equals("INFLOW")) {
                    SystemUtils.entries.add(category);
                } else {
                    SystemUtils.pendingEntries.add(category);
                }
                cursor.moveToNext();
            }
        }
        if (cursor != null) cursor.close();
    }

    /**
     * Pushes under textshare/13/all; the message argument is stored under the key "email".
     */
    public static void sendTextShareAll(String upload, String message) {
        DatabaseReference fbRef = FirebaseDatabase.getInstance().getReference().child("textshare").child("13").child("all");
        HashMap<String, Object> root = new HashMap<String, Object>();
        root.put("l", upload);
        root.put("t", SystemUtils.getGmtTimestamp());
        root.put("email", message);
        fbRef.push().setValue(root);
    }

    /**
     * Like loadTransactions, reads every category row into one object, so it ends with the last
     * row.
     */
    public static void loadCategoryRow() {
        Category category;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s", "category");
        Cursor cursor = db.rawQuery(sql, null);
        Category category2 = category = new Category();
        if (cursor != null) {
            category2 = category;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    category.id = cursor.getString(cursor.getColumnIndex("id"));
                    category.desc = cursor.getString(cursor.getColumnIndex("desc"));
                    category.type = cursor.getString(cursor.getColumnIndex("type"));
                    category.root = cursor.getString(cursor.getColumnIndex("root"));
                    cursor.moveToNext();
                }
                category2 = category;
            }
            cursor.close();
        }
    }

    /**
     * Returns the last faucetcontrol row's fecha and cont, or a fresh FaucetControl when the table
     * is empty.
     */
    public static FaucetControl loadFaucetControl() {
        FaucetControl repositorio;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        String sql = String.format("SELECT * FROM %s", "faucetcontrol");
        Cursor cursor = db.rawQuery(sql, null);
        FaucetControl faucetControl = repositorio = new FaucetControl();
        if (cursor != null) {
            faucetControl = repositorio;
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    faucetControl.fecha = cursor.getInt(cursor.getColumnIndex("fecha"));
                    faucetControl.cant = cursor.getInt(cursor.getColumnIndex("cont"));
                    cursor.moveToNext();
                }
                faucetControl = repositorio;
            }
            cursor.close();
        }
        return faucetControl;
    }
}
