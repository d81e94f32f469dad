/*
 * Builds UI component instances for a MobComponentType by switching on the enum constant's ordinal
 * position. One overload constructs each component from a Context and the other from a Fragment.
 * Both switches list the same ordinals and classes, so they must be changed together. Any ordinal
 * without a case, including 0, yields null, so callers must handle a null component.
 */
package app.mob.components;

import app.cache.epglist.FlowListComponent;
import app.cache.imagelist.ImageListComponent;
import app.longvideo.detail.LongVideoDetailComponent;
import app.list.paging.ChannelComponent;
import app.list.paging.SingleColumnComponent;
import app.detail.player.DetailPlayerComponent;
import app.detail.player.DetailSeriesComponent;
import app.rec.RecComponent;
import app.ixmerio.IxmerioComponent;
import app.shortvideo.ShortVideoComponent;
import app.ui.tab.TabComponent;
import app.news.webview.NewsWebviewComponent;

import android.content.Context;

import androidx.fragment.app.Fragment;

import cn.evvidor.core.common.components.BaseComponent;
import cn.evvidor.core.common.components.ComponentFactory;
import cn.evvidor.core.common.components.ComponentType;
import cn.evvidor.core.common.components.IComponent;
import cn.evvidor.mob.components.MobComponentType;

public class MobComponentFactory implements ComponentFactory {

    @Override
    public IComponent create(Context context, ComponentType type) {
        // Stays null when no case matches and is returned as is.
        BaseComponent component = null;
        // 按组件类型的序号创建对应组件
        switch (((MobComponentType) type).ordinal()) {
            case 1:
                component = new TabComponent(context);
                break;
            case 2:
                component = new ChannelComponent(context);
                break;
            case 3:
                component = new SingleColumnComponent(context);
                break;
            case 4:
                component = new FlowListComponent(context);
                break;
            case 5:
                // Fully qualified because this SingleColumnComponent shares its simple name with
                // the imported app.list.paging class used for ordinal 3.
                component = new app.cache.epglist.SingleColumnComponent(context);
                break;
            case 6:
                component = new DetailPlayerComponent(context);
                break;
            case 7:
                component = new DetailSeriesComponent(context);
                break;
            case 8:
                component = new RecComponent(context);
                break;
            case 9:
                component = new NewsWebviewComponent(context);
                break;
            case 10:
                component = new ImageListComponent(context);
                break;
            case 11:
                component = new ShortVideoComponent(context);
                break;
            case 12:
                component = new LongVideoDetailComponent(context);
                break;
            case 13:
                component = new IxmerioComponent(context);
                break;
            case 14:
                // Fully qualified to tell it apart from the imported
                // app.shortvideo.ShortVideoComponent built for ordinal 11.
                component = new app.ui.shortvideo.ShortVideoComponent(context);
                break;
            default:
                break;
        }
        return component;
    }

    @Override
    public IComponent create(Fragment fragment, ComponentType type) {
        // Same ordinal-to-class mapping as the Context overload above, but each component receives
        // the Fragment instead.
        BaseComponent component = null;
        // 按组件类型的序号创建对应组件
        switch (((MobComponentType) type).ordinal()) {
            case 1:
                component = new TabComponent(fragment);
                break;
            case 2:
                component = new ChannelComponent(fragment);
                break;
            case 3:
                component = new SingleColumnComponent(fragment);
                break;
            case 4:
                component = new FlowListComponent(fragment);
                break;
            case 5:
                component = new app.cache.epglist.SingleColumnComponent(fragment);
                break;
            case 6:
                component = new DetailPlayerComponent(fragment);
                break;
            case 7:
                component = new DetailSeriesComponent(fragment);
                break;
            case 8:
                component = new RecComponent(fragment);
                break;
            case 9:
                component = new NewsWebviewComponent(fragment);
                break;
            case 10:
                component = new ImageListComponent(fragment);
                break;
            case 11:
                component = new ShortVideoComponent(fragment);
                break;
            case 12:
                component = new LongVideoDetailComponent(fragment);
                break;
            case 13:
                component = new IxmerioComponent(fragment);
                break;
            case 14:
                component = new app.ui.shortvideo.ShortVideoComponent(fragment);
                break;
            // Ordinals without a case, such as 0 or 15 and above, leave component null.
            default:
                break;
        }
        return component;
    }

}
