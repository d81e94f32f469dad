/*
 * Binds to remote AIDL services by intent, blocks until the binder arrives, and returns it cast to
 * the requested interface. Bindings made from an Activity context are recorded per Activity and
 * unbound when it is destroyed. Other bindings are keyed by a weak reference to the returned
 * interface, so unget can unbind them. Bindings whose interface was garbage-collected are unbound
 * whenever the reference queue is drained. The lifecycle and low-memory hooks that drive this
 * cleanup are registered once, on the first get.
 */
package cn.evvidor.core.common.services;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.IInterface;
import android.util.Log;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

/**
 *
 * 远程服务绑定功能的封装。
 */
public class Services {

    private static final String TAG = "Services";

    /**
     * Milliseconds get waits for onServiceConnected: 10 seconds.
     */
    private static final long SERVICE_CONNECTION_TIMEOUT = 10000;

    /**
     * Guarded by synchronising on the map itself; an entry lives until its Activity is destroyed.
     */
    private static final Map<Activity, List<ServiceConnection>> mManagedServiceConnections = new HashMap<Activity, List<ServiceConnection>>();

    /**
     * unget finds an entry by building a fresh reference to the same interface instance.
     */
    private static final Map<HashableWeakReference<IInterface>, TrackableServiceConnection> mUnmanagedServiceConnections = Collections.synchronizedMap(new HashMap<HashableWeakReference<IInterface>, TrackableServiceConnection>());

    private static Object sRecyclerSetupLock = new Object();

    private static volatile boolean sRecyclerSetup;

    /**
     * Receives the weak references once their interfaces are collected, which marks bindings that
     * were never released with unget.
     */
    private static final ReferenceQueue<Object> sRefQueue = new ReferenceQueue<Object>();

    /**
     * The list is removed under the lock but unbound outside it. Each failure is logged, so one
     * bad connection does not stop the rest.
     */
    private static void cleanupOnActivityDestroyed(Activity activity) {
        List<ServiceConnection> connections;
        synchronized(mManagedServiceConnections) {
            connections = mManagedServiceConnections.remove(activity);
        }
        if(connections != null && !connections.isEmpty()) {
            for(ServiceConnection conn: connections) {
                try {
                    activity.unbindService(conn);
                    Log.d(TAG, "Unbind service upon activity destruction: " + conn);
                } catch(RuntimeException e) {
                    Log.e(TAG, "Failed to unbind service: " + conn + e);
                }
            }

            cleanupLeaks(activity.getApplication());
        }
    }

    /**
     * Double-checked with the volatile flag so the callbacks are registered once.
     */
    private static void ensureRecyclerSetup(Context context) {
        if(sRecyclerSetup) {
            return;
        }

        synchronized(sRecyclerSetupLock) {
            if(sRecyclerSetup) {
                return;
            }

            // Only API levels above 14 register anything. On lower levels the flag stays false, so
            // every call comes back here.
            if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                final Application app = ServicesUtils.findApplication(context);

                ComponentCallbacks cb = new ComponentCallbacks() {
                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {}

                    @Override
                    public void onLowMemory() {
                        Services.cleanupLeaks(app);
                    }
                };
                app.registerComponentCallbacks(cb);

                Application.ActivityLifecycleCallbacks cb2 = new Application.ActivityLifecycleCallbacks() {
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        Log.d(TAG, "onActivityCreated");
                    }

                    public void onActivityDestroyed(Activity activity) {
                        Log.d(TAG, "onActivityDestroyed");
                        cleanupOnActivityDestroyed(activity);
                    }

                    public void onActivityPaused(Activity activity) {Log.d(TAG, "onActivityPaused");}

                    public void onActivityResumed(Activity activity) {Log.d(TAG, "onActivityResumed");}

                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {Log.d(TAG, "onActivitySaveInstanceState");}

                    public void onActivityStarted(Activity activity) {Log.d(TAG, "onActivityStarted");}

                    public void onActivityStopped(Activity activity) {Log.d(TAG, "onActivityStopped");}
                };
                app.registerActivityLifecycleCallbacks(cb2);

                sRecyclerSetup = true;
            }
        }
    }

    /**
     * Drains every enqueued reference. Each matching connection is logged with the stack captured
     * when it was created, then unbound.
     */
    private static void cleanupLeaks(Context context) {
        while(true) {
            Reference<? extends Object> ref = sRefQueue.poll();
            if(ref == null) {
                break;
            }

            TrackableServiceConnection conn = mUnmanagedServiceConnections.remove(ref);
            if(conn != null) {
                Log.e(TAG, "Service instance leaked, it was created here:" + Log.getStackTraceString(conn.mCreationPoint));
                context.unbindService(conn);
            }
        }
    }

    /**
     * Returns null when binding fails, times out or is interrupted, and throws a RuntimeException
     * when the binder cannot be cast.
     */
    public static <T extends IInterface> T get(
            Context context,
            Class<T> svcInterfaceClass, String packageName, String action,
            TrackableServiceConnection.IServiceConnectStatus listener) {
        if(context == null) {
            throw new IllegalArgumentException("Context is null");
        }

        if(svcInterfaceClass == null) {
            throw new IllegalArgumentException("Service interface is null");
        }

        // Waiting for the connection can block for up to 10 seconds, so calls from the main thread
        // are rejected.
        if(RuntimeGlobals.isMainThread()) {
            throw new InvocationOnMainThreadException();
        }

        ensureRecyclerSetup(context);

        TrackableServiceConnection conn = new TrackableServiceConnection(listener);
        boolean bound = context.bindService(
                ServicesUtils.buildServiceIntent(context, svcInterfaceClass, packageName, action),
                conn,
                Context.BIND_AUTO_CREATE);
        if(bound) {
            Activity activity = ServicesUtils.findActivity(context);

            if(activity != null) {
                synchronized(mManagedServiceConnections) {
                    List<ServiceConnection> connections =
                            mManagedServiceConnections.get(activity);

                    if(connections == null) {
                        connections = new ArrayList<ServiceConnection>();
                        mManagedServiceConnections.put(activity, connections);
                    }

                    connections.add(conn);
                }
            }

            try {
                // asInterface returns null for a null binder, so get can return null even when
                // binding succeeded.
                IInterface svcInst = ServicesUtils.asInterface(conn.waitUntilConnected(SERVICE_CONNECTION_TIMEOUT), svcInterfaceClass);

                // The creation stack is recorded only for unmanaged bindings, because only those
                // can leak into the reference queue.
                if(activity == null) {
                    mUnmanagedServiceConnections.put(new HashableWeakReference<IInterface>(svcInst, sRefQueue), conn);
                    conn.mCreationPoint = new Throwable();
                }

                cleanupLeaks(context);

                return (T) svcInst;
            } catch(TimeoutException e) {
                Log.e(TAG, "Service connection timeout: " + svcInterfaceClass.getName());
                // A connection bound from an Activity stays in its list and is unbound when the
                // Activity is destroyed.
                if(activity == null) {
                    context.unbindService(conn);
                }
                return null;
            } catch(InterruptedException e) {
                Log.i(TAG, "Service connection interrupted.");
                if(activity == null) {
                    context.unbindService(conn);
                }
                return null;
            } catch(Exception e) {
                Log.e(TAG, "Failed to cast binder to interface, please ensure interface class is correctly included: " + svcInterfaceClass.getName());
                throw new RuntimeException(e);
            }
        }else{
            Log.e(TAG,"Bind Service connection error");
        }

        // Reached only when bindService returned false; the connection is still released.
        context.unbindService(conn);

        return null;
    }

    public static void unbind(Context context, ServiceConnection conn) {
        context.unbindService(conn);
    }

    /**
     * Releases only bindings made without an Activity; for any other instance it just logs an
     * error.
     */
    public static <T extends IInterface> void unget(Context context, T svcInterface) {
        if(svcInterface == null) {
            throw new IllegalArgumentException("Service instance is null");
        }

        ServiceConnection conn = mUnmanagedServiceConnections.remove(new HashableWeakReference<IInterface>(svcInterface));
        if(conn != null) {
            context.unbindService(conn);
        } else {
            Log.e(TAG, "No service connection bound to instance: " + svcInterface);
        }

        cleanupLeaks(context);
    }

    /**
     * Binds without waiting and without tracking, so the caller owns the connection and must
     * unbind it.
     */
    public static <T extends IInterface> boolean bind(
            Context context,
            Class<T> svcInterface, String packageName, String action,
            ServiceConnection connection ) {
        Intent service = ServicesUtils.buildServiceIntent(
                context,svcInterface, packageName, action);

        return context.bindService(service, connection, Context.BIND_AUTO_CREATE);
    }

    public static class InvocationOnMainThreadException extends RuntimeException {
        private static final long serialVersionUID = -2830620447552102268L;
    }
}
