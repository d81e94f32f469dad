/*
 * Empty style payload; ImageListComponent.updateStyle accepts it and does nothing.
 */
package app.cache.imagelist;

public class StyleData {
    //样式数据
}
