/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the listener of a resolver.
 */
package com.lotus.sametime.lookup;

public interface ResolveListener {

   void resolved(ResolveEvent event);

   void resolveConflict(ResolveEvent event);

   void resolveFailed(ResolveEvent event);
}
