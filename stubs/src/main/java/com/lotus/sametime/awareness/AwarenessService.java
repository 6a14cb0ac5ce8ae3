/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: presence awareness; nothing here calls its members.
 */
package com.lotus.sametime.awareness;

public interface AwarenessService {
}
