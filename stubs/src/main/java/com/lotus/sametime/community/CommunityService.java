/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the login of a session.
 */
package com.lotus.sametime.community;

public interface CommunityService {

   /**
    * Null when the session is not logged in.
    */
   Login getLogin();

   boolean isLoggedIn();
}
