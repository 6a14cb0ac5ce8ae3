/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the members of a group.
 */
package com.lotus.sametime.lookup;

import com.lotus.sametime.core.types.STObject;

public class GroupContentEvent {

   private STObject[] _content;

   GroupContentEvent(STObject[] content) {
      _content = content;
   }

   public STObject[] getGroupContent() {
      return _content;
   }
}
