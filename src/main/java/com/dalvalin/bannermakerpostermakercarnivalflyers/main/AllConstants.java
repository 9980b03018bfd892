package com.dalvalin.bannermakerpostermakercarnivalflyers.main;

/** Preference keys shared by the screens. */
public class AllConstants {
    /** The sticker catalogue JSON, cached for offline use. */
    public static final String jsonData = "jsonData";
    /** The base sticker folder on external storage. */
    public static final String sdcardPath = "sdcardPath";
}
