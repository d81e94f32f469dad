// Stand-in for Tangram's (com.alibaba.android:tangram) TangramEngine, on androidx RecyclerView: it
// parses a page (a JSON array of cards) with the page's MVHelper, lays the cards out with a
// VirtualLayoutManager (one LayoutHelper a card) and binds each cell to a view of its registered
// view class, through the cell's bind hooks. It is the page's ServiceManager.
package com.tmall.wireless.tangram;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.tmall.wireless.tangram.core.service.ServiceManager;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.eventbus.BusSupport;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.tmall.wireless.tangram.support.ExposureSupport;
import com.tmall.wireless.tangram.support.SimpleClickSupport;
import com.tmall.wireless.tangram.support.async.CardLoadSupport;
import com.tmall.wireless.vaf.framework.VafContext;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The engine's state is its card list and a service map keyed by class, which holds the engine
 * itself, the MVHelper, a BusSupport and a VafContext from the start. setData replaces the cards,
 * and refresh flattens them into one layout helper per card and the adapter's cell list. After
 * each setData, onScrolled runs to start async loads through a registered CardLoadSupport; it is
 * posted to the view once one is bound, and called directly otherwise.
 */
public class TangramEngine implements ServiceManager {
    private static final String TAG = "TangramEngine";

    private final Context mContext;
    private final MVHelper mMVHelper;
    private final Map<Class<?>, Object> mServices = new HashMap<>();
    private final VirtualLayoutManager mLayoutManager;
    private final CellAdapter mAdapter = new CellAdapter();
    private final List<Card> mCards = new ArrayList<>();
    private RecyclerView mContentView;
    private int mPreLoadNumber = 5;

    TangramEngine(Context context, MVHelper mvHelper) {
        mContext = context;
        mMVHelper = mvHelper;
        mLayoutManager = new VirtualLayoutManager(context);
        register(TangramEngine.class, this);
        register(MVHelper.class, mvHelper);
        register(BusSupport.class, new BusSupport());
        register(VafContext.class, new VafContext(context));
    }

    public Context getContext() {
        return mContext;
    }

    public VirtualLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    public RecyclerView getContentView() {
        return mContentView;
    }

    public void bindView(RecyclerView view) {
        mContentView = view;
        view.setLayoutManager(mLayoutManager);
        view.setAdapter(mAdapter);
    }

    public void unbind() {
        if (mContentView != null) {
            mContentView.setAdapter(null);
            mContentView.setLayoutManager(null);
            mContentView = null;
        }
    }

    @Override
    public <T> void register(Class<T> type, T service) {
        mServices.put(type, service);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getService(Class<T> type) {
        return (T) mServices.get(type);
    }

    public void addSimpleClickSupport(SimpleClickSupport support) {
        register(SimpleClickSupport.class, support);
    }

    public void addExposureSupport(ExposureSupport support) {
        register(ExposureSupport.class, support);
    }

    public void addCardLoadSupport(CardLoadSupport support) {
        register(CardLoadSupport.class, support);
    }

    public void setPreLoadNumber(int preLoadNumber) {
        mPreLoadNumber = preLoadNumber;
    }

    /** Parses the page's cards; cards of unknown type or without cells to show are dropped. */
    public List<Card> parseData(JSONArray data) {
        List<Card> cards = new ArrayList<>();
        if (data == null) {
            return cards;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject object = data.optJSONObject(i);
            if (object == null) {
                continue;
            }
            String type = object.optString("type", null);
            Card card = mMVHelper.newCard(type);
            if (card == null) {
                Log.w(TAG, "unknown card type " + type);
                continue;
            }
            card.stringType = type;
            card.serviceManager = this;
            card.parseWith(object, mMVHelper);
            if (card.isValid()) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** Parses cells that belong to no card yet (such as an async load's result). */
    public List<BaseCell> parseComponent(JSONArray data) {
        List<BaseCell> cells = new ArrayList<>();
        if (data == null) {
            return cells;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject object = data.optJSONObject(i);
            if (object != null) {
                BaseCell cell = mMVHelper.parseCell(object, this);
                if (cell.isValid()) {
                    cells.add(cell);
                }
            }
        }
        return cells;
    }

    public void setData(JSONArray data) {
        setData(parseData(data));
    }

    public void setData(List<Card> cards) {
        mCards.clear();
        if (cards != null) {
            mCards.addAll(cards);
        }
        refresh();
        if (mContentView != null) {
            mContentView.post(this::onScrolled);
        } else {
            onScrolled();
        }
    }

    public List<Card> getCards() {
        return Collections.unmodifiableList(mCards);
    }

    /** Lays the cards out again after their cells changed. */
    public void refresh() {
        List<LayoutHelper> helpers = new ArrayList<>();
        List<BaseCell> cells = new ArrayList<>();
        for (Card card : mCards) {
            List<BaseCell> cardCells = card.getCells();
            if (cardCells.isEmpty()) {
                continue;
            }
            LayoutHelper helper = card.getLayoutHelper();
            if (helper == null) {
                continue;
            }
            helpers.add(helper);
            cells.addAll(cardCells);
        }
        mLayoutManager.setLayoutHelpers(helpers);
        mAdapter.setCells(cells);
    }

    /**
     * Starts the async loads of the cards that come within mPreLoadNumber items of the last shown
     * item.
     */
    public void onScrolled() {
        CardLoadSupport loadSupport = getService(CardLoadSupport.class);
        if (loadSupport == null) {
            return;
        }
        int last = Math.max(mLayoutManager.findLastVisibleItemPosition(), 0);
        int start = 0;
        for (Card card : new ArrayList<>(mCards)) {
            if (card.load != null && !card.loaded && !card.loading && start <= last + mPreLoadNumber) {
                loadSupport.doLoad(card);
            }
            start += card.getCells().size();
        }
    }

    public void destroy() {
        BusSupport bus = getService(BusSupport.class);
        if (bus != null) {
            bus.shutdown();
        }
        VafContext vafContext = getService(VafContext.class);
        if (vafContext != null) {
            vafContext.onDestroy();
        }
        unbind();
        mCards.clear();
        mAdapter.setCells(new ArrayList<>());
    }

    static final class CellHolder extends RecyclerView.ViewHolder {
        BaseCell cell;

        CellHolder(View itemView) {
            super(itemView);
        }
    }

    /** One view a cell; the view type is the cell's type. */
    final class CellAdapter extends RecyclerView.Adapter<CellHolder> {
        private List<BaseCell> mCells = new ArrayList<>();
        private final List<String> mTypes = new ArrayList<>();

        void setCells(List<BaseCell> cells) {
            mCells = cells;
            for (int i = 0; i < cells.size(); i++) {
                cells.get(i).position = i;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mCells.size();
        }

        @Override
        public int getItemViewType(int position) {
            String type = mCells.get(position).stringType;
            int index = mTypes.indexOf(type);
            if (index < 0) {
                mTypes.add(type);
                index = mTypes.size() - 1;
            }
            return index;
        }

        @Override
        public CellHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            String type = mTypes.get(viewType);
            View view = newView(mMVHelper.getViewClass(type), parent.getContext());
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(mLayoutManager.generateDefaultLayoutParams());
            }
            return new CellHolder(view);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(CellHolder holder, int position) {
            if (holder.cell != null) {
                unbind(holder);
            }
            BaseCell cell = mCells.get(position);
            cell.position = position;
            holder.cell = cell;
            View view = holder.itemView;
            applyCellStyle(view, cell);
            if (view instanceof ITangramViewLifeCycle) {
                ((ITangramViewLifeCycle) view).cellInited(cell);
            }
            cell.bindView(view);
            if (view instanceof ITangramViewLifeCycle) {
                ((ITangramViewLifeCycle) view).postBindView(cell);
            }
            cell.postBindView(view);
            ExposureSupport exposure = getService(ExposureSupport.class);
            if (exposure != null) {
                if (cell.pos == 0 && cell.parent != null) {
                    exposure.onExposure(cell.parent, 0, position);
                }
                exposure.onExposure(view, cell, 0);
            }
        }

        @Override
        public void onViewRecycled(CellHolder holder) {
            if (holder.cell != null) {
                unbind(holder);
            }
        }

        @SuppressWarnings("unchecked")
        private void unbind(CellHolder holder) {
            View view = holder.itemView;
            BaseCell cell = holder.cell;
            cell.unbindView(view);
            if (view instanceof ITangramViewLifeCycle) {
                ((ITangramViewLifeCycle) view).postUnBindView(cell);
            }
            cell.postUnBindView(view);
            holder.cell = null;
        }
    }

    private static void applyCellStyle(View view, BaseCell cell) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (cell.style == null || !(params instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) params;
        lp.topMargin = cell.style.margin[Style.MARGIN_TOP_INDEX];
        lp.rightMargin = cell.style.margin[Style.MARGIN_RIGHT_INDEX];
        lp.bottomMargin = cell.style.margin[Style.MARGIN_BOTTOM_INDEX];
        lp.leftMargin = cell.style.margin[Style.MARGIN_LEFT_INDEX];
        if (cell.style.height >= 0) {
            lp.height = cell.style.height;
        }
        if (cell.style.width >= 0) {
            lp.width = cell.style.width;
        }
        if (cell.style.bgColor != 0) {
            view.setBackgroundColor(cell.style.bgColor);
        }
    }

    private static View newView(Class<? extends View> clz, Context context) {
        if (clz == null) {
            return new View(context);
        }
        try {
            Constructor<? extends View> c = clz.getConstructor(Context.class);
            return c.newInstance(context);
        } catch (NoSuchMethodException e) {
            try {
                return clz.getConstructor(Context.class, android.util.AttributeSet.class).newInstance(context, null);
            } catch (Exception e2) {
                throw new IllegalStateException("Can't create view " + clz.getName(), e2);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Can't create view " + clz.getName(), e);
        }
    }
}
