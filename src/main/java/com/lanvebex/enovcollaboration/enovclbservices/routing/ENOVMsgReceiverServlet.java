/*
 * Routes an HTTP body to message queues, using the last segment of the URL as the target. Any
 * other name gets the whole body as one message on the queue of that name. The names "group" and
 * "groupsrv" mark group traffic: the group name comes from the header, and a "PeerService"
 * message's action byte adds or removes the sender in ENOVCollabGroups. The body then goes to the
 * queue of every group member, or to every queue known to ENOVCollabQueues when the group has no
 * entry.
 */
package com.lanvebex.enovcollaboration.enovclbservices.routing;

import com.lanvebex.catjsystem.CATMessageQueue;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Servlet allowing to route messages to specified message queue
 *
 */
public class ENOVMsgReceiverServlet extends CATServlet {

   /* Trace */
   private static CATTrace _trace = CATTrace.getTrace("ENOVMsgReceiverServlet");

   /* Message header layout */
   private final static int _FIXED_HEADER_LENGTH = 88;
   
   /**
    * Offsets count from the start of the body: the server name is bytes 12 to 43 and the sender is
    * bytes 44 to 75, both inside the 88-byte fixed header that comes before the group name.
    */
   private final static int _SENDER_FIELD_INDEX = 44;
   private final static int _SENDER_FIELD_LENGTH = 32;

   private final static int _SRV_NAME_FIELD_INDEX = 12;
   private final static int _SRV_NAME_FIELD_LENGTH = 32;
   
   /**
    * Compared with the byte that comes right after the group name; any other value changes no
    * group, but the message is still routed.
    */
   private final static char _JOIN_ACTION = '0';
   private final static char _LEAVE_ACTION = '1';
   
   

   /**
    * request method is called when a client request comes in
    */
   public void request(String urlId, CATSession session, CATServletRequest req)
   throws IOException {

      // The URL is decoded before its last segment is taken, so an encoded name is used in decoded
      // form as the queue name.
      if (urlId != null) {
         urlId = URLDecoder.decode(urlId);
      }

      _trace.println("### Request - URL = " + urlId);

      String queueId = null;
      boolean isSpecialMsg = false;
      String grpName = null;

      // By default, do not cache the message
      req.setCache(false);

      InputStream input = req.getInput();

      int len = req.getContentLength();
      // An empty body sends nothing and writes no response.
      if (len <= 0) {
         return;
      }

      // The buffer is sized from the declared content length, and readFully fills all of it.
      byte data[] = new byte[len];
      // a body may come in several chunks: read until all of it is here
      new DataInputStream(input).readFully(data, 0, len);
      // Receivers expect an array of byte arrays; ENOVMsgDispatcherServlet returns element 0 as
      // the body of its response.
      byte[] dataArrays[] = new byte[1][];
      dataArrays[0] = data;

      if (urlId != null) {
         // Everything after the last '/', for example "/route/peerA" gives "peerA"; with no '/'
         // the whole string is used, since lastIndexOf gives -1 and the substring starts at 0.
         queueId = urlId.substring(urlId.lastIndexOf("/") + 1);

         if (queueId == null) {
            return;
         }

         if (queueId.equals("group") || queueId.equals("groupsrv")) {
            int i = 0;            
            
            // Bytes 10 and 11 hold the name length, high byte first: 0 and 5 give 5. The name then
            // fills bytes 88 to 92, and the check needs len to be at least 94, so byte 93 holds
            // the action.
            short nameLength = (short)((data[10]<<8)|(data[11] & 0xff));
            if (_FIXED_HEADER_LENGTH+nameLength >= len) {
               return;
            }
            StringBuffer nameBuf = new StringBuffer();
            for (i = 0; i < nameLength; i++) {
               // Each byte becomes one char directly, with no charset decoding.
               char c = (char)data[i+_FIXED_HEADER_LENGTH];
               nameBuf.append(c);
            }
            grpName = nameBuf.toString();

            

             StringBuffer srvNameBuf = new StringBuffer();
             
             // Reads up to 32 bytes and stops at the first zero byte, so shorter names are
             // zero-padded.
             for (i = 0; i < _SRV_NAME_FIELD_LENGTH; i++) {
                char c = (char)data[i+_SRV_NAME_FIELD_INDEX];
                if (c == 0) {
                  break;
                }
                srvNameBuf.append(c);
             }
             
             String srvname = srvNameBuf.toString();
             
             if ((srvname != null) && (srvname.equals("PeerService"))) {
                       
               StringBuffer senderNameBuf = new StringBuffer();
             
               for (i = 0; i < _SENDER_FIELD_LENGTH; i++) {
                  char c = (char)data[i+_SENDER_FIELD_INDEX];
                  if (c == 0) {
                      break;
                   }
                   senderNameBuf.append(c);
                }
             
                String peerId = senderNameBuf.toString();
                int offsetRead = _FIXED_HEADER_LENGTH+nameLength;
                // The action is the first byte after the name, at offset 88 plus nameLength.
                char action = (char)data[offsetRead];
                
                if (action == _LEAVE_ACTION) {
                   _trace.println("action removePeer "+peerId+" from group = "+grpName);
                   ENOVCollabGroups.getCurrentInstance().removePeerFromGroup(grpName, peerId);
                }
                else if (action == _JOIN_ACTION) {
                   _trace.println("action add Peer  "+peerId+" in group = "+grpName);
                   ENOVCollabGroups.getCurrentInstance().addPeerInGroup(grpName, peerId);
                }
            }
            // Set for every "group" or "groupsrv" message, including those from other services, so
            // these are never sent to a queue named "group".
            isSpecialMsg = true;
         }
      }

      if (isSpecialMsg) {
         // Members are read after the join or leave, so a joining peer receives its own join
         // message and a leaving peer does not receive its leave message.
         Vector grpMembers = ENOVCollabGroups.getCurrentInstance().getPeersInGroup(grpName);
         if (grpMembers != null) {
            // Send the message to all the group members
            for (int i = 0; i < grpMembers.size(); i++) {
               String peerId = (String)grpMembers.elementAt(i);
               if ((peerId != null) && (!peerId.equals(""))) {
                  _trace.println("Put message in queue for : peer "+peerId+" [ in group = "+grpName+" ]" + " - Content length = " + req.getContentLength());
                  CATMessageQueue queue = CATMessageQueue.getQueue(peerId);
                  queue.sendMessage(dataArrays);
               }
            }
         }
         else {
            // the group does not exist anymore. Send the message to all the active peers
            _trace.println("Put message in queue for : all" + " - Content length = " + req.getContentLength());
            // The fallback reaches every queue that a dispatcher request has registered and that
            // no closed session has removed.
            Enumeration queueEnum = ENOVCollabQueues.getCurrentInstance().getMessageQueues();
            while (queueEnum.hasMoreElements()) {
               String id = (String)queueEnum.nextElement();
               if ((id != null) && (!id.equals(""))) {
                  CATMessageQueue queue = CATMessageQueue.getQueue(id);
                  queue.sendMessage(dataArrays);
               }
            }
         }
      }
      else if ((queueId != null) && (!queueId.equals(""))) {
      _trace.println("Put message in queue for : " + queueId + " - Content length = " + req.getContentLength());
      CATMessageQueue queue = CATMessageQueue.getQueue(queueId);
      queue.sendMessage(dataArrays);
      }
      
   }
}
