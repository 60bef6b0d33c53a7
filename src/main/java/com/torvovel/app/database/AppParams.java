/*
 * Holds a set of app parameters as public fields, with defaults where given, and prints them all
 * in one line through toString.
 */
package com.torvovel.app.database;

public class AppParams {
    public int claimedTimes = 50;
    public String date;
    public int fansInterstitial = 3;
    public float g = 1;
    public int likesInterstitial;
    public int versionCode = 0;
    public String versionName;
    public String urlUpdate;
    public String urlGifFan;
    public String urlGifLike;

    /**
     * The field initializer runs before this body, so a new instance always starts with
     * claimedTimes 5, not 50.
     */
    public AppParams() {
        claimedTimes = 5;
    }

    public String toString() {
        return "Parametros{claimedTimes=" + claimedTimes + ", date='" + date + '\'' + ", fansInterstitial=" + fansInterstitial + ", g=" + g + ", likesInterstitial=" + likesInterstitial + ", versionCode=" + versionCode + ", versionName='" + versionName + '\'' + ", urlUpdate='" + urlUpdate + '\'' + ", urlGifFan='" + urlGifFan + '\'' + ", urlGifLike='" + urlGifLike + '\'' + '}';
    }
}
