package com.talberel.pangoandroid.network.responses;

import com.google.gson.annotations.SerializedName;
import com.talberel.pangoandroid.entities.ParkingActionFields;
import com.talberel.pangoandroid.entities.Promotion;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

/**
 * The answer to a parking action: the action's own fields (its answer and times), those of the
 * active car and of a second car, and the promotions sent with it.
 */
public class SendParkingActionResponse implements Serializable {

    @SerializedName("tblAnswer1")
    private ParkingActionFields data;
    @SerializedName("tblActiveCar")
    private ParkingActionFields activeCarFields;
    @SerializedName("tblActiveCar2")
    private ParkingActionFields activeCar2Fields;
    @SerializedName("tblPromotion")
    private ArrayList<Promotion> promotions;

    public ParkingActionFields getData() {
        return data;
    }

    /** The active car's fields; the action's own fields when the answer has no separate row. */
    public ParkingActionFields getActiveCarFields() {
        return activeCarFields != null ? activeCarFields : data;
    }

    public ParkingActionFields getActiveCar2Fields() {
        return activeCar2Fields;
    }

    public ArrayList<Promotion> getPromotions() {
        return promotions;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SendParkingActionResponse)) return false;
        SendParkingActionResponse that = (SendParkingActionResponse) o;
        return Objects.equals(data, that.data) && Objects.equals(activeCarFields, that.activeCarFields)
                && Objects.equals(activeCar2Fields, that.activeCar2Fields) && Objects.equals(promotions, that.promotions);
    }

    @Override
    public int hashCode() {
        return Objects.hash(data, activeCarFields, activeCar2Fields, promotions);
    }
}
