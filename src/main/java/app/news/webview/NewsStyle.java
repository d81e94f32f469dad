/*
 * Empty style type that NewsWebviewComponent.updateStyle casts its argument to.
 */
package app.news.webview;

public class NewsStyle {
}
