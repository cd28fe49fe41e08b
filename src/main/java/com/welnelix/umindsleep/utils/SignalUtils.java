/*
 * Reduces chart point lists through LTAlgorithm and picks a downsampling factor from a length. It
 * also maps a battery level and a signal strength to icon resource ids, returning 0 when no icon
 * applies.
 */
package com.welnelix.umindsleep.utils;

import com.welnelix.lttb.Event;
import com.welnelix.lttb.LTAlgorithm;
import com.welnelix.umindsleep.R;
import com.welnelix.viewlibs.model.PointModel;

import java.util.ArrayList;
import java.util.List;

public class SignalUtils
{
    /**
     * Each point becomes an Event whose time is its list index, so the events the algorithm keeps
     * identify the original PointModel instances; the result holds those same objects in the
     * algorithm's order.
     */
    public static List<PointModel> downSample(List<PointModel> data, int threshold)
    {
        List<Event> events = new ArrayList<>();
        for (int i = 0; i < data.size(); i++)
        {
            PointModel temp = data.get(i);
            events.add(new Event(i, temp.data));
        }
        LTAlgorithm sampling = new LTAlgorithm();
        List<Event> resultEvents = sampling.process(events, threshold);
        List<PointModel> result = new ArrayList<>();
        for (int i = 0; i < resultEvents.size(); i++)
        {
            Event temp = resultEvents.get(i);
            // The cast back to int is valid only because each time value was set to a list index
            // above.
            result.add(data.get((int) temp.getTime()));
        }
        return result;
    }

    /**
     * Returns the smallest factor f in the table with length <= f * density. For example, with
     * length 1000 and density 300 the products 300, 600 and 900 are too small and 1500 fits, so
     * the result is 5; lengths beyond 30 * density also return 30.
     */
    public static int calcDown(int length, int density)
    {
        int[] level = new int[]{1, 2, 3, 5, 6, 10, 15, 30};
        for (int aLevel : level)
        {
            if (length <= aLevel * density)
            {
                return aLevel;
            }
        }
        return 30;
    }

    /**
     * The upper bounds are exclusive, so exactly 75 gives icon_battery_3 and exactly 0 gives
     * icon_battery_1; negative values return 0.
     */
    public static int getBatteryId(float power)
    {
        int iconId;
        if (power > 75)
        {
            iconId = R.mipmap.icon_battery_4;
        }
        else if (power > 50)
        {
            iconId = R.mipmap.icon_battery_3;
        }
        else if (power > 25)
        {
            iconId = R.mipmap.icon_battery_2;
        }
        else if (power >= 0)
        {
            iconId = R.mipmap.icon_battery_1;
        }
        else
        {
            iconId = 0;
        }
        return iconId;
    }

    /**
     * Exactly -80 gives icon_signal_2; a strength of 0 or more returns 0.
     */
    public static int getRssiId(int strength)
    {
        int iconId;
        if (strength < -80)
        {
            iconId = R.mipmap.icon_signal_1;
        }
        else if (strength < -60)
        {
            iconId = R.mipmap.icon_signal_2;
        }
        else if (strength < 0)
        {
            iconId = R.mipmap.icon_signal_3;
        }
        else
        {
            iconId = 0;
        }
        return iconId;
    }
}
