/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the answer to a storage request.
 */
package com.lotus.sametime.storage;

import java.util.Vector;

public class StorageEvent {

   private Integer _requestId;
   private int _requestResult;
   private Vector _attrList;

   StorageEvent(Integer requestId, int requestResult, Vector attrList) {
      _requestId = requestId;
      _requestResult = requestResult;
      _attrList = attrList;
   }

   /**
    * The object that the request returned.
    */
   public Integer getRequestId() {
      return _requestId;
   }

   /**
    * 0 when the request succeeded.
    */
   public int getRequestResult() {
      return _requestResult;
   }

   public Vector getAttrList() {
      return _attrList;
   }
}
