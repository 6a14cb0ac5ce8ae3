package com.lanvebex.enovcollaboration.enovclbservices.routing;

import com.lanvebex.catjsystem.CATMessageQueue;
import com.lanvebex.catjsystem.CATServlet;
import com.lanvebex.catjsystem.CATServletRequest;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.CATUtilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.util.Properties;

/**
 * Servlet allowing to get messages from a given queue
 *
 */
public class ENOVMsgDispatcherServlet extends CATServlet {

   /* Trace */
   private static CATTrace _trace = CATTrace.getTrace("ENOVMsgDispatcherServlet");

   /** a handle to save the session */
   private CATSession Session;

   /** time, in milliseconds, to wait for a new message */
   private int waitMsgTime = 0;

   /**
    * retrieve the waitmsgtime configuration. The configuration is
    * deployed into a file named <b>waitmsgtime.conf</b>, located in <b>resources</b>
    * subfolder of the installation folder.
    */
   private void getWaitMsgTime() throws IOException {

      File f;
      Properties props;

      String catInstallPath =
         Session.getEnv().getValue("CATInstallPath", null);

      f = CATUtilities.searchFile(catInstallPath, "resources/waitmsgtime.conf");

      String defaultWaitMsgTime = "2000";
      String waitMsgTimeValue = defaultWaitMsgTime;

      if (f != null) {
         props = new Properties();
         try (FileInputStream in = new FileInputStream(f)) {
            props.load(in);
         }
         waitMsgTimeValue = props.getProperty("waitMsgTime", defaultWaitMsgTime);
      }

      // convert to integer value
      try {
         waitMsgTime = Integer.parseInt(waitMsgTimeValue.trim());
      } catch (NumberFormatException e) {
         waitMsgTime = 0;
      }

      // arbitrary default value
      if (waitMsgTime <= 0) {
         waitMsgTime = 2000;
      }

      _trace.println("waitMsgTime used = " + waitMsgTime);

   }

   /**
    * request method is called when a client request comes in
    */
   public void request(String urlId, CATSession session, CATServletRequest req)
   throws IOException {

      if (urlId != null) {
         urlId = URLDecoder.decode(urlId);
      }

      _trace.println("### Request - URL = " + urlId);

      // save it, we may need some environment variables
      Session = session;

      // extract the channel (or object, whatever you wanna call it) name
      // from the URL of the request: we take everything behind the last '/'
      // character
      String queueId = "";
      if (urlId != null) {
         queueId = urlId.substring(urlId.lastIndexOf("/")+1);
      }

      // do nothing if no queueName could be found
      if ((queueId == null) || (queueId.equals(""))) {
         // do not even fill out the response
         return;
      }

      // get the wait time for incoming messages
      // - we do it only once when needed
      if (waitMsgTime == 0) {
         getWaitMsgTime();
      }

      // Save the message queue for the next routing request
      ENOVCollabQueues.getCurrentInstance().addMessageQueue(queueId, session);

      // Mark session as do not cache this HTTP request,
      // i.e. do not produced the Web Content response of the URL request

      req.setCache(false);

      // register ourself as a listener for the queue
      // and get the incoming message content when available
      // the message is a byte array!

      Object[] byteContentArr;
      byte[] theMessage;

      // register ourself as a listener for the queue and get a message
      CATMessageQueue queue = CATMessageQueue.getQueue(queueId);

      // wait for a message to appear with timeout
      byteContentArr = (byte[][]) queue.waitMessage(waitMsgTime);

      if ((byteContentArr == null) || (byteContentArr[0] == null)) {
         // no message for the queue
         req.setContentType("application/octet-stream");
         req.setContentLength(0);

         OutputStream out = req.getOutput();
         out.flush();

         return;
      }

      ByteArrayOutputStream tempStream = new ByteArrayOutputStream();
      theMessage = (byte[])byteContentArr[0];
      tempStream.write(theMessage);

      String message = new String(theMessage);

      // a message has arrived, set the right response header

      req.setContentType("application/octet-stream");
      req.setContentLength(tempStream.size());

      // push the buffer to the output stream to produce the output

      OutputStream out = req.getOutput();
      tempStream.writeTo(out);
      out.flush();

      _trace.println("Send buffer as a response to client request - size = " + tempStream.size());

   }	// method: request()

}
