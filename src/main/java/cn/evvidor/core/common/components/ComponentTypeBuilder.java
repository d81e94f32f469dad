/*
 * Maps a type string from page data to a ComponentType.
 */
package cn.evvidor.core.common.components;

/**
 * description：componentTypeBuilder 组件构造器,用于决定使用哪个组件；
 * 框架自身不关注该实现，交给用户自己处理，
 */

public interface ComponentTypeBuilder<T extends ComponentType> {
    T build( String type);
}
