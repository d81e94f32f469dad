package cn.evvidor.core.common.components;

/**
 * description：组件的类型 用于创建组件
 */
public interface ComponentType {
}
