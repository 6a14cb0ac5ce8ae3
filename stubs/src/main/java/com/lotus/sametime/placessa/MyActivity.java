/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the server application's own activity in a place.
 */
package com.lotus.sametime.placessa;

public class MyActivity extends Activity {

   MyActivity(Place place) {
      super(place);
   }
}
