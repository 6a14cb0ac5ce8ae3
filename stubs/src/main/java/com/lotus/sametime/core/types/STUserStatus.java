/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a presence status.
 */
package com.lotus.sametime.core.types;

public class STUserStatus {

   private short _statusType;
   private int _time;
   private String _description;

   public STUserStatus(short statusType, int time, String description) {
      _statusType = statusType;
      _time = time;
      _description = description;
   }

   public short getStatusType() {
      return _statusType;
   }
}
