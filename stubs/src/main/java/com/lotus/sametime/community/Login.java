/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a login and its presence status.
 */
package com.lotus.sametime.community;

import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STUserInstance;
import com.lotus.sametime.core.types.STUserStatus;

import java.util.Vector;

/**
 * A login starts with status type 32 and an empty text.
 */
public class Login {

   private STSession _session;
   private STUserInstance _userInstance;
   private STUserStatus _status = new STUserStatus((short)32, 0, "");
   private Vector _listeners = new Vector();

   Login(STSession session, STUserInstance userInstance) {
      _session = session;
      _userInstance = userInstance;
   }

   public STUserInstance getMyUserInstance() {
      return _userInstance;
   }

   public STUserStatus getMyStatus() {
      return _status;
   }

   /**
    * The status changes at once; its listeners hear of it afterwards.
    */
   public void changeMyStatus(STUserStatus status) {
      _status = status;
      final MyStatusEvent event = new MyStatusEvent(status);
      final Object[] listeners = _listeners.toArray();
      _session.dispatch(() -> {
         for (int i = 0; i < listeners.length; i++) {
            ((MyStatusListener)listeners[i]).myStatusChanged(event);
         }
      });
   }

   public void addMyStatusListener(MyStatusListener listener) {
      _listeners.addElement(listener);
   }

   public void removeMyStatusListener(MyStatusListener listener) {
      _listeners.removeElement(listener);
   }
}
