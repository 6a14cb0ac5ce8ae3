/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the listener of the storage service.
 */
package com.lotus.sametime.storage;

public interface StorageServiceListener {

   void serviceAvailable(StorageEvent event);

   void attrQueried(StorageEvent event);

   void attrStored(StorageEvent event);
}
