/*
 * Stand-in for the CATJSystem application server: the base of the servers it starts.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

/**
 * A server is created by the host, initialised with the host's environment and destroyed when
 * the host stops. Its status is DOWN until it says otherwise.
 */
public abstract class CATServer {

   public static final int CATSERVER_DOWN = 0;
   public static final int CATSERVER_UP = 1;

   protected int _serverStatus = CATSERVER_DOWN;

   public abstract void init(CATEnvironment env) throws CATError;

   public abstract void destroy();

   public void setServerStatus(int status) {
      _serverStatus = status;
   }

   public int getServerStatus() {
      return _serverStatus;
   }
}
