/*
 * Single callback fired when the company changes.
 */
package com.evvidor.commonlib.interfaces;

public interface IChangeCompanyListener {
    void CompanyChanged();
}
