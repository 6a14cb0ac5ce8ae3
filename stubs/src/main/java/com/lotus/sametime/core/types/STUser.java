/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a user.
 */
package com.lotus.sametime.core.types;

public class STUser extends STObject {

   protected String _nickName;

   /**
    * The nickname starts as the name.
    */
   public STUser(STId id, String name, String desc) {
      super(id, name, desc);
      _nickName = name;
   }

   public String getNickName() {
      return _nickName;
   }
}
