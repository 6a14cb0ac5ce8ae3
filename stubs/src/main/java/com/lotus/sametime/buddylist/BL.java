/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a buddy list.
 */
package com.lotus.sametime.buddylist;

import java.util.Vector;

public class BL {

   private Vector _groups = new Vector();

   /**
    * The list's own vector of BLGroup, in order.
    */
   public Vector getblGroups() {
      return _groups;
   }

   public void addGroup(BLGroup group) {
      _groups.addElement(group);
   }

   public void removeGroup(BLGroup group) {
      _groups.removeElement(group);
   }
}
