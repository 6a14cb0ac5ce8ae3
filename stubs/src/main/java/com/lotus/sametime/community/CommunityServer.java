/*
 * Stand-in for the community server that the Lotus Sametime Java toolkit talks to: it runs in
 * this process, reads its users and groups from the directory file named by the system property
 * community.directory, and keeps tokens, stored attributes and places in memory.
 */
package com.lotus.sametime.community;

import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STGroup;
import com.lotus.sametime.core.types.STId;
import com.lotus.sametime.core.types.STObject;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.core.types.STUserInstance;
import com.lotus.sametime.placessa.Place;
import com.lotus.sametime.placessa.PlaceInfo;
import com.lotus.sametime.placessa.PlaceSAComp;
import com.lotus.sametime.token.Token;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.SecureRandom;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Directory lines, fields separated by ';' ('#' starts a comment):
 *   user;ID;name;description
 *   group;ID;name;description;member IDs separated by ','
 * Other clients of the community open places, give them activities and leave them through
 * openPlace, addActivity and leavePlace.
 */
public class CommunityServer {

   private static CommunityServer _community = null;

   private Vector _directory = new Vector();        // STUser and STGroup
   private Hashtable _members = new Hashtable();    // [group ID, member IDs]
   private Hashtable _tokens = new Hashtable();     // [token string, login name]
   private Hashtable _storage = new Hashtable();    // [login name, [key, STAttribute]]
   private Vector _serverApps = new Vector();       // sessions logged in as server applications
   private Hashtable _places = new Hashtable();     // [place name, Vector of Place]
   private SecureRandom _random = new SecureRandom();

   public static synchronized CommunityServer getCommunity() {
      if (_community == null) {
         _community = new CommunityServer(System.getProperty("community.directory"));
      }
      return _community;
   }

   private CommunityServer(String directoryFile) {
      if (directoryFile == null) {
         System.err.println("CommunityServer: no community.directory, the directory is empty");
         return;
      }
      try (BufferedReader reader = new BufferedReader(new FileReader(directoryFile))) {
         String line;
         while ((line = reader.readLine()) != null) {
            String[] f = line.trim().split(";", -1);
            if (f[0].equals("user") && f.length == 4) {
               _directory.addElement(new STUser(new STId(f[1], ""), f[2], f[3]));
            }
            else if (f[0].equals("group") && f.length == 5) {
               _directory.addElement(new STGroup(new STId(f[1], ""), f[2], f[3]));
               _members.put(f[1], f[4].equals("") ? new String[0] : f[4].split(","));
            }
            else if (!f[0].equals("") && !f[0].startsWith("#")) {
               throw new IOException("unreadable directory line: " + line);
            }
         }
      }
      catch (IOException e) {
         throw new UncheckedIOException(directoryFile, e);
      }
   }

   /**
    * True when the server name is this machine.
    */
   boolean isThisMachine(String server) {
      try {
         InetAddress address = InetAddress.getByName(server);
         return address.isLoopbackAddress() || address.isAnyLocalAddress() || NetworkInterface.getByInetAddress(address) != null;
      }
      catch (IOException e) {
         return false;
      }
   }

   /**
    * The users (and groups) whose ID or name equals the query, case ignored.
    */
   public Vector resolve(String query, boolean users, boolean groups) {
      Vector matches = new Vector();
      for (int i = 0; i < _directory.size(); i++) {
         STObject entry = (STObject)_directory.elementAt(i);
         boolean wanted = (entry instanceof STUser) ? users : groups;
         if (wanted && (entry.getId().getId().equalsIgnoreCase(query) || entry.getName().equalsIgnoreCase(query))) {
            matches.addElement(entry);
         }
      }
      return matches;
   }

   private STObject find(String id) {
      for (int i = 0; i < _directory.size(); i++) {
         STObject entry = (STObject)_directory.elementAt(i);
         if (entry.getId().getId().equals(id)) {
            return entry;
         }
      }
      return null;
   }

   /**
    * The users and groups of the group, or null when the directory has no such group.
    */
   public STObject[] getGroupContent(String groupId) {
      String[] ids = (String[])_members.get(groupId);
      if (ids == null) {
         return null;
      }
      Vector content = new Vector();
      for (int i = 0; i < ids.length; i++) {
         STObject member = find(ids[i].trim());
         if (member != null) {
            content.addElement(member);
         }
      }
      STObject[] result = new STObject[content.size()];
      content.copyInto(result);
      return result;
   }

   /**
    * A token for a user of the directory, whose ID is the login name; null for anyone else.
    */
   public Token generateToken(STUser user) {
      if (user == null || !(find(user.getId().getId()) instanceof STUser)) {
         return null;
      }
      String tokenString = new BigInteger(130, _random).toString(32);
      _tokens.put(tokenString, user.getId().getId());
      return new Token(user.getId().getId(), tokenString);
   }

   /**
    * The user instance of the login name, when the token was generated for it; else null.
    */
   STUserInstance loginByToken(String loginName, String tokenString) {
      if (loginName == null || tokenString == null || !loginName.equals(_tokens.get(tokenString))) {
         return null;
      }
      return new STUserInstance(loginName, find(loginName).getName());
   }

   /**
    * The attributes stored for the login name, kept across its logins.
    */
   public synchronized Hashtable getStorage(String loginName) {
      Hashtable attributes = (Hashtable)_storage.get(loginName);
      if (attributes == null) {
         attributes = new Hashtable();
         _storage.put(loginName, attributes);
      }
      return attributes;
   }

   void addServerApp(STSession session) {
      _serverApps.addElement(session);
   }

   void removeServerApp(STSession session) {
      _serverApps.removeElement(session);
   }

   /**
    * Opens a place with its activities; each server application logged in with a PlaceSAComp
    * gets its activity in it.
    */
   public synchronized void openPlace(PlaceInfo info, int[] activityTypes) {
      Vector views = new Vector();
      Object[] serverApps = _serverApps.toArray();
      for (int i = 0; i < serverApps.length; i++) {
         PlaceSAComp comp = (PlaceSAComp)((STSession)serverApps[i]).getCompApi(PlaceSAComp.COMP_NAME);
         if (comp != null) {
            Place place = new Place((STSession)serverApps[i], info);
            for (int j = 0; j < activityTypes.length; j++) {
               place.addActivity(activityTypes[j]);
            }
            views.addElement(place);
            comp.giveActivity(place);
         }
      }
      _places.put(info.getName(), views);
   }

   public synchronized void addActivity(String placeName, int activityType) {
      Vector views = (Vector)_places.get(placeName);
      for (int i = 0; views != null && i < views.size(); i++) {
         ((Place)views.elementAt(i)).addActivity(activityType);
      }
   }

   public synchronized void leavePlace(String placeName) {
      Vector views = (Vector)_places.remove(placeName);
      for (int i = 0; views != null && i < views.size(); i++) {
         ((Place)views.elementAt(i)).leave();
      }
   }
}
