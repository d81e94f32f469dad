/*
 * Factory that produces an ApiHandler when asked, taking no arguments.
 */
package cn.evvidor.core.common.components;

/**
 * description：Api构造器
 */
public interface ApiHandlerBuilder {
    ApiHandler build();
}
