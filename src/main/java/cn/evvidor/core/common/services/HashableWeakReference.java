package cn.evvidor.core.common.services;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

/**
 * A weak reference usable as a map key: its hash is the referent's identity hash taken at
 * creation (so it stays the same after the referent is collected), and two references are equal
 * when they are the same reference or point to the same live object.
 */
public class HashableWeakReference<T> extends WeakReference<T> {
    private final int hash;

    public HashableWeakReference(T referent) {
        super(referent);
        hash = System.identityHashCode(referent);
    }

    public HashableWeakReference(T referent, ReferenceQueue<? super T> queue) {
        super(referent, queue);
        hash = System.identityHashCode(referent);
    }

    @Override
    public int hashCode() {
        return hash;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HashableWeakReference)) {
            return false;
        }
        Object mine = get();
        return mine != null && mine == ((HashableWeakReference<?>) o).get();
    }
}
