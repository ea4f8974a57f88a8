package com.solletor.compass;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps a short history of saved places.
 */
class PlaceHistory {

    /**
     * Oldest place first, newest last. addPlace keeps a list of five or fewer at five or fewer.
     */
    private final List<Place> places = new LinkedList<>();
    /**
     * Index of the newest place, or -1 when the list is empty.
     */
    private int lastIndex;
    private ChangeListener listener;

    PlaceHistory() {
        clear();
    }

    private void clear() {
        places.clear();
        lastIndex = -1;
        notifyChanged();
    }

    /**
     * Reads in write() order: count, places, then lastIndex. No listener is notified.
     */
    PlaceHistory(DataInput in) throws IOException {
        int total = in.readInt();
        for (int i = 0; i < total; i++) {
            places.add(new Place(in));
        }
        lastIndex = in.readInt();
    }

    private void notifyChanged() {
        //Notify any registered change listener.
        final ChangeListener l = listener;
        if (l != null) {
            l.onChanged();
        }
    }

    List<Place> getPlaces() {
        return places;
    }

    void removePlace(int index){
        places.remove(index);
        // After any removal this points at the last entry, or -1 once the list is empty.
        lastIndex = places.size() - 1;
        notifyChanged();
    }


    void write(DataOutput out) throws IOException {
        out.writeInt(places.size());
        for (Place l : places) {
            l.write(out);
        }
        out.writeInt(lastIndex);
    }


    interface ChangeListener {
        void onChanged();
    }

    public void addPlace(String name, double latitude, double longitude) {  // Add new location to history
        // An entry with an equal name is taken out, so the new coordinates replace it at the end
        // of the list.
        for(int i = 0; i < places.size(); i++) {

            if(places.get(i).getName().equals(name)){
                places.remove(i); // Remove needed place, so it can be added again at the end
            }

        }

        // For example, with places A to E, adding F drops A and leaves B to F; re-adding C drops
        // nothing, since C was taken out above.
        if(places.size() >= 5){
            places.remove(0); // Removing first one to input a new one, as it's 5th one
        }

            places.add(new Place(name, latitude, longitude)); // Add that place at the end
            lastIndex = places.size() - 1; // Input that place as the latest place for navigation
            notifyChanged();
    }

}
