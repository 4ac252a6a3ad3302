package com.velravex.smartsitegov;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final boolean APP_DEBUG=	Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.sz.smartsite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "1.4.7";
  // Fields from build type: release
    public static final String BASE_URL = "http://gov-api.example/ssqdgov/";


    public static final String BASE_URL_MEASURE = "http://device-api.example/ssdevice/";
}
