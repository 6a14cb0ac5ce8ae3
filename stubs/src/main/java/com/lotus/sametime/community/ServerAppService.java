/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the login of a server application.
 */
package com.lotus.sametime.community;

import com.lotus.sametime.core.util.connection.Connection;

public interface ServerAppService {

   void setConnectivity(Connection[] connectivity);

   void addLoginListener(LoginListener listener);

   /**
    * Logged in when the server named is this machine, else logged out.
    */
   void loginAsServerApp(String server, short maxMessageSize, String name, int[] appNames);

   void logout();
}
