/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the listener of a timer.
 */
package com.lotus.sametime.core.util;

public interface TimerListener {

   /**
    * Called every period; false stops the timer.
    */
   boolean timerTick();
}
