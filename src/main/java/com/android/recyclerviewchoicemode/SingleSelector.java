package com.android.recyclerviewchoicemode;

/** A selector that only allows a single item to be selected at a time. */
public class SingleSelector extends MultiSelector {

  @Override
  public void setSelected(int position, long id, boolean isSelected) {
    if (isSelected) {
      // Deselects every other position first, so at most one stays selected; deselecting never
      // clears the others.
      for (Integer selectedPosition : getSelectedPositions()) {
        if (selectedPosition != position) {
          super.setSelected(selectedPosition, 0, false);
        }
      }
    }
    super.setSelected(position, id, isSelected);
  }
}
