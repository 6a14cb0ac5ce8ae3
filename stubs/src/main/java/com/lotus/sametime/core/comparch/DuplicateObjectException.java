/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a component registered twice in one session.
 */
package com.lotus.sametime.core.comparch;

public class DuplicateObjectException extends Exception {

   public DuplicateObjectException(String name) {
      super(name);
   }
}
