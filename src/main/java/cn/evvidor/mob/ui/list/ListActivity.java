/*
 * Builds list component models from the event JSON. The channel, flow-channel and column types
 * copy their URLs and the nested "imgEvents" JSON into data objects keyed by AppConfig.packageId.
 * The flow-column type is built by MobUtils, and any other type gives null.
 */
package cn.evvidor.mob.ui.list;

import app.cache.epglist.FlowChannelData;
import app.config.AppConfig;
import app.list.paging.ChannelData;
import app.mob.components.MobUtils;

import android.os.Bundle;
import android.util.Log;

import cn.evvidor.core.common.components.ComponentDataModel;
import cn.evvidor.mob.components.MobComponentType;
import cn.evvidor.mob.components.list.SingleColumnData;
import cn.evvidor.mob.data.ComponentEvent;
import cn.evvidor.mob.ui.BaseMobComponentActivity;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

public class ListActivity extends BaseMobComponentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public ComponentDataModel parse(MobComponentType type, JSONObject contentJson, JSONObject eventJson) {
        ComponentDataModel mListDataModel = null;
        // Calling toString on both objects means a null contentJson or eventJson throws here,
        // before the switch.
        Log.d("54007",type +"--type--"+ contentJson.toString()+"--------54007-------" + eventJson.toString());
        switch (type) {
            case CHANNEL_LIST_TYPE:
                // AppConfig.packageId is read at parse time, so it holds whatever the home
                // screens' corp id lookup last stored, if that lookup ran.
                ChannelData mChannelData = new ChannelData(AppConfig.packageId);
                mChannelData.columnListIntUrl = eventJson.optString("columnListIntUrl");
                mChannelData.mediaListIntUrl = eventJson.optString("mediaListIntUrl");
                // "imgEvents" holds a JSON string, so fastjson parses it a second time into a
                // ComponentEvent.
                mChannelData.event = JSON.parseObject(eventJson.optString("imgEvents"),ComponentEvent.class);
                mListDataModel = new ComponentDataModel(MobComponentType.CHANNEL_LIST_TYPE, null, mChannelData);
                break;
            case FLOW_CHANNEL_LIST_TYPE:
                FlowChannelData mFlowChannelData = new FlowChannelData(AppConfig.packageId);
                mFlowChannelData.columnListIntUrl = eventJson.optString("columnListIntUrl");
                mFlowChannelData.mediaListIntUrl = eventJson.optString("mediaListIntUrl");
                mFlowChannelData.event = JSON.parseObject(eventJson.optString("imgEvents"),ComponentEvent.class);
                mListDataModel = new ComponentDataModel(MobComponentType.FLOW_CHANNEL_LIST_TYPE, null, mFlowChannelData);
                break;

            case COLUMN_LIST_TYPE:
                SingleColumnData mColumnData = new SingleColumnData();
                mColumnData.setPackageid(AppConfig.packageId);
                mColumnData.setMediaListIntUrl(eventJson.optString("mediaListIntUrl"));
                mColumnData.setEvent(JSON.parseObject( eventJson.optString("imgEvents"),ComponentEvent.class));
                mListDataModel = new ComponentDataModel(MobComponentType.COLUMN_LIST_TYPE, null, mColumnData);

                break;
            case FLOW_COLUMN_LIST_TYPE:
                // This is the only case that reads contentJson; the model is built entirely by
                // MobUtils.
                mListDataModel = MobUtils.buildFlowColumnComponent(contentJson, eventJson,true);
                break;
        }
        // Types not matched by the switch leave this null.
        return mListDataModel;
    }

    @Override
    public int configComponentApiCacheTime() {
        return 120;
    }
}
