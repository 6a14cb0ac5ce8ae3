/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the listener of a login.
 */
package com.lotus.sametime.community;

public interface LoginListener {

   void loggedIn(LoginEvent event);

   void loggedOut(LoginEvent event);
}
