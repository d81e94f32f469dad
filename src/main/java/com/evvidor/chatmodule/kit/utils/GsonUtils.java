/*
 * Converts chat message TitleInfo metadata and a few other beans to and from JSON through one
 * shared Gson built without HTML escaping. The set methods fill one field of a new TitleInfo and
 * serialize it with toJson, which removes every double quote. The get methods read such text back
 * through getTitleInfo, which removes spaces first and returns null on any parse failure, so each
 * getter substitutes its own default.
 */
package com.evvidor.chatmodule.kit.utils;

import android.util.Log;

import cn.wildfirechat.model.ControlClassBean;
import cn.wildfirechat.model.GroupInfo;
import cn.wildfirechat.model.TitleInfo;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

public class GsonUtils {
    private static GsonUtils gsonUtils;
    public Gson gson = null;

    //不转义HTML字符
    public GsonUtils() {
        // Without HTML escaping, characters such as <, > and & are written as they are instead of
        // as unicode escapes.
        gson = new GsonBuilder()
                .disableHtmlEscaping()
                .create();
    }

    /**
     * The instance is created on the first call and the same one is returned afterwards; getGson
     * hands out its Gson.
     */
    public static GsonUtils getInstance() {
        if (gsonUtils == null) {
            gsonUtils = new GsonUtils();
        }
        return gsonUtils;
    }

    public static Gson getGson(){
        return getInstance().gson;
    }

    /**
     * The four setters differ only in which constructor slot takes value: setThumbSize the first,
     * setFileSize the second, setImSourceFileFlag the third as an int, which is 0 in the others.
     */
    public String setThumbSize(String value,String corpid,String liveNickName,String mediaDatabaseUrl) {
        TitleInfo titleInfo = new TitleInfo(value,null,0,corpid,liveNickName,mediaDatabaseUrl);
        return toJson(titleInfo);
    }

    public String setFileSize(String value,String corpid,String liveNickName,String mediaDatabaseUrl) {
        TitleInfo titleInfo = new TitleInfo(null,value,0,corpid,liveNickName,mediaDatabaseUrl);
        return toJson(titleInfo);
    }

    public String setTextTitle( String corpid,String liveNickName) {
        TitleInfo titleInfo = new TitleInfo(null,null,0,corpid,liveNickName,null);
        return toJson(titleInfo);
    }

    public String setImSourceFileFlag( int value,String corpid,String liveNickName,String mediaDatabaseUrl) {
        TitleInfo titleInfo = new TitleInfo(null,null,value,corpid,liveNickName,mediaDatabaseUrl);
        return toJson(titleInfo);
    }

    public String getThumbSize(String json){
        TitleInfo titleInfo = getTitleInfo(json);
        if (titleInfo != null) return titleInfo.getThumbSize();
        return "";
    }
    public String getLiveNickName(String json){
       TitleInfo titleInfo = getTitleInfo(json);
       if (titleInfo != null) return titleInfo.getLiveNickName();
       return "";
   }

    /**
     * Missing or unreadable metadata gives "0KB" here, "" for the thumb size and nickname, and 0
     * for the flag; a parsed object lacking that string field still returns null.
     */
    public String getFileSize(String json){
        TitleInfo titleInfo = getTitleInfo(json);
        if (titleInfo != null) return titleInfo.getFileSize();
        return "0KB";
    }

    //获取直播间Corpid，直播间昵称
    public TitleInfo getFileCorpid(String json){
        return getTitleInfo(json);
    }

    //有媒资库地址时返回直播间Corpid
    public String getMediaDatabaseCorpid(String json){
        // Returns the corpid only when a media database URL is present.
        if (json==null) return null;
        TitleInfo titleInfo = getTitleInfo(json);
        if (titleInfo != null) {
            if (titleInfo.getMediaDatabaseUrl()!=null){
                return titleInfo.getCorpid();
            }
        }
        return null;
    }

    //获取直播间Corpid，媒资库地址
    public TitleInfo getCorpid(String json){
        // Like getMediaDatabaseCorpid, this returns a result only when a media database URL is
        // present, here the whole object, and null otherwise.
        if (json==null) return null;
        TitleInfo titleInfo = getTitleInfo(json);
        if (titleInfo != null) {
            if (titleInfo.getMediaDatabaseUrl()!=null){
                return titleInfo;
            }
        }
        return null;
    }

    public int getImSourceFileFlag(String json){
        TitleInfo titleInfo = getTitleInfo(json);
        if (titleInfo != null) return titleInfo.getImSourceFileFlag();
        return 0;
    }

    private TitleInfo getTitleInfo(String json){
        TitleInfo titleInfo = null;
        // Spaces are removed from the whole text, values included, so a nickname "Live Room" is
        // read back as "LiveRoom".
        if (json!=null) json = json.replaceAll(" ", "");
         try{
              titleInfo = gson.fromJson(json, new TypeToken<TitleInfo>() {
              }.getType());
          }catch (Exception e){
         }
        return titleInfo;
    }

    public String toJson(Object o) {
        String data = "";
        try {
            data = gson.toJson(o);
            // The regex matches a literal double quote, so {"fileSize":"2KB"} becomes
            // {fileSize:2KB}; toJsonF keeps the standard quoted form.
            data = data.replaceAll("\\\"", "");
        } catch (Exception e) {
        }
        return data;
    }
    public String toJsonF(Object o) {
        String data = "";
        try {
            data = gson.toJson(o);
        } catch (Exception e) {
        }
        return data;
    }

    public GroupInfo getGroupInfoBean(String json) {
        GroupInfo bean = null;
        try{
            // Unlike getTitleInfo, spaces are kept here, and a parse failure yields null.
            bean = gson.fromJson(json, new TypeToken<GroupInfo>() {
            }.getType());
        }catch (Exception e){
        }
        return bean;
    }

    public ControlClassBean getPlayerClassBean(String json) {
        if (json !=null){ json = json.replaceAll(" ", "");}
        ControlClassBean bean = null;
        try{
                // fastjson parses this bean, the space-stripped text is stored on the result
                // through setJson, and a failure is logged and yields null.
                bean = JSON.parseObject(json, ControlClassBean.class);
                if (bean != null) bean.setJson(json);
        }catch (Exception exception){
            Log.d("54007","--getPlayerClassBean= " + exception.toString());
        }
        return bean;
    }
}
