/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: an activity in a place.
 */
package com.lotus.sametime.placessa;

public class Activity {

   private Place _place;

   Activity(Place place) {
      _place = place;
   }

   public Place getPlace() {
      return _place;
   }
}
