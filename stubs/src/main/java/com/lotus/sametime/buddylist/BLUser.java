/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a user of a buddy list.
 */
package com.lotus.sametime.buddylist;

public interface BLUser {

   void setNickName(String nickName);
}
