/*
 * Stand-in for the CATJSystem application server: a client's session.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;

import java.util.Hashtable;
import java.util.UUID;
import java.util.Vector;

/**
 * A session of the host's environment, with its properties and the listeners of its end.
 */
public class CATSession {

   private static CATTrace _trace = CATTrace.getTrace("CATSession");

   private String _id = UUID.randomUUID().toString();
   private CATEnvironment _env;
   private Hashtable _properties = new Hashtable();
   private Vector _listeners = new Vector();

   public CATSession(CATEnvironment env) {
      _env = env;
   }

   public String getID() {
      return _id;
   }

   public CATEnvironment getEnv() {
      return _env;
   }

   public Object getProperty(String name) {
      return _properties.get(name);
   }

   /**
    * A null value removes the property.
    */
   public void setProperty(String name, Object value) {
      if (value == null) {
         _properties.remove(name);
      }
      else {
         _properties.put(name, value);
      }
   }

   public void removeProperty(String name) {
      _properties.remove(name);
   }

   public void addSessionListener(CATISessionListener listener) {
      _listeners.addElement(listener);
   }

   /**
    * Ends the session: each listener is called, and none is kept.
    */
   public void close() {
      Vector listeners;
      synchronized(_listeners) {
         listeners = (Vector)_listeners.clone();
         _listeners.removeAllElements();
      }
      for (int i = 0; i < listeners.size(); i++) {
         try {
            ((CATISessionListener)listeners.elementAt(i)).close(this);
         }
         catch (RuntimeException e) {
            _trace.printStackTrace(e);
         }
      }
   }
}
