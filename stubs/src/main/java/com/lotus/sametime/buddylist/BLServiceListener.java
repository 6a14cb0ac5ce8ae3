/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the listener of the buddy-list service. The stand-in's service only turns lists into
 * strings and back, so it has no event to send.
 */
package com.lotus.sametime.buddylist;

public interface BLServiceListener {
}
