/*
 * Tests the project's Pools factories through androidx's Pool interface. A default list pool
 * returns a released list emptied, and creates a new list when it is empty. A fixed pool of one
 * keeps only one released Item. Each Item's ReleaseGuard is marked on release and cleared on
 * acquire, so throwIfRecycled fails while the Item is released. DebugGuard is checked on its own
 * for the cause it attaches.
 */
package pool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.annotation.NonNull;
import androidx.core.util.Pools.Pool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoolsTest {

    static class Item implements Pools.Poolable {
        final ReleaseGuard guard = ReleaseGuard.create();

        @NonNull
        @Override
        public ReleaseGuard getStateVerifier() {
            return guard;
        }
    }

    @Test
    public void listsComeBackEmptyAndAreReused() {
        Pool<List<String>> pool = Pools.createDefaultListPool();
        List<String> list = pool.acquire();
        list.add("a");
        assertTrue(pool.release(list));
        List<String> again = pool.acquire();
        assertSame(list, again);
        assertTrue(again.isEmpty());
        // the pool is empty again: the factory makes a new list
        assertNotSame(list, pool.acquire());
    }

    @Test
    public void releasedObjectIsGuardedUntilAcquired() {
        // Item::new is called when the pool is empty, which is how second gets an Item while item
        // is still out.
        Pool<Item> pool = Pools.createFixedPool(1, Item::new);
        Item item = pool.acquire();
        item.getStateVerifier().throwIfRecycled();
        Item second = pool.acquire();
        assertTrue(pool.release(item));
        // a full pool keeps nothing more, but the object is still marked released
        assertFalse(pool.release(second));
        // Both the kept item and the refused second must now fail their guard.
        for (Item released : new Item[] {item, second}) {
            try {
                released.getStateVerifier().throwIfRecycled();
                fail("a released object passes its guard");
            } catch (IllegalStateException expected) {
            }
        }
        // The pool hands back the one item it kept, and acquiring clears its mark so the guard
        // passes again.
        assertSame(item, pool.acquire());
        item.getStateVerifier().throwIfRecycled();
    }

    @Test
    public void debugGuardKeepsWhereItWasReleased() {
        ReleaseGuard guard = new ReleaseGuard.DebugGuard();
        guard.setRecycled(true);
        try {
            guard.throwIfRecycled();
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getCause().getMessage().equals("Released"));
        }
        guard.setRecycled(false);
        guard.throwIfRecycled();
    }
}
