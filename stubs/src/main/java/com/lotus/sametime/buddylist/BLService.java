/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the buddy-list service.
 */
package com.lotus.sametime.buddylist;

public interface BLService {

   void addBLServiceListener(BLServiceListener listener);

   String buddyListToString(BL buddyList);

   /**
    * Throws IllegalArgumentException on text it cannot read.
    */
   BL stringToBuddyList(String text);
}
