// Stand-in for Tangram's (com.alibaba.android:tangram) TangramBuilder: Tangram's one-time set-up
// (init, with the app's image setter) and the builder of a page's engine, where the page
// registers its cell types. The card types known by default:
//   container-oneColumn .. container-fiveColumn  ColumnCard(1..5)
//   container-sixColumn                           SixColumnCard
//   container-eightColumn                         EightColumnCard
//   container-onePlusNEx                          OnePlusNExCard
//   container-twoPlusFour                         TowPlusFourCard
package com.tmall.wireless.tangram;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.card.ColumnCard;
import com.tmall.wireless.tangram.structure.card.EightColumnCard;
import com.tmall.wireless.tangram.structure.card.OnePlusNExCard;
import com.tmall.wireless.tangram.structure.card.SixColumnCard;
import com.tmall.wireless.tangram.structure.card.TowPlusFourCard;
import com.tmall.wireless.tangram.util.IInnerImageSetter;

/**
 * Set-up must run through init before newInnerBuilder, which otherwise throws. Each builder fills
 * its own MVHelper with the default cards before the page registers its cells, and build passes
 * that MVHelper on.
 */
public class TangramBuilder {
    private static boolean sInitialized;
    private static Context sAppContext;
    private static IInnerImageSetter sImageSetter;
    private static Class<? extends ImageView> sImageClass;

    public static <IMAGE extends ImageView> void init(Context context, IInnerImageSetter imageSetter, Class<IMAGE> imageClass) {
        sAppContext = context.getApplicationContext();
        sImageSetter = imageSetter;
        sImageClass = imageClass;
        com.libra.Utils.init(context);
        sInitialized = true;
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    public static IInnerImageSetter getImageSetter() {
        return sImageSetter;
    }

    public static Class<? extends ImageView> getImageClass() {
        return sImageClass;
    }

    public static InnerBuilder newInnerBuilder(Context context) {
        if (!sInitialized) {
            throw new IllegalStateException("Tangram must be init first");
        }
        return new InnerBuilder(context);
    }

    /**
     * Registers only the card types listed above and no cells, whereas Tangram's default registry
     * also holds other types, such as container-banner and container-scroll.
     */
    public static void installDefaultRegistry(MVHelper mvHelper) {
        String[] names = {"container-oneColumn", "container-twoColumn", "container-threeColumn",
                "container-fourColumn", "container-fiveColumn"};
        for (int i = 0; i < names.length; i++) {
            final int columns = i + 1;
            mvHelper.registerCard(names[i], () -> new ColumnCard(columns));
        }
        mvHelper.registerCard("container-sixColumn", SixColumnCard::new);
        mvHelper.registerCard("container-eightColumn", EightColumnCard::new);
        mvHelper.registerCard("container-onePlusNEx", OnePlusNExCard::new);
        mvHelper.registerCard("container-twoPlusFour", TowPlusFourCard::new);
    }

    public static final class InnerBuilder {
        private final Context mContext;
        private final MVHelper mMVHelper = new MVHelper();

        InnerBuilder(Context context) {
            mContext = context;
            installDefaultRegistry(mMVHelper);
        }

        public <V extends View> void registerCell(String type, Class<? extends BaseCell> cellClass, Class<V> viewClass) {
            mMVHelper.registerCell(type, cellClass, viewClass);
        }

        public <V extends View> void registerCell(String type, Class<V> viewClass) {
            mMVHelper.registerCell(type, BaseCell.class, viewClass);
        }

        public void registerCard(String type, final Class<? extends Card> cardClass) {
            mMVHelper.registerCard(type, () -> cardClass.getDeclaredConstructor().newInstance());
        }

        public TangramEngine build() {
            return new TangramEngine(mContext, mMVHelper);
        }
    }
}
