/*
 * Creates a component for a type, from either a context or a fragment.
 */
package cn.evvidor.core.common.components;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * description：ComponentFactory 用户创建组件
 */
public interface ComponentFactory<T extends ComponentType> {
    IComponent create(Context context, T type);
    /**
     * Returns null unless overridden, and Components skips null results.
     */
    default IComponent create(Fragment fragment, T type){return null;}
}
