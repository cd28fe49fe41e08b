package com.welnelix.umindsleep;

import com.syrafen.sm702blesdk.baseble.AndroidBle;
import com.syrafen.sm702blesdk.baseble.Spo2Ble;
import com.syrafen.sm702blesdk.util.DataParseUtil;
import com.welnelix.umindsleep.yuyue.YDataParseUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.util.Collection;

/**
 * A job starts as in a new app process: the device SDK's singletons keep no listener of screens
 * an earlier test left open, the event bus has no subscriber and ButterKnife takes clicks again.
 * Tests of one Robolectric sandbox share these singletons, which a phone never would across starts
 * of the app; every app start in the tests calls reset() first.
 */
public final class FreshProcess {
    private FreshProcess() {
    }

    public static void reset() {
        butterknife.internal.Debounce.reset();
        clear(AndroidBle.getInstance(), "onConnectListeners");
        clear(AndroidBle.getInstance(), "updateFirmwareListenerList");
        clear(Spo2Ble.getInstance(), "spo2Listeners");
        clear(Spo2Ble.getInstance(), "onConnectListeners");
        clear(DataParseUtil.getInstance(), "listeners");
        clear(YDataParseUtil.getInstance(), "onDataListeners");
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(Object owner, String field) {
        try {
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            ((Collection<?>) f.get(owner)).clear();
        } catch (NoSuchFieldException e) {
            // this one keeps no such list
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
