/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the login of a user through a server application.
 */
package com.lotus.sametime.community;

import java.net.InetAddress;

public interface LightLoginService {

   void setLoginType(short loginType);

   void addLoginListener(LoginListener listener);

   /**
    * Logged in when the server application is and the token was generated for the login name,
    * else logged out.
    */
   void loginByToken(String loginName, String tokenString, ServerAppService serverApp, InetAddress address);

   void logout();
}
