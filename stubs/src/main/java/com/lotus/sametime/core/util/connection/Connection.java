/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: a way to reach the community server.
 */
package com.lotus.sametime.core.util.connection;

public interface Connection {
}
