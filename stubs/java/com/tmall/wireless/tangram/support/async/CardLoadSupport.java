// Stand-in for Tangram's (com.alibaba.android:tangram) CardLoadSupport: asks the app's AsyncLoader
// for the cells of cards that name a "load", once a card (not loaded, not loading), and puts the
// cells it gets into the card on the main thread.
package com.tmall.wireless.tangram.support.async;

import android.os.Handler;
import android.os.Looper;

import com.tmall.wireless.tangram.TangramEngine;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.List;

/**
 * Loads each card only once and has no page loader or loadMore, which the library's
 * CardLoadSupport offers for paged cards; finish(boolean) here ignores its argument.
 */
public class CardLoadSupport {
    private final AsyncLoader mLoader;
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public CardLoadSupport(AsyncLoader loader) {
        mLoader = loader;
    }

    public void doLoad(final Card card) {
        if (mLoader == null || card == null || card.load == null || card.loading || card.loaded) {
            return;
        }
        card.loading = true;
        mLoader.loadData(card, new AsyncLoader.LoadedCallback() {
            @Override
            public void finish() {
                finish(true);
            }

            @Override
            public void finish(boolean loadedMore) {
                mMain.post(() -> {
                    card.loading = false;
                    card.loaded = true;
                    refresh(card);
                });
            }

            @Override
            public void finish(final List<BaseCell> cells) {
                mMain.post(() -> {
                    card.loading = false;
                    card.loaded = true;
                    card.addCells(cells);
                    refresh(card);
                });
            }

            @Override
            public void fail(boolean retry) {
                mMain.post(() -> {
                    card.loading = false;
                    card.loaded = !retry;
                });
            }
        });
    }

    private static void refresh(Card card) {
        TangramEngine engine = card.serviceManager != null ? card.serviceManager.getService(TangramEngine.class) : null;
        if (engine != null) {
            engine.refresh();
        }
    }
}
