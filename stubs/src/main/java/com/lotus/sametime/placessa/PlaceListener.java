/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the listener of a place.
 */
package com.lotus.sametime.placessa;

public interface PlaceListener {

   void activityAdded(PlaceEvent event);

   void placeLeft(PlaceEvent event);
}
