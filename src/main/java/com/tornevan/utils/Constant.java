/*
 * Holds app-wide string keys and values: server addresses, the interstitial ad unit, intent extra
 * names, font file names, category names and pieces for building JSON paths. The server and
 * advertisement addresses can be replaced through system properties, which are read once when the
 * class is first loaded.
 */
package com.tornevan.utils;

import android.content.Context;

public class Constant {


    public static final String SHARED_PREFS = "DifferrentPoses";
    public static final String BASE_URL = "http://203.0.113.10/apps/poses/index.php/api/";
    /**
     * The server's address: the system property "photoposes.url" points the app at another server.
     */
    public static final String URL = System.getProperty("photoposes.url", "http://203.0.113.10/apps/poses/");
    public static final String Interstitial_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    /**
     * These two are not final, so they can be reassigned at run time, unlike the constants around
     * them.
     */
    public static String FROM_NOTIFICATION = "FROM_NOTIFICATION";
    public static String launchTime = "launchTime";
    public static final String DATA = "DATA";
    public static final String POSITION = "position";
    public static final String TAG_DATA = "TAG_DATA";
    /**
     * Extra name under which TagViewActivity reads the tag keyword.
     */
    public static final String KEYWORD = "keyword";
    public static final String CAT_TAG_DATA = "cat_TAG_DATA";
    public static final String TIMELINE_DATA = "timeline_data";
    public static final String Brandon_med = "Brandon_med.otf";
    public static final String Montserrat_reg = "Montserrat-Regular.ttf";
    public static final String Brandon_bld = "Brandon_bld.otf";
    public static final String Montserrat_med = "Montserrat-Medium.ttf";
    public static final String Montserrat_bold = "Montserrat-Bold.ttf";
    public static final String LIKE = "like";
    public static final String CASUAL = "causal";
    public static final String CREATIVE = "creative";
    public static final String FACELESS = "faceless";
    public static final String MASK = "mask";
    public static final String TRAVEL = "travel";
    public static final String HOT = "hot";
    /**
     * LATEST_JSON appended to a category gives the same "{cat}/latest.json" path that getLatest
     * requests, e.g. "funny/latest.json", which LATEST_FUNNY spells out directly.
     */
    public static final String LATEST_JSON = "/latest.json";
    public static final String FUNNY = "funny";
    public static final String CATEGORY = "category";
    /**
     * JSON and DOT_JSON wrap a page number: "funny" + "/json/" + "3" + ".json" gives
     * "funny/json/3.json", the getPoses path.
     */
    public static final String JSON = "/json/";
    public static final String LATEST_FUNNY = "funny/latest.json";
    public static final String DOT_JSON = ".json";

    /**
     * Read once when the class loads; the system property "photoposes.advertise" replaces the
     * default address, and the field can still be reassigned later.
     */
    public static String Advertise = System.getProperty("photoposes.advertise", "http://www.ads-host.example/apps/all/adverise.json");
    /**
     * Mutable shared flag, a Boolean object that starts as false.
     */
    public static Boolean isBAck = false;

    Context context;
}
