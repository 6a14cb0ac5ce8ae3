/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: directory lookups.
 */
package com.lotus.sametime.lookup;

public interface LookupService {

   /**
    * The resolver looks for users and for groups as the last two flags say; the first two do
    * not change what the stand-in finds.
    */
   Resolver createResolver(boolean onlyUnique, boolean exhaustive, boolean resolveUsers, boolean resolveGroups);

   GroupContentGetter createGroupContentGetter();
}
