package com.evvidor.commonlib.base.bean;

/**
 * info: 加载动画布局bean管理对象
 */
public class LoadingBean {
}
