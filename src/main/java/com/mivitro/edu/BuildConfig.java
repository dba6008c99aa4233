package com.mivitro.edu;

public final class BuildConfig {
  // Fields from build type: release
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String APPLICATION_ID = "com.mivitro.edu";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 14;
  public static final String VERSION_NAME = "1.4.1";
  public static final String IP_ADDRESS = "203.0.113.10";
  public static final String TEC_IP_ADDRESS = "203.0.113.11";
  public static final String VOCATIONAL_COLLEGE_IP_ADDRESS = "203.0.113.12";
  public static final boolean openTech = true;
}
