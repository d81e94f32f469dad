/*
 * Keeps one process-wide, mutable host that starts as BaseAPI.HOST and changes only through
 * setHOST.
 */
package com.evvidor.commonlib.base.api;

public class BaseUrl {
    private static String HOST = BaseAPI.HOST;
    public static String getHOST(){
        return HOST;
    }
    public static void setHOST(String host){
        HOST=host;
    }

}
