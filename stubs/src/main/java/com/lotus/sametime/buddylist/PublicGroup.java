/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a group of the community in a buddy list; its users are the community's.
 */
package com.lotus.sametime.buddylist;

import com.lotus.sametime.core.types.STGroup;
import com.lotus.sametime.core.types.STId;

public class PublicGroup extends STGroup implements BLGroup {

   private boolean _open;

   public PublicGroup(STId id, String name, String desc, boolean open) {
      super(id, name, desc);
      _open = open;
   }

   public boolean getGroupOpenStatus() {
      return _open;
   }

   public void setGroupOpenStatus(boolean open) {
      _open = open;
   }
}
