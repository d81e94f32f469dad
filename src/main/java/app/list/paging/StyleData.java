/*
 * Empty type that the components' updateStyle methods cast their style argument to.
 */
package app.list.paging;

public class StyleData {
}
