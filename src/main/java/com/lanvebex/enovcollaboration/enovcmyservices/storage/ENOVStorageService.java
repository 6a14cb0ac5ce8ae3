/*
 * Keeps one user's buddy list in memory as a BL of private and public groups, and saves the whole
 * list as a single string attribute on the storage service. The constructor registers for
 * buddy-list and storage callbacks, waits for a storage callback or the timeout, then queries the
 * saved attribute and blocks until attrQueried has parsed it. If nothing was loaded, it builds a
 * list holding one default group and stores it. The editing methods change the in-memory list and
 * then call storeBuddyList, which blocks on _LOCK until a storage callback or the timeout. Members
 * of public groups are not kept in the list but fetched from the resolver service each time they
 * are read.
 */
package com.lanvebex.enovcollaboration.enovcmyservices.storage;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.enovcollaboration.enovcmyservices.CMYServicesSA;
import com.lanvebex.enovcollaboration.enovcmyservices.directory.ENOVResolverService;
import com.lotus.sametime.buddylist.BL;
import com.lotus.sametime.buddylist.BLEvent;
import com.lotus.sametime.buddylist.BLGroup;
import com.lotus.sametime.buddylist.BLService;
import com.lotus.sametime.buddylist.BLServiceListener;
import com.lotus.sametime.buddylist.BLUser;
import com.lotus.sametime.buddylist.PrivateGroup;
import com.lotus.sametime.buddylist.PublicGroup;
import com.lotus.sametime.buddylist.STBLUser;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STAttribute;
import com.lotus.sametime.core.types.STGroup;
import com.lotus.sametime.core.types.STId;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.core.types.STUserInstance;
import com.lotus.sametime.storage.StorageEvent;
import com.lotus.sametime.storage.StorageService;
import com.lotus.sametime.storage.StorageServiceListener;

import java.util.Vector;

/**
 * Acts as listener for both services, so the storage callbacks that end its own waits arrive on
 * this instance.
 */
public class ENOVStorageService implements StorageServiceListener, BLServiceListener
{
  /**
   * Static, so every instance writes to the same trace.
   */
  private static CATTrace _trace = CATTrace.getTrace("ENOVStorageService");

  /**
   * Each instance has its own locks, so a storage callback wakes only a thread of its own
   * instance, not another user's.
   */
  private final Object _LOCK = new Object();
  /**
   * Only loadBuddyList waits on this monitor and only attrQueried notifies it, so store results
   * and service events sent to _LOCK cannot end a query wait.
   */
  private final Object _LOCK_QUERY = new Object();
  // ===========================================
  // === General Data
  // ===========================================

  private STSession _u_session = null;
  private CATSession _catSession = null;

  /**
   * Both components are looked up from the Sametime session in the constructor and are used by all
   * later loads and stores.
   */
  private StorageService _storageService = null;
  private BLService _blService = null;

  /**
   * Holds the id returned by the latest queryAttr or storeAttr. Callbacks compare it with the
   * event's id, and each new request overwrites it.
   */
  private Integer _m_nReqID = null;

  /**
   * The whole serialized list is saved under this one key, so each store replaces the previous
   * copy.
   */
  private static final int BUDDY_LIST_ATT_KEY = 0;
  /**
   * Stays null until a query result is parsed or the constructor creates an empty BL. The read
   * methods use it without a null check, so the constructor must finish first.
   */
  private BL _buddyList = null;

  private CMYServicesSA _CMYServicesSA = null;
  // ===========================================
  // === Constructor
  // ===========================================
  public ENOVStorageService(STSession u_session, CATSession catSession,CMYServicesSA cmyServicesSA)
  {
    _u_session = u_session;
    _catSession = catSession;
    _CMYServicesSA = cmyServicesSA;

    // Listeners are registered while _LOCK is held, so a callback fired right after registration
    // blocks on the monitor until wait releases it and cannot notify too early.
    synchronized(_LOCK)
      {
        _blService = ( BLService ) _u_session.getCompApi( "com.lotus.sametime.buddylist.BLComp" );
        _blService.addBLServiceListener(this);
        _storageService = (StorageService)_u_session.getCompApi("com.lotus.sametime.storage.StorageComp");
        _storageService.addStorageServiceListener(this);
        try
          {
            // Ends on the first notify of _LOCK or after the configured timeout. By the language
            // rules, a timeout of 0 waits with no limit.
            _LOCK.wait(_CMYServicesSA.getCollaborationCmyTimeOut());
          }
        catch (InterruptedException e)
          {
            e.printStackTrace();
          }
      }
    // Runs only after the wait above, and returns only once attrQueried has answered.
    loadBuddyList();
    // Still null when the query failed, carried another request id, or its string could not be
    // parsed.
    if (_buddyList==null)
      {
        _buddyList = new BL();
        createDefaultGroup(); // to come in buddy list after initialisation
        _trace.println("Empty buddy list => default group creation");
        storeBuddyList();
      }
  }
  /**
   * Sends a query for the buddy-list key and waits until attrQueried has loaded the result into
   * _buddyList or has left it unchanged.
   */
  protected void loadBuddyList()
  {
    // on recupere la buddy list sauvegardee
    synchronized(_LOCK_QUERY)
      {
        // Sent while holding the lock, so attrQueried cannot notify before the wait starts.
        _m_nReqID = _storageService.queryAttr(BUDDY_LIST_ATT_KEY);
        try
          {
            // Has no timeout. attrQueried notifies whatever the result, so a failed query also
            // releases the wait.
            _LOCK_QUERY.wait();
          }
        catch (InterruptedException e)
          {
            e.printStackTrace();
          }
      }
  }

  /**
   * Serializes the entire list with the buddy-list service and stores it under key 0. The caller
   * is then blocked until a notify of _LOCK or the timeout. If serialization or the store call
   * throws, the trace is printed and the method still waits the full timeout.
   */
  public void storeBuddyList()
  {
    synchronized(_LOCK)
      {
        try
          {
            STAttribute toStore = new STAttribute(BUDDY_LIST_ATT_KEY,_blService.buddyListToString(_buddyList));
            _m_nReqID = _storageService.storeAttr(toStore);
          }
        catch (Exception e)
          {
            e.printStackTrace();
          }
        try
          {
            // attrStored ends this wait, but so do serviceAvailable, serviceUnavailable and
            // attrUpdated, because they notify the same monitor.
            _LOCK.wait(_CMYServicesSA.getCollaborationCmyTimeOut());
          }
        catch (InterruptedException e)
          {
            e.printStackTrace();
          }
      }
  }

  /**
   * Builds a private group named "Default" whose only member is the session's own user, taken from
   * the STUserInstance kept in the CAT session. It adds the group to the list but does not store
   * it, so callers follow with storeBuddyList.
   */
  public PrivateGroup createDefaultGroup()
  {
    STUserInstance inst = (STUserInstance)_catSession.getProperty("ENOVCOLLABORATION.STUserInstance");
    // The user's id is the instance name, with an empty string as the second STId argument and as
    // the description.
    STBLUser myUser= new STBLUser(new STId(inst.getName(),""),inst.getName(),"",inst.getDisplayName());
    Vector v_users = new Vector();
    v_users.addElement(myUser);
    PrivateGroup defaultGroup = new PrivateGroup("Default","Default","Default",true,v_users);
    _buddyList.addGroup(defaultGroup);

    return defaultGroup;
  }
  /**
   * Returns a copy of the group vector as an array. When the list has no groups, it creates and
   * stores the default group and returns just that group, so the result always has at least one
   * element.
   */
  public BLGroup[] getBuddyListGroups()
  {
    Vector allGroups =  _buddyList.getblGroups();
    BLGroup[] _correspondingGroups = null;
    if ((allGroups!=null)&&(allGroups.size()>0))
      {
        _correspondingGroups = new BLGroup[allGroups.size()];
        allGroups.copyInto(_correspondingGroups);
      }
    else
      {
        // the default group will be created
        _correspondingGroups = new BLGroup[1];
        _correspondingGroups[0] = createDefaultGroup();
        storeBuddyList();
      }
    return _correspondingGroups;
  }
  /**
   * In the empty case it returns {"Default"} without creating or storing a group, unlike
   * getBuddyListGroups.
   */
  public String[] getBuddyListGroupsName()
  {
    String[] _correspondingGroupsName = null;
    Vector allGroups =  _buddyList.getblGroups();
    if ((allGroups!=null)&&(allGroups.size()>0))
      {
        _correspondingGroupsName = new String[allGroups.size()];
        // copy in the String[] only the BLGroup name
        for (int i=0;i<allGroups.size();i++)
          {
            _correspondingGroupsName[i] = ((BLGroup)allGroups.elementAt(i)).getName();
          }
      }
    else
      {
        // only the default group name is returned
        _correspondingGroupsName = new String[1];
        _correspondingGroupsName[0] = "Default";
      }
    return _correspondingGroupsName;
  }
  /**
   * Keeps only PrivateGroup entries, in list order. Returns null rather than an empty array when
   * there are none, and callers use null to mean no private group.
   */
  public PrivateGroup[] getBuddyListPrivateGroups()
  {
    Vector v_groups = _buddyList.getblGroups();
    PrivateGroup[] correspondingGroups = null;
    if (v_groups!=null)
      {
        Vector v_groupsFiltered = new Vector();
        BLGroup grp;
        for (int i=0;i<v_groups.size();i++)
          {
            grp = (BLGroup)v_groups.elementAt(i);
            if (grp instanceof PrivateGroup)
              {
                v_groupsFiltered.addElement(grp);
              }
          }
        if (v_groupsFiltered.size()>0)
          {
            correspondingGroups = new PrivateGroup[v_groupsFiltered.size()];
            v_groupsFiltered.copyInto(correspondingGroups);
          }
      }
    return correspondingGroups;
  }
  /**
   * Same filter as getBuddyListPrivateGroups but collects names. Null when there are no private
   * groups.
   */
  public String[] getBuddyListPrivateGroupsName()
  {
    Vector v_groups = _buddyList.getblGroups();
    String[] correspondingGroups = null;
    if (v_groups!=null)
      {
        Vector v_groupsFiltered = new Vector();
        BLGroup grp;
        for (int i=0;i<v_groups.size();i++)
          {
            grp = (BLGroup)v_groups.elementAt(i);
            if (grp instanceof PrivateGroup)
              {
                v_groupsFiltered.addElement(grp.getName());
              }
          }
        if (v_groupsFiltered.size()>0)
          {
            correspondingGroups = new String[v_groupsFiltered.size()];
            v_groupsFiltered.copyInto(correspondingGroups);
          }
      }
    return correspondingGroups;
  }
  /**
   * Keeps only PublicGroup entries. Null when there are none.
   */
  public PublicGroup[] getBuddyListPublicGroups()
  {
    Vector v_groups = _buddyList.getblGroups();
    PublicGroup[] correspondingGroups = null;
    if (v_groups!=null)
      {
        Vector v_groupsFiltered = new Vector();
        BLGroup grp;
        for (int i=0;i<v_groups.size();i++)
          {
            grp = (BLGroup)v_groups.elementAt(i);
            if (grp instanceof PublicGroup)
              {
                v_groupsFiltered.addElement(grp);
              }
          }
        if (v_groupsFiltered.size()>0)
          {
            correspondingGroups = new PublicGroup[v_groupsFiltered.size()];
            v_groupsFiltered.copyInto(correspondingGroups);
          }
      }
    return correspondingGroups;
  }
  /**
   * Names of the public groups, or null when there are none.
   */
  public String[] getBuddyListPublicGroupsName()
  {
    Vector v_groups = _buddyList.getblGroups();
    String[] correspondingGroups = null;
    if (v_groups!=null)
      {
        Vector v_groupsFiltered = new Vector();
        BLGroup grp;
        for (int i=0;i<v_groups.size();i++)
          {
            grp = (BLGroup)v_groups.elementAt(i);
            if (grp instanceof PublicGroup)
              {
                v_groupsFiltered.addElement(grp.getName());
              }
          }
        if (v_groupsFiltered.size()>0)
          {
            correspondingGroups = new String[v_groupsFiltered.size()];
            v_groupsFiltered.copyInto(correspondingGroups);
          }
      }
    return correspondingGroups;
  }


  /**
     Get a PrivateGroup object from Group name.
  */
  public PrivateGroup getBuddyListPrivateGroupFromName(String groupName)
  {
    // Scans the private groups by exact name and returns the first match. A null groupName never
    // matches, because equals(null) is false.
    PrivateGroup correspondingGroup = null;
    PrivateGroup[] allGroups = getBuddyListPrivateGroups();
    if (allGroups==null)
        return null;
    boolean found = false;
    // The found flag stops the loop at the first match, so with duplicate names the earliest group
    // in the list wins.
    for (int i=0;(i<allGroups.length)&&(!found);i++)
      {
        String currentGroupName = allGroups[i].getName();
        if ((currentGroupName!=null)&&(currentGroupName.equals(groupName)))
          {
            correspondingGroup = allGroups[i];
            found = true;
          }
      }
    return correspondingGroup;
  }

  /**
   * Concatenates the members of each group, in group order, through getBuddyListUsersForGroup, so
   * public-group members are fetched from the resolver. A user in two groups appears twice.
   * Returns null when no group yields a user.
   */
  public BLUser[] getBuddyListAllUsers()
  {
    BLUser[] neededSTUser = null;
    Vector v_groups = _buddyList.getblGroups();
    if (v_groups!=null)
      {
        Vector v_users= new Vector();
        BLGroup currentGroup;
        for (int i=0;i<v_groups.size();i++)
          {
            currentGroup = (BLGroup)v_groups.elementAt(i);
            BLUser[] usersForGroup = getBuddyListUsersForGroup(currentGroup);
            if (usersForGroup!=null)
              {
                for (int j=0;j<usersForGroup.length;j++)
                  {
                    v_users.addElement(usersForGroup[j]);
                  }
              }
          }
        if (v_users.size()>0)
          {
            neededSTUser = new BLUser[v_users.size()];
            v_users.copyInto(neededSTUser);
          }
      }
    return neededSTUser;
  }
  /**
   * Private groups return their stored users. Public groups are fetched from the resolver on each
   * call. Any other group type, or a missing resolver, gives null. An empty result is also null.
   */
  public BLUser[] getBuddyListUsersForGroup(BLGroup currentGroup)
  {
    if (currentGroup == null)
      return null;
    Vector usersForGroup = new Vector();
    // default group are private and only public are managed by the server
    if (currentGroup instanceof PrivateGroup)
      {
        // Replaces the empty vector with the group's own vector. copyInto below still returns a
        // separate array.
        usersForGroup = ((PrivateGroup)currentGroup).getUsersInGroup();
      }
    else if (currentGroup instanceof PublicGroup)
      {
        PublicGroup pub = (PublicGroup)currentGroup;
        ENOVResolverService enovResolver = (ENOVResolverService)_catSession.getProperty("ENOVCOLLABORATION.ENOVResolverService");
        if (enovResolver==null)
          return null;
        STUser[] content = enovResolver.getGroupContent(pub);
        // blUsers has the same length as content and is null exactly when content is null or
        // empty, so it can be indexed with k.
        BLUser[] blUsers = convertSTUserToBLUser(content);
        if (content!=null)
          {
            for (int k=0;k<content.length;k++)
              {
                usersForGroup.addElement(blUsers[k]);
              }
          }
      }

    BLUser[] correspondingBLUser = null;
    if (usersForGroup.size()>0)
      {
        correspondingBLUser = new BLUser[usersForGroup.size()];
        usersForGroup.copyInto(correspondingBLUser);
      }
    return correspondingBLUser;
  }
  /**
   * Looks up a private group by name and copies its users into an array. Null for a null or
   * unknown name or a group with no users.
   */
  public BLUser[] getBuddyListUsersForPrivateGroup(String groupName)
  {
    if (groupName==null)
      return null;

    PrivateGroup currentGroup= getBuddyListPrivateGroupFromName(groupName);
    if (currentGroup == null)
      {
        return null;
      }
    
    Vector v_users = currentGroup.getUsersInGroup();
    BLUser[] neededSTUser = null;
    if ((v_users!=null)&&(v_users.size()>0))
      {
        neededSTUser = new BLUser[v_users.size()];
        v_users.copyInto(neededSTUser);
      }
    return neededSTUser;
  }

  /**
   * add a group in the buddy list.
   *
   * @param groupToAdd         BLGroup
   */
  public void addGroupInBuddyList(BLGroup groupToAdd)
  {
    // Null is ignored. Nothing prevents adding a group whose name is already used, unlike
    // addNewGroupInBuddyList.
    if (groupToAdd==null)
      return;
    // add the group to buddy list
    _buddyList.addGroup(groupToAdd);
    // save buddy list
    storeBuddyList();
  }

  /**
   * add buddies in a group of the buddy list.
   *
   * @param v_users           Vector of STUser
   * @param dstGroup          PrivateGroup
   */
  public void addUsersInBuddyListGroup(Vector v_users,PrivateGroup dstGroup)
  {
    // A user is skipped when a member with the same trimmed id is already there. For example, "u1
    // " matches "u1". Each added user goes straight into the group's own vector, so later
    // duplicates within v_users are caught too.
    if ((dstGroup==null) || (v_users==null))
      return;
    // get the buddies to store
    Vector buddiesInGroup = dstGroup.getUsersInGroup();
    if (buddiesInGroup==null)
      return;
    // add users to group if not still in it
    for (int i=0;i<v_users.size();i++)
      {
        // Elements of v_users and of the group vector must be STUser, or the cast throws.
        STUser userToAdd = (STUser)v_users.elementAt(i);
        String oldID = userToAdd.getId().getId();
        boolean found = false;
        for (int j=0;(j<buddiesInGroup.size())&&(!found);j++)
          {
            STUser currentUser = (STUser)buddiesInGroup.elementAt(j);
            if (currentUser.getId().getId().trim().equals(oldID.trim()))
              {
                found= true;
              }
          }
        if (!found)
          {
            buddiesInGroup.addElement(userToAdd);
          }
      }
    // save buddy list
    storeBuddyList();
  }
  /**
   * An unknown group name is ignored without storing.
   */
  public void addUsersInBuddyListGroup(Vector v_users,String groupName)
  {
    if ((groupName==null) || (v_users==null))
      return;
    // find group in buddy list
    PrivateGroup dstGroup= getBuddyListPrivateGroupFromName(groupName);
    if (dstGroup!=null)
      {
        addUsersInBuddyListGroup(v_users,dstGroup);
      }
  }

  /**
   * add a buddy group in the buddy list.
   *
   * @param groupName String
   */
  public boolean addNewGroupInBuddyList(String groupName)
  {
    // Returns false only for a null or empty name. It returns true both when the name already
    // exists (nothing is added) and after a new group is created. Only private group names are
    // checked, so a public group with the same name does not block creation.
    if ( (groupName==null) || (groupName.equals("")))
      return false;
    // check that group name isn't still used
    boolean found = false;
    PrivateGroup[] allGroups= getBuddyListPrivateGroups();
    if (allGroups!=null)
      {
        for (int i=0;i<allGroups.length;i++)
          {
            String currentName = allGroups[i].getName();
            if ((currentName!=null)&&(currentName.equals(groupName)))
              {
                found = true;
              }
          }
      }
    if (found)
      {
        return true;
      }
    // create Vector of users
    Vector v_users = new Vector();
    // Uses the given name as id, name and description, with an empty member vector.
    PrivateGroup dstGroup = new PrivateGroup(groupName,groupName,groupName,true,v_users);
    // add it to buddy list
    _buddyList.addGroup(dstGroup);
    // store buddy list
    storeBuddyList();
    return true;
  }

  /**
   * Removes the group and stores the list. If no private group remains, even when public groups
   * do, it adds the default group and stores again, so this case costs two store waits.
   */
  public void removeGroupFromBuddyList(BLGroup groupToDelete)
  {
    if (groupToDelete==null)
      return;
    // remove group from buddy list
    _buddyList.removeGroup(groupToDelete);
    // save buddy list
    storeBuddyList();
    // buddy list must have one group so if the last was removed a default
    // group will be created
    PrivateGroup[] groups = getBuddyListPrivateGroups();
    if (groups==null)
      {
        createDefaultGroup();
        storeBuddyList();
      }
  }

  /**
   * Empties the caller's vector while removing each user from the group, then stores once at the
   * end.
   */
  public void removeUsersFromBuddyList(PrivateGroup group, Vector users_to_delete)
  {
    if ((group==null)|| (users_to_delete==null))
      return;
    while (users_to_delete.size()!=0)
      {
        BLUser user_to_delete = (BLUser)users_to_delete.elementAt(0);
        group.removeUser(user_to_delete);
        users_to_delete.removeElementAt(0);
      }
    storeBuddyList();
  }
  /**
   * An unknown group name is ignored.
   */
  public void removeUsersFromBuddyList(String groupName, Vector users_to_delete)
  {
    if ((groupName==null)|| (users_to_delete==null))
      return;
    PrivateGroup currentGroup = getBuddyListPrivateGroupFromName(groupName);
    if (currentGroup!=null)
      removeUsersFromBuddyList(currentGroup,users_to_delete);
  }

  /**
   * Changes only the group's name, so later lookups by name find it under newName. No check is
   * made for a clash with an existing name.
   */
  public void renameGroupInBuddyList(PrivateGroup dstGroup,String newName)
  {
    if ((dstGroup==null) || (newName==null) || (newName.equals("")))
      {
        return;
      }
    // rename group
    dstGroup.setName(newName);
    // save buddy list
    storeBuddyList();
  }
  /**
   * Looks up the group by its old name. Nothing happens if either name is null or empty, or if no
   * private group has the old name.
   */
  public void renameGroupInBuddyList(String groupName,String newName)
  {
    if ((groupName==null) || (groupName.equals("")) || (newName==null) || (newName.equals("")))
      {
        return;
      }
    // get corresponding group 
    PrivateGroup dstGroup = getBuddyListPrivateGroupFromName(groupName);
    if (dstGroup!=null)
      {
        renameGroupInBuddyList(dstGroup,newName);
      }
  }

  /**
     Rename user in buddy list
   */
  public void renameUserInBuddyList(BLUser user,String newName)
  {
    // The nickname is set on the object passed in. It reaches storage only if that object belongs
    // to _buddyList, since storeBuddyList serializes only the list.
    if ((user== null) || (newName==null)|| (newName.equals("")))
      {
        return;
      }
    user.setNickName(newName);
    // save buddy list
    storeBuddyList();
  }
  /**
     the list of group that must be expanded.
   */
  public BLGroup[] getExpandedGroups()
  {
    // Goes through getBuddyListGroups, so on an empty list it also creates and stores the default
    // group. Returns null when no group is marked open.
    BLGroup[] res_expandedGroups = null;
    // the selected groups are group opened
    Vector v_expandedGroups= new Vector();
    BLGroup[] allGroups = getBuddyListGroups();
    if ((allGroups!=null)&&(allGroups.length>0))
      {
        for (int i=0;i<allGroups.length;i++)
          {
            if (allGroups[i].getGroupOpenStatus())
              {
                v_expandedGroups.addElement(allGroups[i]);
              }
          }
        if ((v_expandedGroups!=null)&&(v_expandedGroups.size()>0))
          {
            res_expandedGroups= new BLGroup[v_expandedGroups.size()];
            v_expandedGroups.copyInto(res_expandedGroups);
          }
      }

    return res_expandedGroups;
  }
  /**
     Set the list of group that must be expanded on buddylist display.
  */
  public void setExpandedGroups(BLGroup[] expandedGroups)
  {
    // Closes every group, then opens those passed in, whose elements must be non-null. They must
    // be the list's own group objects for the change to be saved. getBuddyListGroups never returns
    // an empty array, so the list is always stored.
    BLGroup[] allGroups = getBuddyListGroups();
    if ((allGroups!=null)&&(allGroups.length>0))
      {
        // close all buddy list groups
        for (int i=0;i<allGroups.length;i++)
          {
            allGroups[i].setGroupOpenStatus(false);
          }
        // open only group in expandedGroups list
        if ((expandedGroups!=null)&&(expandedGroups.length>0))
          {
            for (int i=0;i<expandedGroups.length;i++)
              {
                expandedGroups[i].setGroupOpenStatus(true);
              }
          }
        // save buddy list
        storeBuddyList();
      }
  }
  /**
     Get the buddy list.
   */
  public BL getBuddyList()
  {
    // Returns the live object rather than a copy. Changes made through it are saved only by a
    // later storeBuddyList.
    return _buddyList;
  }


  // RESOLVER SERVICE ACCESS METHODS
  public BLUser[] convertSTUserToBLUser(STUser[] content)
  {
    // Returns an array of the same length as content, or null when content is null or empty. Each
    // STUser's id, name, description and nickname are copied into a new STBLUser.
    BLUser[] pubUsers = null;
    if ((content==null)||(content.length<=0))
      {
        return null;
      }

    pubUsers = new BLUser[content.length];
    for (int k=0;k<content.length;k++)
      {
        pubUsers[k] = new STBLUser(content[k].getId(),content[k].getName(),content[k].getDesc(),content[k].getNickName());
      }

    return pubUsers;
  }
  public BLGroup[] convertSTGroupToBLGroup(STGroup[] content)
  {
    // Wraps each STGroup in a new PublicGroup with its id, name and description and false as the
    // last argument. Null when content is null or empty.
    BLGroup[] pubGroups = null;
    if ((content==null)||(content.length<=0))
      {
        return null;
      }

    pubGroups = new BLGroup[content.length];
    for (int k=0;k<content.length;k++)
      {
        pubGroups[k] = new PublicGroup(content[k].getId(),content[k].getName(),content[k].getDesc(),false);
      }

    return pubGroups;
  }

  public boolean isAPublicGroup(BLGroup group)
  {
    // A null group counts as not public.
    if (group==null)
      return false;

    return (group instanceof PublicGroup);
  }


  protected void loadBuddyListFromAttribute(STAttribute att)
  {
    // If parsing throws, the trace is printed and _buddyList keeps its previous value. During
    // construction that value is null, so the default list is then created.
    try
      {
        _buddyList=_blService.stringToBuddyList(att.getString());
      }
    catch (Exception e)
      {
        e.printStackTrace();
      }
  }
  // ========================================
  // === From BLServiceListener
  // ========================================
  public void blRetrieveFailed(BLEvent event)
  {
    // The buddy-list callbacks only write to the trace. None of them touches a lock, so they never
    // end a wait in this class.
    _trace.println("BL failed to be retrieved.");
  }

  public void blRetrieveSucceeded(BLEvent event)
  {
    _trace.println("BL was retrieved.");
  }

  public void blSetFailed(BLEvent event)
  {
    _trace.println("BL set was failed.");
  }

  public void blSetSucceeded(BLEvent event)
  {
    _trace.println("BL was set successfully.");
  }

  public void blUpdated(BLEvent event)
  {
    _trace.println("BL updated by another login");
  }

  public void blOverflowed(BLEvent event)
  {
    _trace.println("BL overflowed");
  }

  public void serviceAvailable(BLEvent event)
  {
    _trace.println("BL Service available");
  }

  public void serviceUnavailable(BLEvent event)
  {
    _trace.println("BL Service unavailable");
  }
  // ========================================
  // === From StoreService Listener
  // ========================================

  public void attrQueried(StorageEvent event)
  {
    // The attribute is loaded only when the request id matches and the result code is 0. The
    // notify runs in every case, so loadBuddyList also returns after a failed or unrelated query.
    synchronized(_LOCK_QUERY)
      {
        if(_m_nReqID == event.getRequestId()
           && event.getRequestResult() == 0)
          {
            _trace.println("attr queried");
            // The query asked for a single key, so the first attribute in the event is the
            // buddy-list string.
            STAttribute att = (STAttribute)event.getAttrList().firstElement();
            loadBuddyListFromAttribute(att);
          }
        _LOCK_QUERY.notify();
      }
  }

  public void attrStored(StorageEvent event)
  {
    synchronized(_LOCK)
      {
        // A failure is logged only when the ids match and the result is non-zero. Any other event
        // is logged as stored. The notify releases storeBuddyList in both cases.
        if (_m_nReqID == event.getRequestId() && event.getRequestResult() != 0)
          {
            _trace.println("Couldn't store buddy list");
          }
        else
          {
            _trace.println("AttrStored");
          }
        _LOCK.notify();
      }
  }
  public void serviceAvailable(StorageEvent event)
  {
    // Notifying _LOCK here is what normally ends the constructor's first wait before its timeout.
    synchronized(_LOCK)
      {
        _trace.println("Storage Service available");
        _LOCK.notify();
      }
  }

  public void serviceUnavailable(StorageEvent event)
  {
    // Also wakes any thread waiting on _LOCK, so a pending store wait can end before its
    // attrStored arrives.
    synchronized(_LOCK)
      {
        _trace.println("Storage Service unavailable");
        _LOCK.notify();
      }
  }

  public void attrUpdated(StorageEvent event)
  {
    // Only logs and wakes a waiter on _LOCK. The list changed by another login is not reloaded.
    synchronized(_LOCK)
      {
        _trace.println("Attribute updated from a different login for current user");
        _LOCK.notify();
      }
  }
}
