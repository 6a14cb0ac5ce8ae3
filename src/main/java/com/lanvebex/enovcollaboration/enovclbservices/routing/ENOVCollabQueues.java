package com.lanvebex.enovcollaboration.enovclbservices.routing;

import com.lanvebex.catjsystem.CATISessionListener;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Message queues storage
 *
 */
public class ENOVCollabQueues implements CATISessionListener {

   private Hashtable _queues;

   /* Current instance */
   private static ENOVCollabQueues _currentInstance = null;
   /* Trace */
   private static CATTrace _trace = CATTrace.getTrace("ENOVCollabQueues");

   /**
    * Constructor
    */
   public ENOVCollabQueues() {
      _queues = new Hashtable();
   }

   /**
    * Get current instance
    */
   public static synchronized ENOVCollabQueues getCurrentInstance() {
      if (_currentInstance == null) {
         _currentInstance = new ENOVCollabQueues();
      }
      return _currentInstance;
   }

   /**
    * Add a message queue if it is not already exists
    */
   public void addMessageQueue(String queueName, CATSession session) {
      synchronized(_queues) {
         String sessionID = (String)_queues.get(queueName);
         if (sessionID == null) {
            String currentSessionID = session.getID();
            _queues.put(queueName, currentSessionID);
            // We add the session listener in order to remove the queue when the session is closed
            session.addSessionListener(getCurrentInstance());
         }
         _trace.println("Current nb of queues "+_queues.size());
      }
   }

   /**
    * Get the message queues enumerator for routing check
    */
   public Enumeration getMessageQueues() {
      synchronized(_queues) {
         return _queues.keys();
      }
   }

   /**
    * Session closing, check for associated message queue to remove
    */
   public void close(CATSession cls) {
      _trace.println("Session is over " + cls);
      _trace.println("Current nb of queues " + _queues.size());
      
      if(cls == null) {
         return;
      }
      
      String sessionID = cls.getID();
      if(sessionID == null) {
         return;
      }
      
      Object queueName = null;
      if (sessionID != null) {
         Enumeration enumeration = _queues.keys();
         while(enumeration.hasMoreElements())	{
            queueName = enumeration.nextElement();
            if(queueName == null) {
            	continue;
            }
            String sessionIDOfQueue = (String)_queues.get(queueName);
            if((sessionIDOfQueue != null) && sessionIDOfQueue.equals(sessionID))	{
               // every queue of the session goes, not only the first
               _queues.remove(queueName);
            }
         }
      }

   }

}
