/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a session holding components.
 */
package com.lotus.sametime.core.comparch;

import java.util.Hashtable;
import java.util.concurrent.Executor;

/**
 * Components register under their COMP_NAME, the component class's full name. Their listeners
 * get events on the session's dispatcher thread, never inside the call that caused them.
 */
public class STSession {

   private String _name;
   private Hashtable _comps = new Hashtable();
   private Dispatcher _dispatcher;

   public STSession(String name) {
      this(name, null);
   }

   /**
    * A session given another session's thread pool shares its dispatcher thread.
    */
   public STSession(String name, Executor threadPool) {
      _name = name;
      _dispatcher = new Dispatcher(threadPool);
   }

   void addComp(STComp comp) throws DuplicateObjectException {
      synchronized(_comps) {
         String name = comp.getClass().getName();
         if (_comps.containsKey(name)) {
            throw new DuplicateObjectException(name + " in " + _name);
         }
         _comps.put(name, comp);
      }
   }

   public Object getCompApi(String compName) {
      return _comps.get(compName);
   }

   public Dispatcher getDispatcher() {
      return _dispatcher;
   }

   /**
    * Runs the work on the dispatcher thread, after the earlier work of this dispatcher.
    */
   public void dispatch(Runnable work) {
      _dispatcher.getThreadPool().execute(work);
   }

   /**
    * The components work from their creation: there is nothing to open or close.
    */
   public void start() {
   }

   public void stop() {
   }

   /**
    * Drops the components; a second call finds none.
    */
   public void unloadSession() {
      _comps.clear();
   }

   public String toString() {
      return _name;
   }
}
