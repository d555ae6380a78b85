/*
 * Checks an intent-extra injector on the launcher activity, a Kotlin pair builder and a few shared
 * constants. The injector test builds MainActivity from an intent carrying connection params,
 * clears the field, and checks that inject alone restores it, clears it when the extra is missing,
 * and rejects other targets.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.telbenex.diagnostictool.MainActivity;
import com.telbenex.diagnostictool.ble.BleConnetDeviceParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;

/**
 * The app's standalone pieces of app.util and app.tuple. MainActivity's route extras are injected
 * by ARouter's generated MainActivity$$ARouter$$Autowired; ActivityInjector does the same job under
 * its own name when called.
 */
@RunWith(RobolectricTestRunner.class)
public class StandaloneUtilsTest {

    @Test
    public void injectorSetsTheConnectionParams() {
        // A null BLE device is enough, since only object identity is checked below.
        BleConnetDeviceParams params = new BleConnetDeviceParams((com.clj.fastble.data.BleDevice) null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("deviceParams", (android.os.Parcelable) params);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).create().get();
        // Cleared first, so the assertion below shows that the injector set the field, not the
        // activity's own start-up.
        main.bleConnetParams = null;
        new ActivityInjector().inject(main);
        assertSame(params, main.bleConnetParams);

        // An intent without the extra makes inject write null, so a stale value does not survive.
        main.setIntent(new Intent());
        new ActivityInjector().inject(main);
        assertNull(main.bleConnetParams);
        try {
            // Any target other than MainActivity fails the cast with ClassCastException.
            new ActivityInjector().inject(new Object());
            fail("another target is injected");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void pairsAndConstants() {
        // The builder is a Kotlin function value invoked with two arguments; a null second element
        // is kept as given.
        Pair<Object, Object> pair = app.tuple.PairBuilderKt.getPairBuilder().invoke("a", null);
        assertEquals("a", pair.getFirst());
        assertNull(pair.getSecond());
        // the codes share values across names, as ProtocolCodes says
        assertEquals(ProtocolCodes.protocolA, ProtocolCodes.protocolC1);
        assertEquals(ProtocolCodes.protocolA, ProtocolCodes.protocolLowerW2);
        assertEquals("1.6.12", BuildInfo.VERSION_NAME);
        assertEquals(98, BuildInfo.VERSION_CODE);
    }
}
