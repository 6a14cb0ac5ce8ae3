/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a group.
 */
package com.lotus.sametime.core.types;

public class STGroup extends STObject {

   public STGroup(STId id, String name, String desc) {
      super(id, name, desc);
   }
}
