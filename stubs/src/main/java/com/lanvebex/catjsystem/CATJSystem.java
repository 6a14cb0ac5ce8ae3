/*
 * Stand-in for the CATJSystem application server: the host that starts the servers and serves
 * the servlets named in the install folder's catjsystem.conf. It does the host's part and no more.
 */
package com.lanvebex.catjsystem;

import com.lanvebex.catjsystem.catjsyenv.CATEnvironment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;
import java.util.concurrent.Executors;

/**
 * Start: java com.lanvebex.catjsystem.CATJSystem CATInstallPath
 * catjsystem.conf names, in order, the servers ("servers", each "server.NAME=class") and the
 * servlets ("servlets", each "servlet.URLPREFIX=class"), the loopback HTTP port ("port") and the
 * seconds after which an idle client's session is closed ("sessionIdleTime").
 */
public class CATJSystem {

   private static CATTrace _trace = CATTrace.getTrace("CATJSystem");

   private static final String COOKIE = "CATSESSIONID";

   private CATEnvironment _env = new CATEnvironment();
   private Vector _servers = new Vector();
   private HttpServer _http;
   private Timer _idleTimer = new Timer("CATSessionIdle", true);
   /* [session ID, session] and [session ID, time of last request] */
   private Hashtable _sessions = new Hashtable();
   private Hashtable _lastUse = new Hashtable();

   public static void main(String[] args) throws Exception {
      if (args.length != 1) {
         System.err.println("usage: CATJSystem CATInstallPath");
         System.exit(2);
      }
      final CATJSystem host = start(args[0]);
      Runtime.getRuntime().addShutdownHook(new Thread(host::stop));
   }

   public static CATJSystem start(String installPath) throws Exception {
      return new CATJSystem(new File(installPath).getAbsoluteFile());
   }

   private CATJSystem(File installPath) throws Exception {
      Properties conf = new Properties();
      InputStream in = new FileInputStream(new File(installPath, "catjsystem.conf"));
      try {
         conf.load(in);
      }
      finally {
         in.close();
      }
      _env.setValue("CATInstallPath", installPath.getPath());

      String[] names = conf.getProperty("servers", "").split("[,\\s]+");
      for (int i = 0; i < names.length; i++) {
         if (names[i].equals("")) {
            continue;
         }
         CATServer server = (CATServer)Class.forName(conf.getProperty("server." + names[i])).getDeclaredConstructor().newInstance();
         try {
            server.init(_env);
         }
         catch (CATError e) {
            _trace.printStackTrace(e);
         }
         CATServerManager.addServer(_env, names[i], server);
         _servers.addElement(server);
         _trace.println("Server " + names[i] + (server.getServerStatus() == CATServer.CATSERVER_UP ? " UP" : " DOWN"));
      }

      int port = Integer.parseInt(conf.getProperty("port", "8680").trim());
      _http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      _http.setExecutor(Executors.newCachedThreadPool());
      String[] prefixes = conf.getProperty("servlets", "").split("[,\\s]+");
      for (int i = 0; i < prefixes.length; i++) {
         if (prefixes[i].equals("")) {
            continue;
         }
         final CATServlet servlet = (CATServlet)Class.forName(conf.getProperty("servlet." + prefixes[i])).getDeclaredConstructor().newInstance();
         _http.createContext(prefixes[i], exchange -> serve(servlet, exchange));
         _trace.println("Servlet http://localhost:" + port + prefixes[i]);
      }
      _http.start();

      final long idleTime = 1000 * Long.parseLong(conf.getProperty("sessionIdleTime", "600").trim());
      _idleTimer.schedule(new TimerTask() {
         public void run() {
            closeIdleSessions(idleTime);
         }
      }, 1000, 1000);
   }

   public CATEnvironment getEnvironment() {
      return _env;
   }

   /**
    * Closes every session and destroys the servers, the last started first.
    */
   public void stop() {
      _idleTimer.cancel();
      _http.stop(0);
      closeIdleSessions(-1);
      for (int i = _servers.size() - 1; i >= 0; i--) {
         ((CATServer)_servers.elementAt(i)).destroy();
      }
      CATServerManager.removeServers(_env);
   }

   private void closeIdleSessions(long idleTime) {
      long now = System.currentTimeMillis();
      Enumeration ids = _lastUse.keys();
      while (ids.hasMoreElements()) {
         Object id = ids.nextElement();
         if (now - ((Long)_lastUse.get(id)).longValue() > idleTime) {
            _lastUse.remove(id);
            CATSession session = (CATSession)_sessions.remove(id);
            if (session != null) {
               _trace.println("Closing idle session " + id);
               session.close();
            }
         }
      }
   }

   private void serve(CATServlet servlet, HttpExchange exchange) throws IOException {
      try {
         String id = null;
         String cookies = exchange.getRequestHeaders().getFirst("Cookie");
         if (cookies != null) {
            String[] parts = cookies.split(";");
            for (int i = 0; i < parts.length; i++) {
               if (parts[i].trim().startsWith(COOKIE + "=")) {
                  id = parts[i].trim().substring(COOKIE.length() + 1);
               }
            }
         }
         CATSession session = (id == null) ? null : (CATSession)_sessions.get(id);
         if (session == null) {
            session = new CATSession(_env);
            _sessions.put(session.getID(), session);
            exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session.getID() + "; Path=/");
         }
         _lastUse.put(session.getID(), Long.valueOf(System.currentTimeMillis()));

         CATServletRequest req = new CATServletRequest(exchange.getRequestBody().readAllBytes());
         servlet.request(exchange.getRequestURI().getRawPath(), session, req);
         _lastUse.put(session.getID(), Long.valueOf(System.currentTimeMillis()));

         byte[] body = req.getOutputBytes();
         if (req.getContentType() != null) {
            exchange.getResponseHeaders().add("Content-Type", req.getContentType());
         }
         if (!req.getCache()) {
            exchange.getResponseHeaders().add("Cache-Control", "no-cache");
         }
         exchange.sendResponseHeaders(200, (body.length == 0) ? -1 : body.length);
         OutputStream out = exchange.getResponseBody();
         out.write(body);
         out.close();
      }
      catch (Exception e) {
         _trace.printStackTrace(e);
         exchange.sendResponseHeaders(500, -1);
      }
      finally {
         exchange.close();
      }
   }
}
