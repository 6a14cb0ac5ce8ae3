/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the ID of a user or group.
 */
package com.lotus.sametime.core.types;

public class STId {

   private String _id;
   private String _communityName;

   public STId(String id, String communityName) {
      _id = id;
      _communityName = communityName;
   }

   public String getId() {
      return _id;
   }
}
