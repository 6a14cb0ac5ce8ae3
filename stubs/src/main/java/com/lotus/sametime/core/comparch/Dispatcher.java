/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the thread that delivers a session's events.
 */
package com.lotus.sametime.core.comparch;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One thread, in order; it ends when idle and comes back with the next event.
 */
public class Dispatcher {

   private Executor _threadPool;

   Dispatcher(Executor threadPool) {
      if (threadPool == null) {
         ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue(), r -> {
            Thread t = new Thread(r, "STDispatcher");
            t.setDaemon(true);
            return t;
         });
         pool.allowCoreThreadTimeOut(true);
         threadPool = pool;
      }
      _threadPool = threadPool;
   }

   public Executor getThreadPool() {
      return _threadPool;
   }
}
