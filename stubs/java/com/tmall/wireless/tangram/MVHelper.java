// Stand-in for Tangram's (com.alibaba.android:tangram) MVHelper: the page's registry of cell types
// (cell class and view class) and card types, and the parsing of a cell's JSON object.
package com.tmall.wireless.tangram;

import android.view.View;

import com.tmall.wireless.tangram.core.service.ServiceManager;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.structure.BaseCell;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class MVHelper {
    private final Map<String, Class<? extends BaseCell>> mCellClasses = new HashMap<>();
    private final Map<String, Class<? extends View>> mViewClasses = new HashMap<>();
    private final Map<String, Callable<? extends Card>> mCards = new HashMap<>();

    public void registerCell(String type, Class<? extends BaseCell> cellClass, Class<? extends View> viewClass) {
        mCellClasses.put(type, cellClass);
        mViewClasses.put(type, viewClass);
    }

    public void registerCard(String type, Callable<? extends Card> factory) {
        mCards.put(type, factory);
    }

    public boolean hasCellType(String type) {
        return type != null && mViewClasses.containsKey(type);
    }

    public Class<? extends View> getViewClass(String type) {
        return mViewClasses.get(type);
    }

    /** A new card of the type, or null when the type is not registered. */
    public Card newCard(String type) {
        Callable<? extends Card> factory = type == null ? null : mCards.get(type);
        if (factory == null) {
            return null;
        }
        try {
            return factory.call();
        } catch (Exception e) {
            throw new IllegalStateException("Can't create card " + type, e);
        }
    }

    /**
     * The cell for the object's "type": an instance of the registered cell class with its id,
     * style and own fields read from the object (kept whole in extras); a plain invalid BaseCell
     * when the type is not registered.
     */
    public BaseCell parseCell(JSONObject data, ServiceManager serviceManager) {
        String type = data.optString("type", null);
        BaseCell cell;
        Class<? extends BaseCell> clz = type == null ? null : mCellClasses.get(type);
        if (clz == null) {
            cell = new BaseCell(type);
            setValid(cell, false);
        } else {
            try {
                cell = clz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Can't create cell " + clz.getName(), e);
            }
        }
        cell.stringType = type;
        cell.serviceManager = serviceManager;
        cell.extras = data;
        cell.id = data.optString("id", null);
        cell.parseStyle(data.optJSONObject("style"));
        cell.parseWith(data, this);
        return cell;
    }

    private static void setValid(BaseCell cell, boolean valid) {
        com.tmall.wireless.tangram.structure.CellAccess.setValid(cell, valid);
    }
}
