/*
 * Translates a component name string from configuration data into a MobComponentType constant,
 * which the factory later switches on. Matching is exact and case-sensitive, and null and any
 * unlisted name both give NONE.
 */
package app.mob.components;

import cn.evvidor.core.common.components.ComponentType;
import cn.evvidor.core.common.components.ComponentTypeBuilder;
import cn.evvidor.mob.components.MobComponentType;

public class MobComponentTypeBuilder implements ComponentTypeBuilder {

    @Override
    public ComponentType build(String result) {
        // Checked first because a switch on a null String throws NullPointerException.
        if(result == null) return MobComponentType.NONE;
        switch (result) {
            case "com-channelList": {
                return MobComponentType.CHANNEL_LIST_TYPE;
            }
            // The V2 name maps to the same type as its original, so both versions are rendered by
            // one component; columnList and vodPlayer below follow the same pattern.
            case "com-channelListV2": {
                return MobComponentType.CHANNEL_LIST_TYPE;
            }
            case "com-columnList": {
                return MobComponentType.COLUMN_LIST_TYPE;
            }
            case "com-columnListV2": {
                return MobComponentType.COLUMN_LIST_TYPE;
            }
            case "com-flowListColumn": {
                return MobComponentType.FLOW_COLUMN_LIST_TYPE;
            }
            // The flow list has separate column and channel variants, and each becomes its own
            // type.
            case "com-flowListChannel": {
                return MobComponentType.FLOW_CHANNEL_LIST_TYPE;
            }
            case "com-pageNavTab": {
                return MobComponentType.TAB_TYPE;
            }
            case "com-vodPlayer": {
                return MobComponentType.DETAIL_PLAYER_TYPE;
            }
            case "com-vodPlayerV2": {
                return MobComponentType.DETAIL_PLAYER_TYPE;
            }
            case "com-detailRichTxt": {
                return MobComponentType.NEWS_WEBVIEW_TYPE;
            }
            case "com-detailImgAlbum": {
                return MobComponentType.IMAGE_LIST_TYPE;
            }
            case "com-detailShortVideo": {
                return MobComponentType.SHORTVIDEO_DETAIL_TYPE;
            }
            case "com-detailLongVideo": {
                return MobComponentType.LONGVIDEO_DETAIL_TYPE;
            }
            case "com-detailTvLivePlay": {
                return MobComponentType.TVLIVE_DETAIL_TYPE;
            }
            case "com-detailIxmeRio": {
                return MobComponentType.IXMERIO_DETAIL_TYPE;
            }
        }
        // Reached for any string with no matching case, such as an empty or misspelled name.
        return MobComponentType.NONE;
    }
}
