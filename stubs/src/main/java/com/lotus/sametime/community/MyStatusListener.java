/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the listener of a login's status.
 */
package com.lotus.sametime.community;

public interface MyStatusListener {

   void myStatusChanged(MyStatusEvent event);
}
