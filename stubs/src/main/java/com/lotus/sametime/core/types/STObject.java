/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a user or group of the community.
 */
package com.lotus.sametime.core.types;

public class STObject {

   private STId _id;
   private String _name;
   private String _desc;

   public STObject(STId id, String name, String desc) {
      _id = id;
      _name = name;
      _desc = desc;
   }

   public STId getId() {
      return _id;
   }

   public String getName() {
      return _name;
   }

   public String getDesc() {
      return _desc;
   }
}
