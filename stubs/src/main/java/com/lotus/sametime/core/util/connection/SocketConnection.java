/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a socket to the community server. The stand-in community runs in the same process, so
 * nothing is opened.
 */
package com.lotus.sametime.core.util.connection;

public class SocketConnection implements Connection {

   private int _port;
   private int _timeOut;

   public SocketConnection(int port, int timeOut) {
      _port = port;
      _timeOut = timeOut;
   }
}
