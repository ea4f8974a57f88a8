/*
 * A named latitude/longitude pair that serializes itself. write emits the name, latitude and
 * longitude in that order, and the DataInput constructor reads them back in the same order, so the
 * two must always change together.
 */
package com.solletor.compass;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

/**
 * A place to be kept for later reference.
 */
public class Place {

    private String name;  // Name of the place
    private double latitude;
    private double longitude;


    /**
     * Throws EOFException if the stream ends before all three fields have been read.
     */
    Place(DataInput in) throws IOException {
        name = in.readUTF();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    Place(String name, double latitude, double longitude) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    void write(DataOutput out) throws IOException {
        out.writeUTF(name);
        out.writeDouble(latitude);
        out.writeDouble(longitude);
    }

    double getLatitude() {
        return latitude;
    }

    double getLongitude() {
        return longitude;
    }

    @Override
    public String toString() {
        return name;
    }
}
