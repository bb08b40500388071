package com.drasafen.health;

public final class BuildConfig {
    public final static boolean DEBUG = Boolean.parseBoolean("false");
    public final static String APPLICATION_ID = "com.drasafen.health";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "mumayi";
    public final static int VERSION_CODE = 40;
    public final static String VERSION_NAME = "";
}
