package com.evvidor.commonlib.base.bean;

/**
 * info: 加载完毕布局bean管理对象
 */
public class LoadingEndBean {
}
