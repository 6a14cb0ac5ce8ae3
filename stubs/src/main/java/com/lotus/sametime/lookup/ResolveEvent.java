/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the answer to a resolve.
 */
package com.lotus.sametime.lookup;

import com.lotus.sametime.core.types.STObject;

public class ResolveEvent {

   private STObject[] _resolvedList;

   ResolveEvent(STObject[] resolvedList) {
      _resolvedList = resolvedList;
   }

   /**
    * The first match, null when there is none.
    */
   public STObject getResolved() {
      return (_resolvedList.length > 0) ? _resolvedList[0] : null;
   }

   public STObject[] getResolvedList() {
      return _resolvedList;
   }
}
