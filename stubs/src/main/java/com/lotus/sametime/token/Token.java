/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a login token.
 */
package com.lotus.sametime.token;

public class Token {

   private String _loginName;
   private String _tokenString;

   public Token(String loginName, String tokenString) {
      _loginName = loginName;
      _tokenString = tokenString;
   }

   public String getLoginName() {
      return _loginName;
   }

   public String getTokenString() {
      return _tokenString;
   }
}
