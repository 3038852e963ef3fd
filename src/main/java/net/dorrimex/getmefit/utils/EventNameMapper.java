/*
 * Maps an event display name to an EventVenue by comparing it, in a fixed order, with localized
 * string resources. The first resource that matches decides the result. A null name and a name
 * with no matching resource both return null.
 */
package net.dorrimex.getmefit.utils;

import android.content.Context;

import net.dorrimex.getmefit.R;
import net.dorrimex.getmefit.utils.EventConstants.EventVenue;

public class EventNameMapper {

    /**
     * The strings are resolved through the given Context, so the match follows the device's
     * current locale resources.
     */
    public static EventVenue getEventVenue(String eventName, Context context) {
        if (eventName == null) {
            return null;
        }
        if (StringUtils.equalsNullSafe(eventName, context.getString(R.string.event_name_makeover_2019))) {
            return EventVenue.MAKE_OVER;
        }
        if (StringUtils.equalsNullSafe(eventName, context.getString(R.string.event_name_mg_nigdi_2018))) {
            return EventVenue.MG_NIGDI;
        }
        if (StringUtils.equalsNullSafe(eventName, context.getString(R.string.event_name_sports_nursery_pyc))) {
            return EventVenue.SPORTS_NURSERY_PYC;
        }
        if (StringUtils.equalsNullSafe(eventName, context.getString(R.string.event_name_sports_nursery_nigdi))) {
            return EventVenue.SPORTS_NURSERY_NIGDI;
        }
        if (StringUtils.equalsNullSafe(eventName, context.getString(R.string.event_name_sports_nursery_sanas_ground))) {
            return EventVenue.SPORTS_NURSERY_SANAS_GROUND;
        }
        if (StringUtils.equalsNullSafe(eventName, context.getString(R.string.event_name_sports_nursery_warje))) {
            return EventVenue.SPORTS_NURSERY_WARJE;
        }
        if (StringUtils.equalsNullSafe(eventName, context.getString(R.string.event_name_sports_nursery_solapur))) {
            return EventVenue.SPORTS_NURSERY_SOLAPUR;
        }

        // Unknown names fall through to null, so callers must handle a missing venue.
        return null;
    }
}
