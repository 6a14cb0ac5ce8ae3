/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a periodic timer.
 */
package com.lotus.sametime.core.util;

import java.util.TimerTask;

/**
 * Calls timerTick every period, from start, while it returns true, until stop.
 */
public class Timer {

   private static java.util.Timer _clock = new java.util.Timer("STTimer", true);

   private int _period;
   private TimerListener _listener;
   private TimerTask _task = null;

   public Timer(int period, TimerListener listener) {
      _period = period;
      _listener = listener;
   }

   public synchronized void start() {
      _task = new TimerTask() {
         public void run() {
            if (!_listener.timerTick()) {
               cancel();
            }
         }
      };
      _clock.scheduleAtFixedRate(_task, _period, _period);
   }

   public synchronized void stop() {
      if (_task != null) {
         _task.cancel();
      }
   }
}
