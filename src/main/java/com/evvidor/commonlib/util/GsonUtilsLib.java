/*
 * Serializes objects to JSON and parses unread-message JSON through one shared Gson that is built
 * without HTML escaping. Each method catches any exception and returns a default instead, "" for
 * serialization and null for parsing, so callers never see a Gson error.
 */
package com.evvidor.commonlib.util;

import com.evvidor.commonlib.base.bean.live.IMLiveUnreadBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

/**
 * 通用gson与json转换utils lib类
 *
 */

public class GsonUtilsLib {
    private static GsonUtilsLib gsonUtils = null;
    public Gson gson = null;

    public GsonUtilsLib() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        gson = gsonBuilder.create();
    }

    /**
     * Created on the first call; the constructor is public, so other instances, each with its own
     * Gson, can also exist.
     */
    public static GsonUtilsLib getInstance() {
        if (gsonUtils == null) {
            gsonUtils = new GsonUtilsLib();

        }
        return gsonUtils;
    }

    public static Gson getGson() {
        return GsonUtilsLib.getInstance().gson;
    }

    public String toJsonF(Object request) {
        String httpOutputDateS = "";
        try {
            httpOutputDateS = gson.toJson(request);


        } catch (Exception e) {

        }
        return httpOutputDateS;
    }

    public String toJson(Object request) {
        String httpOutputDateS = "";
        try {
            httpOutputDateS = gson.toJson(request);
            if (httpOutputDateS != null && httpOutputDateS.length() > 0) {
                // The pattern matches a double quote, so every quote is removed: {"a":"b"} becomes
                // {a:b}.
                httpOutputDateS = httpOutputDateS.replaceAll("\\\"", "");
            }
        } catch (Exception e) {

        }
        return httpOutputDateS;
    }

    public IMLiveUnreadBean getIMLiveUnreadBean(String messageJson) {
        IMLiveUnreadBean imLiveUnreadBean = null;
        try {
            if (messageJson != null) {
                // Removes every space, including spaces inside string values, before parsing; a
                // null string goes to Gson as is and yields null.
                messageJson = messageJson.replaceAll(" ", "");
            }
            imLiveUnreadBean = gson.fromJson(messageJson, new TypeToken<IMLiveUnreadBean>() {
            }.getType());
        } catch (Exception e) {

        }
        return imLiveUnreadBean;
    }

}
