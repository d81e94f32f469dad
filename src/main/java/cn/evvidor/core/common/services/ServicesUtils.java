/*
 * Helpers used by Services: build the bind intent, walk ContextWrapper chains to find the
 * Application or the Activity, and turn an IBinder into an AIDL interface.
 */
package cn.evvidor.core.common.services;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ServicesUtils {

    /**
     * Only the action and the package name go into the intent; context and svcInterfaceClass are
     * ignored.
     */
    public static Intent buildServiceIntent(Context context, Class<?> svcInterfaceClass, String packageName, String action) {
        Intent i = new Intent(action);
        i.setPackage(packageName);
        return i;
    }

    /**
     * Each pass first asks the current context for its application context. Failing that, an
     * Activity or Service gives its Application, and any other wrapper is unwrapped one level
     * before the loop repeats.
     */
    public static Application findApplication(Context context) {
        for(Context appContext = context;;) {
            appContext = context.getApplicationContext();

            if(appContext instanceof Application) {
                return (Application) appContext;
            }

            if(context instanceof Activity) {
                return ((Activity) context).getApplication();
            } else if(context instanceof Service) {
                return ((Service) context).getApplication();
            } else if(context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                throw new IllegalArgumentException("Failed to find application from context: " + context);
            }
        }
    }

    /**
     * Unwraps one ContextWrapper level at a time until it reaches an Activity; it returns null
     * once a context is not a wrapper, e.g. for an Application.
     */
    public static Activity findActivity(Context context) {
        for(;;) {
            if(context instanceof Activity) {
                return (Activity)context;
            } else if(context instanceof ContextWrapper) {
                context = ((ContextWrapper)context).getBaseContext();
            } else {
                return null;
            }
        }
    }

    /**
     * binder 转换成 接口
     * @param svcInterfaceClass 需要转换的接口
     * @param binder binder实例
     * @return binder 为 null 时返回 null
     */
    public static <T extends IInterface> T asInterface(IBinder binder, Class<T> svcInterfaceClass) throws ClassNotFoundException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        if (binder == null) {
            return null;
        }

        // AIDL stubs register under the interface's full name, so a binder from the same process
        // gives back its local Stub directly.
        IInterface intf = binder.queryLocalInterface(svcInterfaceClass.getName());
        if (intf != null) {
            return (T)intf;
        }
        // Otherwise the generated nested Stub class is loaded without initialising it, and its
        // static asInterface wraps the binder in a proxy.
        Class<?> stubHost = Class.forName(svcInterfaceClass.getName() + "$Stub", false, svcInterfaceClass.getClassLoader());
        Method asInterfaceMethod = stubHost.getMethod("asInterface", new Class<?>[] { IBinder.class });

        return (T)asInterfaceMethod.invoke(null, binder);
    }

}
