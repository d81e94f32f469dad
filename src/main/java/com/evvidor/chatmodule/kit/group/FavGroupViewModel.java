/*
 * Empty ViewModel with only a no-argument constructor and no state.
 */
package com.evvidor.chatmodule.kit.group;

import androidx.lifecycle.ViewModel;

public class FavGroupViewModel extends ViewModel {
    public FavGroupViewModel() {

    }
}
