/*
 * Stand-in for the CATJSystem application server: the servers registered by name.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.util.Hashtable;

/**
 * Each environment has its own table of servers: [name, server].
 */
public class CATServerManager {

   private static Hashtable _servers = new Hashtable();

   public static void addServer(CATEnvironment env, String name, CATServer server) {
      synchronized(_servers) {
         Hashtable servers = (Hashtable)_servers.get(env);
         if (servers == null) {
            servers = new Hashtable();
            _servers.put(env, servers);
         }
         servers.put(name, server);
      }
   }

   public static void removeServers(CATEnvironment env) {
      _servers.remove(env);
   }

   /**
    * Null when no server of that name is registered in the environment.
    */
   public static CATServer getServer(CATEnvironment env, String name) {
      Hashtable servers = (Hashtable)_servers.get(env);
      if (servers == null) {
         return null;
      }
      return (CATServer)servers.get(name);
   }
}
