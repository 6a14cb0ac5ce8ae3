/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the user of a login.
 */
package com.lotus.sametime.core.types;

/**
 * The name is the login name; the display name is the user's name in the directory.
 */
public class STUserInstance {

   private String _name;
   private String _displayName;

   public STUserInstance(String name, String displayName) {
      _name = name;
      _displayName = displayName;
   }

   public String getName() {
      return _name;
   }

   public String getDisplayName() {
      return _displayName;
   }
}
