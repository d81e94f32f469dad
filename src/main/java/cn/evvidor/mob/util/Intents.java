/*
 * Turns click data into Activity launches. toPage reads either a Tangram cell's events JSON or an
 * EventDataItem paired with a ListItem, resolves a page id and an Activity class through
 * getActivityClass, and packs an IntentParamData into a Bundle via putBundle. It then hands the
 * Intent to EpgStartActivity, which starts the Activity directly unless the media type is live;
 * for live types it posts an EpgStartActivityBean on the default EventBus instead. A failed check
 * returns without launching, often after an error log.
 */
package cn.evvidor.mob.util;

import app.config.AppConfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.evvidor.core.common.data.IntentParamData;
import cn.evvidor.mob.data.ActionParam;
import cn.evvidor.mob.data.ComponentEvent;
import cn.evvidor.mob.data.EpgStartActivityBean;
import cn.evvidor.mob.data.EventDataItem;
import cn.evvidor.mob.data.ListItem;
import cn.evvidor.mob.data.LiveType;
import cn.evvidor.mob.data.TargetFilterItem;
import cn.evvidor.mob.ui.detail.DetailActivity;
import cn.evvidor.mob.ui.detail.InnerDetailActivity;
import cn.evvidor.mob.ui.list.ListActivity;
import cn.evvidor.mob.ui.rec.RecActivity;

import com.alibaba.fastjson.JSON;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * <pre>
 *  Describe : 页面跳转
 * </pre>
 */
public class Intents {

    /**
     * A null media type, or one LiveType.isLive rejects, starts the Activity at once; live types
     * only publish the Intent on EventBus, so nothing launches unless a subscriber handles
     * EpgStartActivityBean.
     */
    public static void EpgStartActivity(Context ctx, Intent intent, String mediatype){
        if (mediatype != null && LiveType.isLive(mediatype)) {
            Log.d("54007","--EpgStartActivity ---:"+mediatype);
            EpgStartActivityBean bean = new EpgStartActivityBean(mediatype,intent);
            EventBus.getDefault().post(bean);
        }else{
            ctx.startActivity(intent);
        }
    }

    /**
     * This applies only to "ixmerio" items that have extendsNew. The item name is copied into
     * that object before it is attached, which changes the item itself.
     */
    public static void addLivePramter(Intent intent,ListItem listItem){
        if(listItem!=null&& listItem.getExtendsNew()!=null&&listItem.getMediatype()!=null&&
                listItem.getMediatype().equals("ixmerio")) {
            listItem.getExtendsNew().setName(listItem.getName());
            intent.putExtra("page_extra_extendsnew",listItem.getExtendsNew());
        }
    }

    /**
     * 获取过滤判定后的 pageId
     *
     * @param filters
     * @param listItem
     * @return 匹配到的 pageId，没有匹配时为 null
     */
    public static final String filterPageId(List<TargetFilterItem> filters, ListItem listItem) {
        // Serializes the item with fastjson and parses it again as org.json, so each filter can
        // read a field by the name in getFilterType. The first filter whose field value equals
        // getFilterKey, ignoring case, wins: type mediatype, key Movie and item value movie return
        // that filter's value. A null list or any serialization error is printed and gives null,
        // as does no match.
        try {
            String itemJson = JSON.toJSONString(listItem);
            JSONObject jsonObject = new JSONObject(itemJson);
            for (TargetFilterItem filterItem : filters) {
                String actual = jsonObject.optString(filterItem.getFilterType(), "");
                if (actual.equalsIgnoreCase(filterItem.getFilterKey()))
                    return filterItem.getFilterValue();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 根据ActionType解析要跳转的页面
     *
     * @return Activity
     */
    public static final Class getActivityClass(String actionType, String actionTarget) {
        // Empty or null action types return null before the switch, which would throw on null.
        if (TextUtils.isEmpty(actionType))
            return null;
        switch (actionType) {
            case "activity_detail":
                return DetailActivity.class;
            case "activity_list":
                return ListActivity.class;
            case "activity_flowlist":
                return ListActivity.class;
            case "activity_rec":
                return RecActivity.class;
            case "activity_innerdetail":
                return InnerDetailActivity.class;
        }

        return null;
    }

    /**
     * 以 cloud_epg_page_bundle_param 为 key 放入跳转参数
     *
     * @param actionParam
     */
    public static final void putBundle(Intent intent, ActionParam actionParam) {
        // The ActionParam goes in under actionParam; a null one leaves the bundle empty, and then
        // no extra is added at all.
        Bundle bundle = new Bundle();

        if (actionParam != null)
            bundle.putSerializable("actionParam", actionParam);

        if (!bundle.isEmpty())
            intent.putExtra("cloud_epg_page_bundle_param", bundle);
    }

    /**
     * The static type IntentParamData selects the matching putBundle overload, which stores it
     * under cloud_epg_bundle_intent_param_key.
     */
    public static final void toActivity(Context ctx, IntentParamData intentParamData, Class<?> tClass,String mediatype) {
        Intent intent = new Intent(ctx, tClass);
        putBundle(intent, intentParamData);
        EpgStartActivity(ctx,intent,mediatype);
    }

    public static final void toDetail(Context ctx, IntentParamData intentParamData,String mediatype) {
        Intent intent = new Intent(ctx, DetailActivity.class);
        putBundle(intent, intentParamData);
        EpgStartActivity(ctx,intent,mediatype);
    }

    /**
     * Starts ListActivity directly with no bundle and without the live check in EpgStartActivity.
     */
    public static final void toList(Context ctx) {
        Intent intent = new Intent(ctx, ListActivity.class);
        ctx.startActivity(intent);
    }

    /**
     *
     * @param ctx
     * @param baseCell tangram event 对象
     */
    public static final void toPage(Context ctx, BaseCell baseCell) {
        // Either key is enough; events takes priority, and moreBtnEvents is read only when events
        // is empty.
        if (!baseCell.hasParam("events") && !baseCell.hasParam("moreBtnEvents"))
            return;

        String events = baseCell.optStringParam("events");
        if (TextUtils.isEmpty(events)) {
            events = baseCell.optStringParam("moreBtnEvents");
        }
        if (TextUtils.isEmpty(events))
            return;

        // The JSON must parse to a ComponentEvent whose click carries an action type known to
        // getActivityClass, a non-empty actionTarget used as page id, and an actionParam; each
        // missing part ends the call.
        ComponentEvent componentEvent = JSON.parseObject(events, ComponentEvent.class);
        if (componentEvent != null) {
            if (componentEvent.getClick() == null) return;
            Class<?> tClass = getActivityClass(componentEvent.getClick().getActionType(), componentEvent.getClick().getTargetType());
            if (tClass == null) {
                LogUtil.e(" Invalid actionType !!!");
                return;
            }

            String pageId = componentEvent.getClick().getActionTarget();
            if (TextUtils.isEmpty(pageId)) {
                LogUtil.e(" pageId is null or empty !!!");
                return;
            }

            ActionParam actionParam = componentEvent.getClick().getActionParam();
            if (actionParam == null) {
                LogUtil.e("actionParam is null or empty !!!");
                return;
            }

            // mid is passed both as the second constructor argument and as media id, sid fills the
            // next slot, and the package id comes from AppConfig.packageId.
            IntentParamData intentParamData = new
                    IntentParamData(pageId, actionParam.getMid(), actionParam.getSid(), AppConfig.packageId, null, null, null);
            intentParamData.setChannelid(actionParam.getChannelid());
            intentParamData.setColumnid(actionParam.getColumnid());
            intentParamData.setChannelname(actionParam.getChannelname());
            intentParamData.setColumnname(actionParam.getColumnname());
            intentParamData.setMediaid(actionParam.getMid());
            intentParamData.setMediatype(actionParam.getMediaType());
            toActivity(ctx, intentParamData, tClass,actionParam.getMediaType());

        }
    }

    /**
     * Unlike the other toActivity, this keeps the caller's Intent with the extras already on it
     * and only adds the bundle before dispatching.
     */
    public static final void toActivity(Context context,Intent intent, IntentParamData intentParamData, Class<?> tClass,String mediatype) {

        putBundle(intent, intentParamData);
        EpgStartActivity(context,intent,mediatype);
    }

    /**
     * 以 cloud_epg_page_bundle_param 为 key 放入跳转参数
     *
     * @param intentParamData
     */
    public static final void putBundle(Intent intent, IntentParamData intentParamData) {
        // Both putBundle overloads write the same outer key cloud_epg_page_bundle_param, so
        // calling both on one Intent keeps only the later Bundle.
        Bundle bundle = new Bundle();

        if (intentParamData != null)
            bundle.putSerializable("cloud_epg_bundle_intent_param_key", intentParamData);

        if (!bundle.isEmpty())
            intent.putExtra("cloud_epg_page_bundle_param", bundle);
    }

    /**
     *
     * @param context
     * @param eventDataItem 跳转事件
     * @param listItem 视频节目对象
     */
    public static final void toPage(Context context, EventDataItem eventDataItem, ListItem listItem) {
        // A null context, event, target mapping or item ends the call silently.
        if (context == null || eventDataItem == null || eventDataItem.getTargetMapping() == null || listItem == null)
            return;

        String targetId = filterPageId(eventDataItem.getTargetMapping(), listItem);

        if (listItem.getMediatype()!=null&&(listItem.getMediatype().equals("ixmerio"))) {
            // ixmerio items always go to this fixed page id, which overrides any filter match.
            targetId = "54007";
        }

        // Page id order: the filter match, replaced by the fixed id for ixmerio items, then the
        // event's actionTarget when both are empty. Example: no filter match on a non-ixmerio item
        // falls back to getActionTarget.
        String pageId = TextUtils.isEmpty(targetId) ? eventDataItem.getActionTarget() : targetId;

        if (TextUtils.isEmpty(pageId)) {
            LogUtil.e(" pageId is null or empty !!!");
            return;
        }

        Class<?> tClass = getActivityClass(eventDataItem.getActionType(), eventDataItem.getTargetType());
        if (tClass == null) {
            LogUtil.e(" Invalid actionType !!!");
            return;
        }

        Intent intent = new Intent(context,tClass);
        addLivePramter(intent,listItem);

        // Defaults to package id 1 when the item lists none; otherwise the first listed id is
        // used.
        String packageid = "1";
        if (listItem.getPackageid() != null && listItem.getPackageid().size() > 0) {
            packageid = listItem.getPackageid().get(0);
        }
        ActionParam actionParam = eventDataItem.getActionParam();
        // The series id fills the second constructor slot, the one toPage(Context, BaseCell) fills
        // with mid.
        IntentParamData intentParamData = new IntentParamData(pageId, listItem.getSeriesid()
                , null, packageid, null, null, null);
        intentParamData.setMediaid(listItem.getMediaid());
        intentParamData.setMediatype(listItem.getMediatype());

        intent.putExtra("page_extra_mediatype", listItem.getMediatype());

        toActivity(context,intent, intentParamData, tClass,listItem.getMediatype());
    }

    public static final void toFlowListList(Context context, ListItem listItem) {

    }
}
