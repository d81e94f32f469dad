/*
 * Carries out the home screen's page-id lookup inside a fragment, in two steps.
 * requestGlobalConfig turns the corp id into epg and package ids. requestPageIdByEpgId then turns
 * AppConfig.buildId into a page id. The only difference from HomeActivity is that the portal
 * reply's "epginfo" entries are also copied into AppConfig.defaultParams as brace-wrapped
 * placeholders. newInstance hands the intent data in through the fragment's argument bundle.
 */
package cn.evvidor.mob.ui.home;

import app.config.AppConfig;
import app.mob.components.MobUtils;

import android.os.Bundle;
import android.text.TextUtils;

import lib.common.util.text.LogMessageBuilder;

import cn.evvidor.core.common.components.ComponentDataModel;
import cn.evvidor.core.common.conf.Server;
import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.mob.components.MobComponentType;
import cn.evvidor.mob.ui.base.BaseFragment;
import cn.evvidor.mob.util.LogUtil;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {

    /**
     * Arguments set here are kept by the Android framework when the fragment is recreated, unlike
     * constructor parameters.
     */
    public static HomeFragment newInstance(IntentParamData data) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("cloud_epg_bundle_intent_param_key", data);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * request and update epgIds by corpId
     */
    private void requestGlobalConfig() {
        // try to get corpId from intent_param_data
        if (intentParamData != null && !TextUtils.isEmpty(intentParamData.getCorpId())) {
            // The intent's corp id takes precedence over any value already stored in the shared
            // AppConfig.authToken.
            AppConfig.authToken = intentParamData.getCorpId();
            LogUtil.i(LogMessageBuilder.builder("Update Config.corpId by intentParamData , corpId = ").append(AppConfig.authToken).toString());
        }

        // use corpId to update epgid and packageid
        if (!TextUtils.isEmpty(AppConfig.authToken)) {
            String url = String.format("%s/int/page/cltportal?cltid=%s&epgtype=1", Server.epgUrl, AppConfig.authToken);

            // Reaching the failure log at the end means an empty response, a parse exception, or a
            // reply missing either id.
            String data = Http.get().syncGet(url, 86400);
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject object = new JSONObject(data);
                    JSONObject dataObject = object.optJSONObject("data");
                    String epgid = dataObject.optString("epgid", "");
                    String packageid = dataObject.optString("mediapkgid", "");
                    // "epginfo" is itself a JSON string nested inside the data object, so it is
                    // parsed a second time below.
                    String epginfo = dataObject.optString("epginfo", "");
                    if (!TextUtils.isEmpty(epginfo)) {
                        JSONObject epgObject = new JSONObject(epginfo);
                        Iterator<String> iterator = epgObject.keys();
                        while (iterator.hasNext()) {
                            String key = String.valueOf(iterator.next());
                            // Each key is wrapped in braces: epginfo {"city":"x"} puts "{city}" →
                            // "x". This happens before the id check, so the placeholders are
                            // stored even when the ids are missing.
                            AppConfig.defaultParams.put("{" + key + "}", epgObject.getString(key));
                        }
                    }
                    if (!TextUtils.isEmpty(epgid) && !TextUtils.isEmpty(packageid)) {
                        LogUtil.i(String.format("update epgId and packageId  by corpId , corpId = %s , epgId = %s , packageId = %s ", AppConfig.authToken, epgid, packageid));
                        AppConfig.buildId = epgid;
                        AppConfig.packageId = packageid;
                        // Returning here skips the failure log. Every other path, including the
                        // catch, falls through to it.
                        return;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            LogUtil.e("Update epgId and packageId  by corpId failed !!!");
        } else {
            LogUtil.e("You must put the corpId into intentParamData or call the Sdk.ConfigCorpId method for getting epgId and packageId , or we will use default value !!!");
        }
    }

    /**
     * Returns the first page's "pageid" from the page list. It returns null when the response is
     * null or any step throws, and "" when the field is absent.
     */
    private String requestPageIdByEpgId(String buildId) {
        String url = String.format("%s/int/page/list?epgid=%s&pagetype=1", Server.epgUrl, buildId);
        String data = Http.get().syncGet(url, 86400);
        if (data != null) try {
            JSONObject object = new JSONObject(data);
            JSONArray array = object.optJSONArray("data");
            return array.optJSONObject(0).optString("pageid");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String configPageId() {
        // 1. get corpId ordered by intentPramData -> Config class
        // 2. get epgId and packageId by corpId
        // 3. get pageId by epgId
        requestGlobalConfig();
        // requestGlobalConfig must run first because it may overwrite AppConfig.buildId, which is
        // read here.
        return requestPageIdByEpgId(AppConfig.buildId);
    }

    @Override
    public ComponentDataModel parse(MobComponentType componentType, JSONObject contentJson, JSONObject eventJson) {
        return MobUtils.buildTabComponent(componentType, contentJson, eventJson);
    }

    @Override
    public int configComponentApiCacheTime() {
        return 120;
    }

}
