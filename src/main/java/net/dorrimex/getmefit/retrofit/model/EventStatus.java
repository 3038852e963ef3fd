/*
 * Reads two server flags as strings and turns each into a boolean that is true only when the
 * string compares equal to "1" through StringUtils.equalsNullSafe.
 */
package net.dorrimex.getmefit.retrofit.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import net.dorrimex.getmefit.utils.StringUtils;

public class EventStatus implements Serializable {
    @SerializedName(value = "is_payment_done")
    private String isPaymentDone;

    @SerializedName(value = "has_event_started")
    private String hasEventStarted;

    public EventStatus() {}

    /**
     * Values such as "true" or "01" do not count as set, because only the exact string "1"
     * matches.
     */
    public boolean isPaymentDone(){
        return StringUtils.equalsNullSafe(isPaymentDone,"1");
    }

    public boolean hasEventStarted() {
        return StringUtils.equalsNullSafe(hasEventStarted,"1");
    }
}
