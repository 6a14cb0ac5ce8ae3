/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: the buddy-list component.
 */
package com.lotus.sametime.buddylist;

import com.lotus.sametime.core.comparch.DuplicateObjectException;
import com.lotus.sametime.core.comparch.STComp;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STId;
import com.lotus.sametime.core.types.STUser;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * A list is written one line a record, its fields URL-encoded and separated by a space:
 *   P open ID name description        a private group, followed by its users
 *   U ID name description nickname    a user of the private group above
 *   G open ID name description        a public group
 */
public class BLComp extends STComp implements BLService {

   public BLComp(STSession session) throws DuplicateObjectException {
      super(session);
   }

   /**
    * The listener is dropped in this stub and never called, unlike the Sametime toolkit's
    * component, which keeps its listeners and calls them on buddy-list events.
    */
   public void addBLServiceListener(BLServiceListener listener) {
   }

   public String buddyListToString(BL buddyList) {
      StringBuffer text = new StringBuffer();
      Vector groups = buddyList.getblGroups();
      for (int i = 0; i < groups.size(); i++) {
         if (groups.elementAt(i) instanceof PrivateGroup) {
            PrivateGroup group = (PrivateGroup)groups.elementAt(i);
            write(text, new String[] {"P", "" + group._open, group._id, group._name, group._desc});
            for (int j = 0; j < group._users.size(); j++) {
               STUser user = (STUser)group._users.elementAt(j);
               write(text, new String[] {"U", user.getId().getId(), user.getName(), user.getDesc(), user.getNickName()});
            }
         }
         else {
            PublicGroup group = (PublicGroup)groups.elementAt(i);
            write(text, new String[] {"G", "" + group.getGroupOpenStatus(), group.getId().getId(), group.getName(), group.getDesc()});
         }
      }
      return text.toString();
   }

   private static void write(StringBuffer text, String[] fields) {
      for (int i = 0; i < fields.length; i++) {
         text.append(i == 0 ? "" : " ").append(URLEncoder.encode((fields[i] == null) ? "" : fields[i], StandardCharsets.UTF_8));
      }
      text.append('\n');
   }

   public BL stringToBuddyList(String text) {
      BL buddyList = new BL();
      PrivateGroup group = null;
      String[] lines = text.split("\n");
      for (int i = 0; i < lines.length; i++) {
         if (lines[i].equals("")) {
            continue;
         }
         String[] f = lines[i].split(" ", -1);
         for (int j = 0; j < f.length; j++) {
            f[j] = URLDecoder.decode(f[j], StandardCharsets.UTF_8);
         }
         if (f.length != 5) {
            throw new IllegalArgumentException("unreadable buddy list line: " + lines[i]);
         }
         if (f[0].equals("P")) {
            group = new PrivateGroup(f[2], f[3], f[4], Boolean.parseBoolean(f[1]), new Vector());
            buddyList.addGroup(group);
         }
         else if (f[0].equals("U") && group != null) {
            group._users.addElement(new STBLUser(new STId(f[1], ""), f[2], f[3], f[4]));
         }
         else if (f[0].equals("G")) {
            buddyList.addGroup(new PublicGroup(new STId(f[2], ""), f[3], f[4], Boolean.parseBoolean(f[1])));
            group = null;
         }
         else {
            throw new IllegalArgumentException("unreadable buddy list line: " + lines[i]);
         }
      }
      return buddyList;
   }
}
