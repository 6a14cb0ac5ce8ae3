/*
 * Stand-in for the CATJSystem application server: a listener of session ends.
 */
package com.lanvebex.catjsystem;

public interface CATISessionListener {

   /**
    * Called once for each time the listener was added, when the session closes.
    */
   void close(CATSession session);
}
