/*
 * Stand-in for android.arch.lifecycle:livedata-core 1.1 (not served by the registry): only what
 * the Support Library 28 loader classes call. Values are set and delivered on the main thread;
 * an observer gets them while its owner is at least STARTED.
 */
package android.arch.lifecycle;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public abstract class LiveData<T> {
    private final LinkedHashMap<Observer<? super T>, ObserverWrapper> mObservers = new LinkedHashMap<>();
    private int mActiveCount = 0;
    private int mVersion = 0;
    private T mData;

    private class ObserverWrapper implements GenericLifecycleObserver {
        final LifecycleOwner mOwner;
        final Observer<? super T> mObserver;
        boolean mActive;
        int mLastVersion = -1;

        ObserverWrapper(LifecycleOwner owner, Observer<? super T> observer) {
            mOwner = owner;
            mObserver = observer;
        }

        @Override
        public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (mOwner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                removeObserver(mObserver);
                return;
            }
            activeStateChanged(mOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED));
        }

        void activeStateChanged(boolean active) {
            if (active == mActive) {
                return;
            }
            mActive = active;
            mActiveCount += active ? 1 : -1;
            if (active && mActiveCount == 1) {
                onActive();
            }
            if (!active && mActiveCount == 0) {
                onInactive();
            }
            if (active) {
                considerNotify(this);
            }
        }
    }

    private void considerNotify(ObserverWrapper wrapper) {
        if (wrapper.mActive && mVersion > 0 && wrapper.mLastVersion < mVersion) {
            wrapper.mLastVersion = mVersion;
            wrapper.mObserver.onChanged(mData);
        }
    }

    /**
     * Unlike LiveData, which throws IllegalStateException off the main thread and
     * IllegalArgumentException when one observer is added with a different owner, this stub checks
     * no thread and silently ignores any repeated observer.
     */
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED
                || mObservers.containsKey(observer)) {
            return;
        }
        ObserverWrapper wrapper = new ObserverWrapper(owner, observer);
        mObservers.put(observer, wrapper);
        owner.getLifecycle().addObserver(wrapper);
    }

    public void removeObserver(Observer<? super T> observer) {
        ObserverWrapper removed = mObservers.remove(observer);
        if (removed != null) {
            removed.mOwner.getLifecycle().removeObserver(removed);
            removed.activeStateChanged(false);
        }
    }

    /**
     * Unlike LiveData's setValue, no main-thread check is made here.
     */
    protected void setValue(T value) {
        mVersion++;
        mData = value;
        for (ObserverWrapper wrapper : new ArrayList<>(mObservers.values())) {
            considerNotify(wrapper);
        }
    }

    public T getValue() {
        return mData;
    }

    protected void onActive() {
    }

    protected void onInactive() {
    }

    public boolean hasObservers() {
        return !mObservers.isEmpty();
    }

    public boolean hasActiveObservers() {
        return mActiveCount > 0;
    }
}
