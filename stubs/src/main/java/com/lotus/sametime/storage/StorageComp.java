/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the storage component.
 */
package com.lotus.sametime.storage;

import com.lotus.sametime.community.CommunityServer;
import com.lotus.sametime.community.CommunityService;
import com.lotus.sametime.community.Login;
import com.lotus.sametime.community.STBase;
import com.lotus.sametime.core.comparch.DuplicateObjectException;
import com.lotus.sametime.core.comparch.STComp;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STAttribute;

import java.util.Hashtable;
import java.util.Vector;

/**
 * The attributes are the community's, kept for the login name of the session's login. A query of
 * a key with nothing stored, or any request without a login, fails with a non-zero result.
 */
public class StorageComp extends STComp implements StorageService {

   private static final int NOT_FOUND = 1;
   private static int _lastRequestId = 0;

   private Vector _listeners = new Vector();

   public StorageComp(STSession session) throws DuplicateObjectException {
      super(session);
   }

   /**
    * The attributes of the logged-in user, null without a login.
    */
   private Hashtable attributes() {
      CommunityService base = (CommunityService)_session.getCompApi(STBase.COMP_NAME);
      Login login = (base == null) ? null : base.getLogin();
      return (login == null) ? null : CommunityServer.getCommunity().getStorage(login.getMyUserInstance().getName());
   }

   private static synchronized Integer nextRequestId() {
      return Integer.valueOf(++_lastRequestId);
   }

   public void addStorageServiceListener(final StorageServiceListener listener) {
      _listeners.addElement(listener);
      // Whether the session is logged in is checked once, when the listener is added. A listener
      // added before the login is never told serviceAvailable here, unlike the toolkit, which
      // tells it when the service comes up.
      _session.dispatch(() -> {
         if (attributes() != null) {
            listener.serviceAvailable(new StorageEvent(null, 0, null));
         }
      });
   }

   public Integer queryAttr(final int key) {
      final Integer requestId = nextRequestId();
      _session.dispatch(() -> {
         Hashtable attributes = attributes();
         STAttribute attribute = (attributes == null) ? null : (STAttribute)attributes.get(Integer.valueOf(key));
         Vector list = new Vector();
         if (attribute != null) {
            list.addElement(attribute);
         }
         StorageEvent event = new StorageEvent(requestId, (attribute == null) ? NOT_FOUND : 0, list);
         Object[] listeners = _listeners.toArray();
         for (int i = 0; i < listeners.length; i++) {
            ((StorageServiceListener)listeners[i]).attrQueried(event);
         }
      });
      return requestId;
   }

   public Integer storeAttr(final STAttribute attribute) {
      final Integer requestId = nextRequestId();
      _session.dispatch(() -> {
         Hashtable attributes = attributes();
         if (attributes != null) {
            attributes.put(Integer.valueOf(attribute.getKey()), attribute);
         }
         Vector list = new Vector();
         list.addElement(attribute);
         StorageEvent event = new StorageEvent(requestId, (attributes == null) ? NOT_FOUND : 0, list);
         Object[] listeners = _listeners.toArray();
         for (int i = 0; i < listeners.length; i++) {
            ((StorageServiceListener)listeners[i]).attrStored(event);
         }
      });
      return requestId;
   }
}
