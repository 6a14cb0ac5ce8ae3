/*
 * Stand-in for the CATJSystem application server: its named message queues.
 */
package com.lanvebex.catjsystem;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One queue per name, created on first use. Messages leave it oldest first.
 */
public class CATMessageQueue {

   private static Hashtable _queues = new Hashtable();

   private Vector _messages = new Vector();

   public static CATMessageQueue getQueue(String name) {
      synchronized(_queues) {
         CATMessageQueue queue = (CATMessageQueue)_queues.get(name);
         if (queue == null) {
            queue = new CATMessageQueue();
            _queues.put(name, queue);
         }
         return queue;
      }
   }

   public synchronized void sendMessage(Object message) {
      _messages.addElement(message);
      notifyAll();
   }

   /**
    * Returns the oldest message, or null when none comes within the given milliseconds.
    */
   public synchronized Object waitMessage(long time) {
      long end = System.currentTimeMillis() + time;
      while (_messages.isEmpty()) {
         long left = end - System.currentTimeMillis();
         if (left <= 0) {
            return null;
         }
         try {
            wait(left);
         }
         catch (InterruptedException e) {
            return null;
         }
      }
      Object message = _messages.firstElement();
      _messages.removeElementAt(0);
      return message;
   }
}
