/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a place listener that does nothing until overridden.
 */
package com.lotus.sametime.placessa;

public class PlaceAdapter implements PlaceListener {

   public void activityAdded(PlaceEvent event) {
   }

   public void placeLeft(PlaceEvent event) {
   }
}
