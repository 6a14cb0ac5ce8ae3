/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: attributes stored on the community for the logged-in user.
 */
package com.lotus.sametime.storage;

import com.lotus.sametime.core.types.STAttribute;

public interface StorageService {

   /**
    * A listener added while the session is logged in gets serviceAvailable.
    */
   void addStorageServiceListener(StorageServiceListener listener);

   /**
    * Answered by attrQueried, with the returned request ID.
    */
   Integer queryAttr(int key);

   /**
    * Answered by attrStored, with the returned request ID.
    */
   Integer storeAttr(STAttribute attribute);
}
