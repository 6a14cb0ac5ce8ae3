/*
 * Stand-in for the CATJSystem application server: the error its servers throw.
 */
package com.lanvebex.catjsystem;

/**
 * An error with the domain and the key of its message, and the exception that caused it.
 */
public class CATError extends Exception {

   public CATError(Throwable cause, String domain, String key) {
      super(domain + "." + key, cause);
   }
}
