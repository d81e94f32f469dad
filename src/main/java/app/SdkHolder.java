/*
 * Process-wide holder that lazily creates one SdkHolder and exposes the Application stored on it
 * as a Context. The application field must be assigned before getContext is called, or a
 * RuntimeException is thrown.
 */
package app;

import android.app.Application;
import android.content.Context;

public class SdkHolder {

    public static SdkHolder instance;

    public Application application;

    public final static SdkHolder getInstance(){
        if (null == instance) {
            synchronized (SdkHolder.class) {
                if (null == instance) {
                    instance = new SdkHolder();
                }
            }
        }
        return instance;
    }

    public final Context getContext(){
        if (application == null){
            throw new RuntimeException("You must call Sdk.init first!!!");
        }
        return application;
    }
}
