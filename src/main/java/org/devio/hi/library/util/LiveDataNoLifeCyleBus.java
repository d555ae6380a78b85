package org.devio.hi.library.util;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An event bus of channels, one per key: with(key, type) returns the same channel for a key every
 * time. Unlike plain LiveData, an observer added with observe(owner, observer) gets every value
 * posted after it was added whatever state its owner is in (stopped or paused too), until the
 * owner is destroyed or removeObservers(owner) is called. A value posted before an observer was
 * added is not replayed to it.
 */
public final class LiveDataNoLifeCyleBus {

    private static final LiveDataNoLifeCyleBus INSTANCE = new LiveDataNoLifeCyleBus();

    private final Map<String, BusLiveData<Object>> bus = new HashMap<>();

    private LiveDataNoLifeCyleBus() {
    }

    public static LiveDataNoLifeCyleBus get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> BusLiveData<T> with(String key, Class<T> type) {
        BusLiveData<Object> liveData = bus.get(key);
        if (liveData == null) {
            liveData = new BusLiveData<>();
            bus.put(key, liveData);
        }
        return (BusLiveData<T>) (BusLiveData<?>) liveData;
    }

    public static class BusLiveData<T> extends MutableLiveData<T> {

        /** Counts the values set; an observer only gets values counted after it was added. */
        private int version = 0;

        private final List<OwnedObserver> owned = new ArrayList<>();

        @Override
        public void setValue(T value) {
            version++;
            super.setValue(value);
        }

        @Override
        public void observe(@NonNull LifecycleOwner owner, @NonNull Observer<? super T> observer) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                return;
            }
            OwnedObserver wrapper = new OwnedObserver(owner, observer);
            owned.add(wrapper);
            owner.getLifecycle().addObserver(wrapper);
            super.observeForever(wrapper);
        }

        @Override
        public void observeForever(@NonNull Observer<? super T> observer) {
            super.observeForever(new NewValuesObserver(observer));
        }

        @Override
        public void removeObserver(@NonNull Observer<? super T> observer) {
            Iterator<OwnedObserver> it = owned.iterator();
            while (it.hasNext()) {
                OwnedObserver wrapper = it.next();
                if (wrapper == observer || wrapper.observer == observer) {
                    it.remove();
                    wrapper.owner.getLifecycle().removeObserver(wrapper);
                    super.removeObserver(wrapper);
                    return;
                }
            }
            if (observer instanceof BusLiveData.NewValuesObserver) {
                super.removeObserver(observer);
                return;
            }
            // an observer added with observeForever sits in a NewValuesObserver
            super.removeObserver(new NewValuesObserver(observer));
        }

        @Override
        public void removeObservers(@NonNull LifecycleOwner owner) {
            for (OwnedObserver wrapper : new ArrayList<>(owned)) {
                if (wrapper.owner == owner) {
                    removeObserver(wrapper);
                }
            }
            super.removeObservers(owner);
        }

        private class NewValuesObserver implements Observer<T> {
            final Observer<? super T> observer;
            private final int startVersion = version;

            NewValuesObserver(Observer<? super T> observer) {
                this.observer = observer;
            }

            @Override
            public void onChanged(T value) {
                if (version > startVersion) {
                    observer.onChanged(value);
                }
            }

            // equal to another NewValuesObserver of the same observer, so removeObserver finds it
            @Override
            public boolean equals(Object o) {
                return o instanceof BusLiveData.NewValuesObserver
                        && ((BusLiveData<?>.NewValuesObserver) o).observer == observer;
            }

            @Override
            public int hashCode() {
                return System.identityHashCode(observer);
            }
        }

        private class OwnedObserver extends NewValuesObserver implements LifecycleEventObserver {
            final LifecycleOwner owner;

            OwnedObserver(LifecycleOwner owner, Observer<? super T> observer) {
                super(observer);
                this.owner = owner;
            }

            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    removeObserver(this);
                }
            }

            @Override
            public boolean equals(Object o) {
                return this == o;
            }

            @Override
            public int hashCode() {
                return System.identityHashCode(this);
            }
        }
    }
}
