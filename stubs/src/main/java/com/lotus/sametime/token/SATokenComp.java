/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the token component.
 */
package com.lotus.sametime.token;

import com.lotus.sametime.community.CommunityServer;
import com.lotus.sametime.core.comparch.DuplicateObjectException;
import com.lotus.sametime.core.comparch.STComp;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STUser;

import java.util.Vector;

public class SATokenComp extends STComp implements SATokenService {

   public static final String COMP_NAME = "com.lotus.sametime.token.SATokenComp";

   private Vector _listeners = new Vector();

   public SATokenComp(STSession session) throws DuplicateObjectException {
      super(session);
   }

   public void addTokenServiceListener(TokenServiceListener listener) {
      _listeners.addElement(listener);
   }

   public void removeTokenServiceListener(TokenServiceListener listener) {
      _listeners.removeElement(listener);
   }

   public void generateToken(final STUser user) {
      _session.dispatch(() -> {
         Token token = CommunityServer.getCommunity().generateToken(user);
         TokenEvent event = new TokenEvent(token);
         Object[] listeners = _listeners.toArray();
         for (int i = 0; i < listeners.length; i++) {
            if (token == null) {
               ((TokenServiceListener)listeners[i]).generateTokenFailed(event);
            }
            else {
               ((TokenServiceListener)listeners[i]).tokenGenerated(event);
            }
         }
      });
   }
}
