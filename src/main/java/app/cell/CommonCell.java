package app.cell;

/**
 * The cell type that the tab pages register: a CellParser under the name TabListFragment uses.
 */
public class CommonCell extends CellParser {
}
