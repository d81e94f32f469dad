package com.evvidor.cibneaster;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "cc.cibn.mobile.kaibo";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "cibn";
  public static final int VERSION_CODE = 1002;
  public static final String VERSION_NAME = "1.0.0.2";
  public static final long appId = 1003L;
  public static final boolean ChatModule_isApp = false;
  public static final boolean ClassRoomModule_isApp = false;
  public static final boolean ImModule_isApp = false;
  public static final boolean MaterialModule_isApp = false;
  public static final boolean RtmpModule_isApp = false;
  public static final boolean ScreenRecorderModule_isApp = false;
  /**
   * 项目ID
   */
  public static final long projId = 101L;
  public static final boolean TestEnv = false;
  public static final boolean UserModule_isApp = false;
}
