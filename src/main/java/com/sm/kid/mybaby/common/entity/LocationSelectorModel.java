/*
 * Serializable bean for one place chosen in the picker. Its fields are only strings and doubles,
 * so the whole object serializes.
 */
package com.sm.kid.mybaby.common.entity;

import java.io.Serializable;

/**
 * One place offered by the location picker: its name, address and position.
 */
public class LocationSelectorModel implements Serializable {

    private static final long serialVersionUID = 8305924173640385721L;

    /**
     * Name and address stay null until they are set.
     */
    private String placeName;
    private String placeAddress;
    /**
     * Coordinates are plain doubles with no range check. An unset pair stays at 0.0, 0.0, which
     * cannot be told apart from a real point there.
     */
    private double latitude;
    private double longitude;

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public String getPlaceAddress() {
        return placeAddress;
    }

    public void setPlaceAddress(String placeAddress) {
        this.placeAddress = placeAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
