/*
 * Holds one mutable status string, which starts empty, never null.
 */
package com.torvovel.app.database;

/**
 * The user's account status; "S" means suspended, which stops rewards.
 */
public class UserStatus {
    public String status = "";
}
