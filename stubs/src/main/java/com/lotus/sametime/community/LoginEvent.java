/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a login or logout.
 */
package com.lotus.sametime.community;

public class LoginEvent {

   private Login _login;
   private short _loginType;
   private int _reason;

   LoginEvent(Login login, short loginType, int reason) {
      _login = login;
      _loginType = loginType;
      _reason = reason;
   }

   public Login getLogin() {
      return _login;
   }

   public short getLoginType() {
      return _loginType;
   }

   /**
    * 0 for a logout that was asked for.
    */
   public int getReason() {
      return _reason;
   }
}
