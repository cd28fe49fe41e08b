package com.welnelix.umindsleep;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welnelix.umindsleep";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "store";
  public static final int VERSION_CODE = 140601;
  public static final String VERSION_NAME = "3.6.1";
  public static final String BUILD_TIME = "260708-1016";
  public static final boolean LOG_DEBUG = false;
}
