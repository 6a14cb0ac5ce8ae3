/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a place of the community, as one server application sees it.
 */
package com.lotus.sametime.placessa;

import com.lotus.sametime.core.comparch.STSession;

import java.util.Vector;

/**
 * Its events come on the dispatcher thread of the server application's session. A listener
 * added to the place hears of each activity the place already has.
 */
public class Place {

   private STSession _session;
   private PlaceInfo _info;
   private Vector _activities = new Vector();
   private Vector _listeners = new Vector();

   public Place(STSession session, PlaceInfo info) {
      _session = session;
      _info = info;
   }

   public String getName() {
      return _info.getName();
   }

   public PlaceInfo getPlaceInfo() {
      return _info;
   }

   public synchronized void addPlaceListener(PlaceListener listener) {
      _listeners.addElement(listener);
      tell(new Object[] {listener}, _activities.toArray(), false);
   }

   /**
    * The community adds an activity of another client.
    */
   public synchronized void addActivity(int activityType) {
      _activities.addElement(Integer.valueOf(activityType));
      tell(_listeners.toArray(), new Object[] {Integer.valueOf(activityType)}, false);
   }

   /**
    * The community closes the place.
    */
   public synchronized void leave() {
      // one event for each listener, with no activity
      tell(_listeners.toArray(), new Object[] {Integer.valueOf(0)}, true);
   }

   private void tell(final Object[] listeners, final Object[] activities, final boolean left) {
      _session.dispatch(() -> {
         for (int i = 0; i < listeners.length; i++) {
            for (int j = 0; j < activities.length; j++) {
               PlaceEvent event = new PlaceEvent(this, ((Integer)activities[j]).intValue(), null);
               if (left) {
                  ((PlaceListener)listeners[i]).placeLeft(event);
               }
               else {
                  ((PlaceListener)listeners[i]).activityAdded(event);
               }
            }
         }
      });
   }
}
