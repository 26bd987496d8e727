package com.quatadex.rockmods.new_.dialog;

/**
 * Build settings kept as compile-time constants.
 */
public final class AppConfig {

    public static final String buildType = "debug";

    public static final boolean debugEnabled = true;

    public static final String codesPackage = "com.example.sampleapp";

    public static final String versionName = "1.0";

    public static final long versionCode = 1;
}
