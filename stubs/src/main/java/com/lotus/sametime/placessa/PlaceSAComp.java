/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the component through which a server application gets its activity in places.
 */
package com.lotus.sametime.placessa;

import com.lotus.sametime.core.comparch.DuplicateObjectException;
import com.lotus.sametime.core.comparch.STComp;
import com.lotus.sametime.core.comparch.STSession;

import java.util.Vector;

/**
 * When the community gives the server application its activity in a place, the listeners get
 * activityAdded with that MyActivity.
 */
public class PlaceSAComp extends STComp {

   public static final String COMP_NAME = "com.lotus.sametime.placessa.PlaceSAComp";

   private Vector _listeners = new Vector();

   public PlaceSAComp(STSession session) throws DuplicateObjectException {
      super(session);
   }

   public void addPlaceListener(PlaceListener listener) {
      _listeners.addElement(listener);
   }

   /**
    * Called by the community for each place opened while the server application is logged in.
    */
   public void giveActivity(final Place place) {
      final Object[] listeners = _listeners.toArray();
      _session.dispatch(() -> {
         PlaceEvent event = new PlaceEvent(place, 0, new MyActivity(place));
         for (int i = 0; i < listeners.length; i++) {
            ((PlaceListener)listeners[i]).activityAdded(event);
         }
      });
   }
}
