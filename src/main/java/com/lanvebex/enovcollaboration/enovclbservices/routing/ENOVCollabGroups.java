package com.lanvebex.enovcollaboration.enovclbservices.routing;

import com.lanvebex.catjsystem.CATTrace;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Groups definition storage
 *
 */
public class ENOVCollabGroups {

   private Hashtable _groups;

   /* Current instance */
   private static ENOVCollabGroups _currentInstance = null;
   /* Trace */
   private static CATTrace _trace = CATTrace.getTrace("ENOVCollabGroups");


   /**
    * Constructor
    */
   public ENOVCollabGroups() {
      _groups = new Hashtable();
   }

   /**
    * Get current instance
    */
   public static synchronized ENOVCollabGroups getCurrentInstance() {
      if (_currentInstance == null) {
         _currentInstance = new ENOVCollabGroups();
      }
      return _currentInstance;
   }

   /**
    * Add a peer to an existing group. If the group does not exist, create it
    */
   public void addPeerInGroup(String groupName, String peerName) {
      synchronized(_groups) {
         Vector group = (Vector)_groups.get(groupName);
         if (group == null) {
            group = new Vector();
            _groups.put(groupName, group);
         }
         group.addElement(peerName);
      }
   }

   /**
    * Remove a peer from an existing group. If the group is empty, remove it
    */
   public void removePeerFromGroup(String groupName, String peerName) {
      synchronized(_groups) {
         Vector group = (Vector)_groups.get(groupName);
         if (group != null) {
            group.removeElement(peerName);
            if (group.size() == 0) {
               // The group is empty, remove it
               _groups.remove(groupName);
            }
         }
      }
   }

   /**
    * Get peers list in given group
    */
   public Vector getPeersInGroup(String groupName) {
      synchronized(_groups) {
         if (groupName == null) {
            return null;
         }
         else {
            return (Vector)_groups.get(groupName);
         }
      }
   }

   /**
    * Provide a copy of the table containng information about groups
    */
   public Hashtable cloneGroups() {
      synchronized(_groups) {
         return (Hashtable)_groups.clone();
      }
   }

}
