package app.view;

import app.cell.CellParser;

/**
 * A Tangram cell view that CellParser binds: bind when the cell is shown, unbind when its view is
 * recycled. initCell runs once, before the first bind.
 */
public interface ItemBindable {

    void bind(CellParser cell);

    void unbind(CellParser cell);

    default void initCell(CellParser cell) {
    }
}
