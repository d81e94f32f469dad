/*
 * Marker interface with no members. The holders and view model cast it to PagedListFactory.
 */
package app.list.paging;

public interface ListSourceFactory {

}
