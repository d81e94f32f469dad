package app.ui.shortvideo;

/**
 * 短视频 组件的样式
 */

public class ShortVideoStyle {

}
