/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the component that logs a session in to the community.
 */
package com.lotus.sametime.community;

import com.lotus.sametime.core.comparch.DuplicateObjectException;
import com.lotus.sametime.core.comparch.STComp;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STUserInstance;
import com.lotus.sametime.core.util.connection.Connection;

import java.net.InetAddress;
import java.util.Vector;

/**
 * Serves as ServerAppService, LightLoginService and CommunityService. Logins are answered on the
 * session's dispatcher thread.
 */
public class STBase extends STComp implements ServerAppService, LightLoginService, CommunityService {

   public static final String COMP_NAME = "com.lotus.sametime.community.STBase";

   private static final int LOGIN_REFUSED = 1;

   private Vector _listeners = new Vector();
   private short _loginType = 0;
   private Login _login = null;
   private boolean _serverApp = false;

   public STBase(STSession session) throws DuplicateObjectException {
      super(session);
   }

   /**
    * The community runs in this process: there is no connection to choose.
    */
   public void setConnectivity(Connection[] connectivity) {
   }

   public void setLoginType(short loginType) {
      _loginType = loginType;
   }

   public void addLoginListener(LoginListener listener) {
      _listeners.addElement(listener);
   }

   public void loginAsServerApp(final String server, short maxMessageSize, final String name, int[] appNames) {
      _session.dispatch(() -> {
         _serverApp = true;
         login(CommunityServer.getCommunity().isThisMachine(server) ? new STUserInstance(name, name) : null);
      });
   }

   public void loginByToken(final String loginName, final String tokenString, final ServerAppService serverApp, InetAddress address) {
      _session.dispatch(() -> {
         boolean through = (serverApp instanceof CommunityService) && ((CommunityService)serverApp).isLoggedIn();
         login(through ? CommunityServer.getCommunity().loginByToken(loginName, tokenString) : null);
      });
   }

   /**
    * Logs in as the user instance, or tells of a refused login when there is none.
    */
   private void login(STUserInstance userInstance) {
      if (userInstance == null) {
         fire(false, new LoginEvent(null, _loginType, LOGIN_REFUSED));
         return;
      }
      _login = new Login(_session, userInstance);
      if (_serverApp) {
         CommunityServer.getCommunity().addServerApp(_session);
      }
      fire(true, new LoginEvent(_login, _loginType, 0));
   }

   /**
    * Nothing happens when the session is not logged in.
    */
   public void logout() {
      _session.dispatch(() -> {
         if (_login != null) {
            LoginEvent event = new LoginEvent(_login, _loginType, 0);
            _login = null;
            CommunityServer.getCommunity().removeServerApp(_session);
            fire(false, event);
         }
      });
   }

   private void fire(boolean loggedIn, LoginEvent event) {
      Object[] listeners = _listeners.toArray();
      for (int i = 0; i < listeners.length; i++) {
         if (loggedIn) {
            ((LoginListener)listeners[i]).loggedIn(event);
         }
         else {
            ((LoginListener)listeners[i]).loggedOut(event);
         }
      }
   }

   public Login getLogin() {
      return _login;
   }

   public boolean isLoggedIn() {
      return _login != null;
   }
}
