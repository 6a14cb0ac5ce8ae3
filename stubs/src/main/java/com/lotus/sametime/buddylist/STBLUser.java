/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a user of the community in a buddy list.
 */
package com.lotus.sametime.buddylist;

import com.lotus.sametime.core.types.STId;
import com.lotus.sametime.core.types.STUser;

public class STBLUser extends STUser implements BLUser {

   public STBLUser(STId id, String name, String desc, String nickName) {
      super(id, name, desc);
      _nickName = nickName;
   }

   public void setNickName(String nickName) {
      _nickName = nickName;
   }
}
