/*
 * Stand-in for the CATJSystem application server: the base of the servlets it serves.
 */
package com.lanvebex.catjsystem;

import java.io.IOException;

public abstract class CATServlet {

   /**
    * Called for each request under the servlet's URL prefix; urlId is the raw URL path.
    */
   public abstract void request(String urlId, CATSession session, CATServletRequest req)
   throws IOException;
}
