package com.evvidor.commonlib.util;

import android.util.Log;

import io.reactivex.functions.Consumer;

/**
 * The error end of the app's Rx chains: print(throwable) logs a failed request, error() gives a
 * Consumer that does the same, for subscribe(onNext, ErrorAction.error()).
 */
public class ErrorAction {

    private static final String TAG = "ErrorAction";

    public static void print(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }

    public static Consumer<Throwable> error() {
        return ErrorAction::print;
    }
}
