/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the answer to a token request.
 */
package com.lotus.sametime.token;

public class TokenEvent {

   private Token _token;

   TokenEvent(Token token) {
      _token = token;
   }

   /**
    * Null when no token was generated.
    */
   public Token getToken() {
      return _token;
   }
}
