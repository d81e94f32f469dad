package com.evvidor.chatmodule.kit.utils;

import com.evvidor.chatmodule.kit.bean.CombineBitmapEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out up to nine portraits in a square: one fills it; two to four go in a 2x2 grid, five to
 * nine in a 3x3 grid, each row centred, the top row holding the remainder.
 */
public class CombineNineRect {

    public static List<CombineBitmapEntity> generateCombineBitmapEntity(float width, float height, int count) {
        List<CombineBitmapEntity> list = new ArrayList<>();
        count = Math.max(1, Math.min(count, 9));
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        float gap = width / 30f;
        float cell = (width - gap * (columns + 1)) / columns;
        float top = (height - rows * cell - (rows - 1) * gap) / 2f;
        int first = count - (rows - 1) * columns;
        for (int row = 0; row < rows; row++) {
            int inRow = row == 0 ? first : columns;
            float left = (width - inRow * cell - (inRow - 1) * gap) / 2f;
            for (int c = 0; c < inRow; c++) {
                CombineBitmapEntity e = new CombineBitmapEntity();
                e.width = cell;
                e.height = cell;
                e.x = left + c * (cell + gap);
                e.y = top + row * (cell + gap);
                list.add(e);
            }
        }
        return list;
    }
}
