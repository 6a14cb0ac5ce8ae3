/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a change of a login's status.
 */
package com.lotus.sametime.community;

import com.lotus.sametime.core.types.STUserStatus;

public class MyStatusEvent {

   private STUserStatus _status;

   MyStatusEvent(STUserStatus status) {
      _status = status;
   }
}
