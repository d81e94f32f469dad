/*
 * Receives a saved price rule and whether it was newly created.
 */
package com.evvidor.commonlib.dialog;

import com.evvidor.commonlib.base.bean.kaibobean.PricesArraysBean;

public interface PayRuleListener {
    void ruleBack(boolean isCreate, PricesArraysBean.Prices prices);
}
