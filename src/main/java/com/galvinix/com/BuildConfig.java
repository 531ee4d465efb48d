package com.galvinix.com;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.galvinix.com";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 21;
    public static final String VERSION_NAME = "1.0.20";
}
