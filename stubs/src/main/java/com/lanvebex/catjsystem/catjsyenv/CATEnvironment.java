/*
 * Stand-in for the CATJSystem application server: the environment of a host.
 */
package com.lanvebex.catjsystem.catjsyenv;

import java.util.Hashtable;

/**
 * Named values set by the host, such as CATInstallPath.
 */
public class CATEnvironment {

   private Hashtable _values = new Hashtable();

   public void setValue(String name, String value) {
      _values.put(name, value);
   }

   public String getValue(String name, String defaultValue) {
      String value = (String)_values.get(name);
      return (value == null) ? defaultValue : value;
   }
}
