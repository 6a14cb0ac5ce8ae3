/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: an event of the buddy-list service, which the stand-in never sends.
 */
package com.lotus.sametime.buddylist;

public class BLEvent {
}
