/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the lookup component.
 */
package com.lotus.sametime.lookup;

import com.lotus.sametime.core.comparch.DuplicateObjectException;
import com.lotus.sametime.core.comparch.STComp;
import com.lotus.sametime.core.comparch.STSession;

/**
 * Resolvers here drop onlyUnique and exhaustive, which the Sametime toolkit's LookupComp honors.
 */
public class LookupComp extends STComp implements LookupService {

   public static final String COMP_NAME = "com.lotus.sametime.lookup.LookupComp";

   public LookupComp(STSession session) throws DuplicateObjectException {
      super(session);
   }

   public Resolver createResolver(boolean onlyUnique, boolean exhaustive, boolean resolveUsers, boolean resolveGroups) {
      return new Resolver(_session, resolveUsers, resolveGroups);
   }

   public GroupContentGetter createGroupContentGetter() {
      return new GroupContentGetter(_session);
   }
}
