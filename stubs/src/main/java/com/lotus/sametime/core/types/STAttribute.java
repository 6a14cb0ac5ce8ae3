/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a stored attribute.
 */
package com.lotus.sametime.core.types;

public class STAttribute {

   private int _key;
   private String _value;

   public STAttribute(int key, String value) {
      _key = key;
      _value = value;
   }

   public int getKey() {
      return _key;
   }

   public String getString() {
      return _value;
   }
}
