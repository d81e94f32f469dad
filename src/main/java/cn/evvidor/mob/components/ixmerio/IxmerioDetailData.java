/*
 * Detail data type that adds nothing to NewsUrlData beyond being Serializable.
 */
package cn.evvidor.mob.components.ixmerio;

import app.news.webview.NewsUrlData;

import java.io.Serializable;

public class IxmerioDetailData extends NewsUrlData implements Serializable {
}
