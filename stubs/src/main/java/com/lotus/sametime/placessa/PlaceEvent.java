/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: something that happened in a place.
 */
package com.lotus.sametime.placessa;

public class PlaceEvent {

   private Place _place;
   private int _activityType;
   private MyActivity _myActivity;

   PlaceEvent(Place place, int activityType, MyActivity myActivity) {
      _place = place;
      _activityType = activityType;
      _myActivity = myActivity;
   }

   public Place getPlace() {
      return _place;
   }

   public int getActivityType() {
      return _activityType;
   }

   /**
    * The server application's own activity, when that is what was added; else null.
    */
   public MyActivity getMyActivity() {
      return _myActivity;
   }
}
