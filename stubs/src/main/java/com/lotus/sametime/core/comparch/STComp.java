/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the base of the components.
 */
package com.lotus.sametime.core.comparch;

public class STComp {

   protected STSession _session;

   public STComp(STSession session) throws DuplicateObjectException {
      _session = session;
      session.addComp(this);
   }
}
