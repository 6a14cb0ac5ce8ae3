/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the awareness component.
 */
package com.lotus.sametime.awareness;

import com.lotus.sametime.core.comparch.DuplicateObjectException;
import com.lotus.sametime.core.comparch.STComp;
import com.lotus.sametime.core.comparch.STSession;

public class AwarenessComp extends STComp implements AwarenessService {

   public AwarenessComp(STSession session) throws DuplicateObjectException {
      super(session);
   }
}
