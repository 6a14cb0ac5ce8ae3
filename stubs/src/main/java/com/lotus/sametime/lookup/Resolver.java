/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: resolves names on the community's directory.
 */
package com.lotus.sametime.lookup;

import com.lotus.sametime.community.CommunityServer;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STObject;

import java.util.Vector;

/**
 * One match gives resolved, several resolveConflict with all of them, none resolveFailed.
 */
public class Resolver {

   private STSession _session;
   private boolean _users;
   private boolean _groups;
   private Vector _listeners = new Vector();

   Resolver(STSession session, boolean users, boolean groups) {
      _session = session;
      _users = users;
      _groups = groups;
   }

   public void addResolveListener(ResolveListener listener) {
      _listeners.addElement(listener);
   }

   public void removeResolveListener(ResolveListener listener) {
      _listeners.removeElement(listener);
   }

   public void resolve(final String name) {
      _session.dispatch(() -> {
         // Names are matched against the directory of the community held in this process, not sent
         // to a server as the toolkit does.
         Vector matches = CommunityServer.getCommunity().resolve(name, _users, _groups);
         STObject[] list = new STObject[matches.size()];
         matches.copyInto(list);
         ResolveEvent event = new ResolveEvent(list);
         Object[] listeners = _listeners.toArray();
         for (int i = 0; i < listeners.length; i++) {
            ResolveListener listener = (ResolveListener)listeners[i];
            if (list.length == 1) {
               listener.resolved(event);
            }
            else if (list.length > 1) {
               listener.resolveConflict(event);
            }
            else {
               listener.resolveFailed(event);
            }
         }
      });
   }
}
