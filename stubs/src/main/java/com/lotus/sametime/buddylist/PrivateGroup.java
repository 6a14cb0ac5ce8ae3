/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a group of a buddy list that holds its own users.
 */
package com.lotus.sametime.buddylist;

import java.util.Vector;

public class PrivateGroup implements BLGroup {

   String _id;
   String _name;
   String _desc;
   boolean _open;
   Vector _users;

   public PrivateGroup(String id, String name, String desc, boolean open, Vector users) {
      _id = id;
      _name = name;
      _desc = desc;
      _open = open;
      _users = users;
   }

   public String getName() {
      return _name;
   }

   public void setName(String name) {
      _name = name;
   }

   public boolean getGroupOpenStatus() {
      return _open;
   }

   public void setGroupOpenStatus(boolean open) {
      _open = open;
   }

   /**
    * The group's own vector of STUser.
    */
   public Vector getUsersInGroup() {
      return _users;
   }

   public void removeUser(BLUser user) {
      _users.removeElement(user);
   }
}
