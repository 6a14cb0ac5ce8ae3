/*
 * Stand-in for the CATJSystem application server: a named console trace.
 */
package com.lanvebex.catjsystem;

/**
 * Trace lines go to the standard error stream, each behind the trace name.
 */
public class CATTrace {

   private String _name;

   private CATTrace(String name) {
      _name = name;
   }

   public static CATTrace getTrace(String name) {
      return new CATTrace(name);
   }

   public void println(String message) {
      System.err.println(_name + ": " + message);
   }

   public void printStackTrace(Throwable e) {
      System.err.println(_name + ": " + e);
      e.printStackTrace();
   }
}
