/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the listener of token requests.
 */
package com.lotus.sametime.token;

public interface TokenServiceListener {

   void tokenGenerated(TokenEvent event);

   void generateTokenFailed(TokenEvent event);
}
