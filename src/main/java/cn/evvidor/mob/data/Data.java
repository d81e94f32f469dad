/*
 * Static factory that wraps a key and value in a new IntentParamData.
 */
package cn.evvidor.mob.data;

import cn.evvidor.core.common.data.IntentParamData;

/**
 * 用于生成 IntentParamData 的工具类
 */
public final class Data {

    public static final IntentParamData of(String key, String value) {
        return new IntentParamData(key, value);
    }
}
