/*
 * Receives the Tangram engine's exposure reports for cards and cells and writes each one to the
 * debug log under the tag ExposureSupport, with the card or cell type and its position; it keeps
 * no state and calls nothing else.
 */
package app.mob.core.support;

import android.util.Log;
import android.view.View;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * Exposure tracking of the portal's Tangram pages: records which cards and cells came into view.
 */
public class ExposureSupport extends com.tmall.wireless.tangram.support.ExposureSupport {

    private static final String TAG = "ExposureSupport";

    public ExposureSupport() {
        setOptimizedMode(true);
    }

    @Override
    public void onExposure(Card card, int offset, int position) {
        Log.d(TAG, "card exposure: " + card.stringType + " at " + position);
    }

    @Override
    public void defaultExposureCell(View targetView, BaseCell cell, int type) {
        Log.d(TAG, "cell exposure: " + cell.stringType + " at " + cell.pos);
    }
}
