package com.evvidor.commonlib.base.bean;

/**
 * info: 加载空页面布局bean管理对象
 */
public class LoadingEmptyBean {
}
