/*
 * Finds the page id this activity loads through a chain of requests that share static state in
 * AppConfig. A corp id taken from the intent data goes into AppConfig.authToken and is sent to the
 * portal endpoint, whose reply can set AppConfig.buildId and AppConfig.packageId. The page-list
 * request then reads AppConfig.buildId and returns the first page's id. The order matters: if the
 * portal step fails, the page list is fetched with whatever buildId already held. Components are
 * turned into tab components by MobUtils.
 */
package cn.evvidor.mob.ui.home;

import app.config.AppConfig;
import app.mob.components.MobUtils;

import android.text.TextUtils;

import lib.common.util.text.LogMessageBuilder;

import cn.evvidor.core.common.components.ComponentDataModel;
import cn.evvidor.core.common.conf.Server;
import cn.evvidor.core.common.http.Http;
import cn.evvidor.mob.components.MobComponentType;
import cn.evvidor.mob.ui.BaseMobComponentActivity;
import cn.evvidor.mob.util.LogUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends BaseMobComponentActivity {

    @Override
    public String configPageId() {
        // try to get corpId from intent_param_data
        if (intentParamData != null && !TextUtils.isEmpty(intentParamData.getCorpId())) {
            // The intent value replaces any corp id already stored in AppConfig.authToken, so
            // later readers of that static field see it too.
            AppConfig.authToken = intentParamData.getCorpId();
            LogUtil.i(LogMessageBuilder.builder("Update Config.corpId by intentParamData , corpId = ").append(AppConfig.authToken).toString());
        }

        // use corpId to update epgid and packageid
        if (!TextUtils.isEmpty(AppConfig.authToken)) {
            String url = String.format("%s/int/page/cltportal?cltid=%s&epgtype=1", Server.epgUrl, AppConfig.authToken);

            // Set to true only when both ids come back non-empty, so a parse error or a missing
            // field leads to the single failure log below.
            boolean updated = false;
            // For example, a reply of {"data":{"epgid":"e1","mediapkgid":"p1"}} sets buildId to
            // "e1" and packageId to "p1".
            String data = Http.get().syncGet(url, 86400);
            if (!TextUtils.isEmpty(data)) {
                try {
                    JSONObject object = new JSONObject(data);
                    // If "data" is absent this is null and the next line throws, which the catch
                    // below swallows, so control reaches the failure log.
                    JSONObject dataObject = object.optJSONObject("data");
                    String epgid = dataObject.optString("epgid", "");
                    String packageid = dataObject.optString("mediapkgid", "");
                    if (!TextUtils.isEmpty(epgid) && !TextUtils.isEmpty(packageid)) {
                        LogUtil.i(String.format("update epgId and packageId  by corpId , corpId = %s , epgId = %s , packageId = %s ", AppConfig.authToken, epgid, packageid));
                        AppConfig.buildId = epgid;
                        AppConfig.packageId = packageid;
                        updated = true;
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (!updated) {
                LogUtil.e("Update epgId and packageId  by corpId failed !!!");
            }
        } else {
            LogUtil.e("You must put the corpId into intentParamData or call the Sdk.ConfigCorpId method for getting epgId and packageId , or we will use default value !!!");
        }

        // request page id
        String url = String.format("%s/int/page/list?epgid=%s&pagetype=1", Server.epgUrl, AppConfig.buildId);
        // This request runs even when the corp id step failed or was skipped, using the
        // AppConfig.buildId held before.
        String data = Http.get().syncGet(url, 86400);
        // A null response returns null. Malformed JSON, a missing "data" array or an empty array
        // all throw inside the try, and the method then returns null.
        if (data != null) try {
            JSONObject object = new JSONObject(data);
            JSONArray array = object.optJSONArray("data");
            // optString yields "" when the first entry has no "pageid", so the result can be empty
            // rather than null.
            return array.optJSONObject(0).optString("pageid");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ComponentDataModel parse(MobComponentType type, JSONObject contentJson, JSONObject eventJson) {
        return MobUtils.buildTabComponent(type, contentJson, eventJson);
    }

    @Override
    public int configComponentApiCacheTime() {
        // Replaces the base class's cache time for component API calls with 120.
        return 120;
    }
}
