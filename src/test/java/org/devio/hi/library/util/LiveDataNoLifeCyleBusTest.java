/*
 * Subscribes through LiveDataNoLifeCyleBus for an owner that is only CREATED. It checks that a
 * value posted after observe arrives and one posted before it does not, then that removeObservers
 * stops delivery. Each postValue is followed by idling Robolectric's main looper so the post is
 * delivered before the next step runs.
 */
package org.devio.hi.library.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LiveDataNoLifeCyleBusTest {

    /**
     * LifecycleOwner whose state the test sets by hand through its LifecycleRegistry.
     */
    private static class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void deliversPostedValuesToAStoppedOwnerButNotEarlierOnes() {
        Owner owner = new Owner();
        // A plain LiveData observer stays inactive below STARTED, so any delivery to this owner
        // comes from the bus's own handling.
        owner.registry.setCurrentState(Lifecycle.State.CREATED); // created, not started
        List<String> got = new ArrayList<>();

        LiveDataNoLifeCyleBus.get().with("connectnotify-test", String.class).postValue("before");
        shadowOf(Looper.getMainLooper()).idle();
        LiveDataNoLifeCyleBus.get().with("connectnotify-test", String.class).observe(owner, got::add);
        shadowOf(Looper.getMainLooper()).idle();
        LiveDataNoLifeCyleBus.get().with("connectnotify-test", String.class).postValue("2");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Collections.singletonList("2"), got);

        LiveDataNoLifeCyleBus.get().with("connectnotify-test", String.class).removeObservers(owner);
        LiveDataNoLifeCyleBus.get().with("connectnotify-test", String.class).postValue("3");
        shadowOf(Looper.getMainLooper()).idle();

        // Still only "2": "3" was posted after the owner's observers were removed.
        assertEquals(Collections.singletonList("2"), got);
    }
}
