package com.cynovik.kora.workassistant;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.cynovik.kora.abinbev";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "abinbev";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.1.1";
}
