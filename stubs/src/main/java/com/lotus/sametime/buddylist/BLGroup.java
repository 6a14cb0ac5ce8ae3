/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a group of a buddy list.
 */
package com.lotus.sametime.buddylist;

public interface BLGroup {

   String getName();

   boolean getGroupOpenStatus();

   void setGroupOpenStatus(boolean open);
}
