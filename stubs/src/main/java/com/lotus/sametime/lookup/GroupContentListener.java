/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the listener of group content queries.
 */
package com.lotus.sametime.lookup;

public interface GroupContentListener {

   void groupContentQueried(GroupContentEvent event);

   void queryGroupContentFailed(GroupContentEvent event);
}
