package com.evvidor.cibneaster;

/**
 * Permissions required by the manifest.
 */
public final class Manifest {

  /**
   * Each name is built from APPLICATION_ID, so it is unique to this app id and changes with it.
   */
  public static final class permission {

    /**
     * The name of the permission required to receive push messages. -- 接受推送消息的权限名称。
     */
    public static final String MIPUSH_RECEIVE = BuildConfig.APPLICATION_ID + ".permission.MIPUSH_RECEIVE";

    /**
     * Permission declaration. -- 权限申明。
     */
    public static final String bridge = BuildConfig.APPLICATION_ID + ".andpermission.bridge";

    /**
     * The name of the permission required to receive push messages. -- 接受推送消息的权限名称。
     */
    public static final String PROCESS_PUSH_MSG = BuildConfig.APPLICATION_ID + ".permission.PROCESS_PUSH_MSG";
  }
}
