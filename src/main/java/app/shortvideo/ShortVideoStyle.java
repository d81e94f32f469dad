/*
 * Empty style type that ShortVideoComponent.updateStyle casts its argument to.
 */
package app.shortvideo;

public class ShortVideoStyle {
}
