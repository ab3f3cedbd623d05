package com.welrora.welrora.UtilsAeroSell.P01and02;

import java.util.ArrayList;

import ru.cyvatix.core.search_airports.object.PlaceData;

/**
 * A list of places without two entries of the same IATA code. Not generic on purpose: Gson reads
 * the element type (PlaceData) from the superclass.
 */
public class ArrayListUnique extends ArrayList<PlaceData> {

    public ArrayListUnique() {
    }

    /**
     * A place whose code is already in the list is not added again.
     */
    @Override
    public boolean add(PlaceData placeData) {
        // One scan per add. Only add(E) checks; addAll and add at an index do not.
        for (PlaceData item : this) {
            // A place without a code is always added and never blocks another.
            if (item.getIata() != null && item.getIata().equals(placeData.getIata())) {
                return false;
            }
        }
        return super.add(placeData);
    }
}
