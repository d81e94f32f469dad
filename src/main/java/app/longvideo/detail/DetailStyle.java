/*
 * Empty style type that LongVideoDetailComponent.updateStyle casts its argument to.
 */
package app.longvideo.detail;

public class DetailStyle {
}
