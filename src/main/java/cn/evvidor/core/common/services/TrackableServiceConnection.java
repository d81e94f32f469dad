package cn.evvidor.core.common.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * A service connection that a worker thread can wait on (waitUntilConnected) and that remembers
 * where it was made (mCreationPoint, logged by Services when its proxy leaks). The optional
 * listener hears connect and disconnect.
 */
public class TrackableServiceConnection implements ServiceConnection {

    public interface IServiceConnectStatus {
        void onServiceConnected(ComponentName name, IBinder service);

        void onServiceDisconnected(ComponentName name);
    }

    Throwable mCreationPoint;

    private final IServiceConnectStatus mListener;
    private volatile CountDownLatch mConnected = new CountDownLatch(1);
    private volatile IBinder mBinder;

    public TrackableServiceConnection(IServiceConnectStatus listener) {
        mListener = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mBinder = service;
        mConnected.countDown();
        if (mListener != null) {
            mListener.onServiceConnected(name, service);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mBinder = null;
        if (mConnected.getCount() == 0) {
            mConnected = new CountDownLatch(1);
        }
        if (mListener != null) {
            mListener.onServiceDisconnected(name);
        }
    }

    /**
     * Blocks until the service is connected and returns its binder; throws TimeoutException when
     * that takes longer than timeoutMillis.
     */
    public IBinder waitUntilConnected(long timeoutMillis) throws TimeoutException, InterruptedException {
        if (!mConnected.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
            throw new TimeoutException("Service not connected within " + timeoutMillis + " ms");
        }
        return mBinder;
    }
}
