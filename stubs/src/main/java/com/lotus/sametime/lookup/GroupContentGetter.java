/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: queries the members of a group of the community's directory.
 */
package com.lotus.sametime.lookup;

import com.lotus.sametime.community.CommunityServer;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STGroup;
import com.lotus.sametime.core.types.STObject;

import java.util.Vector;

public class GroupContentGetter {

   private STSession _session;
   private Vector _listeners = new Vector();

   GroupContentGetter(STSession session) {
      _session = session;
   }

   public void addGroupContentListener(GroupContentListener listener) {
      _listeners.addElement(listener);
   }

   public void removeGroupContentListener(GroupContentListener listener) {
      _listeners.removeElement(listener);
   }

   /**
    * The users and groups of the group; a group unknown to the directory fails.
    */
   public void queryGroupContent(final STGroup group) {
      _session.dispatch(() -> {
         STObject[] content = CommunityServer.getCommunity().getGroupContent(group.getId().getId());
         GroupContentEvent event = new GroupContentEvent(content);
         Object[] listeners = _listeners.toArray();
         for (int i = 0; i < listeners.length; i++) {
            if (content == null) {
               ((GroupContentListener)listeners[i]).queryGroupContentFailed(event);
            }
            else {
               ((GroupContentListener)listeners[i]).groupContentQueried(event);
            }
         }
      });
   }
}
