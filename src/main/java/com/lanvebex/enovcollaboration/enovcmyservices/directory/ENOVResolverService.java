package com.lanvebex.enovcollaboration.enovcmyservices.directory;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.enovcollaboration.enovcmyservices.CMYServicesSA;
import com.lotus.sametime.awareness.AwarenessService;
import com.lotus.sametime.core.comparch.STSession;
import com.lotus.sametime.core.types.STGroup;
import com.lotus.sametime.core.types.STObject;
import com.lotus.sametime.core.types.STUser;
import com.lotus.sametime.lookup.GroupContentEvent;
import com.lotus.sametime.lookup.GroupContentGetter;
import com.lotus.sametime.lookup.GroupContentListener;
import com.lotus.sametime.lookup.LookupService;
import com.lotus.sametime.lookup.ResolveEvent;
import com.lotus.sametime.lookup.ResolveListener;
import com.lotus.sametime.lookup.Resolver;

import java.util.Vector;

/**
* 
* Encapsulation of a CMY resolver    
* 
* Also listens for group content queries to retrieve cmy group members.
*/

public class ENOVResolverService implements ResolveListener, GroupContentListener
{
   // the trace object
    static private CATTrace _trace = CATTrace.getTrace ("ENOVResolverService");
    
    private final Object LOCK_RESOLVE = new Object();
    private final Object LOCK_GROUP_CONTENT = new Object();
    
    private  boolean resolveFailed = false;
    private  boolean resolveConflict = false;
    private boolean resolveGroupContentFailed = false;
    private  Vector resolvedUser = new Vector();
    
    private  Vector resolvedUserConflict = new Vector();
    
    private  Vector resolvedGroupContent = new Vector();
        
    private   Resolver userResolver = null;
    private   LookupService lookupService = null;
    
    private   Vector watchedUser = new Vector();
    
    private  CMYServicesSA _CMYServicesSA = null;
    
    
    /**
    Constructor
    * @param session The collaboration session
    * @param CMYServicesSAArg The services providing the query time out
    */
    public ENOVResolverService(STSession session, CMYServicesSA CMYServicesSAArg) 
    {
        try
        {
            _CMYServicesSA = CMYServicesSAArg;
    
            // An exception here is only printed, so construction still completes; lookupService
            // then stays null.
            lookupService = (LookupService) session.getCompApi("com.lotus.sametime.lookup.LookupComp");
            
            AwarenessService awarenessService = (AwarenessService)session.getCompApi("com.lotus.sametime.awareness.AwarenessComp");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    

   /**
    * This method returns all matches of the query.
    * @param query the query string.
    * @return an array of all STUser objects that match the query, null if the resolve failed.
    * The array can be of zero length if no matches are found.
    *
    */
    public STUser[] resolveAllMatches(String query)
    {
        userResolver = null;
        resolveFailed = false;
        resolveConflict = false;
        
        // initialise the userResolver
        userResolver = lookupService.createResolver(false, false, true, false);
        // Differs from resolveAllMatchesGroup only in the last two flags of createResolver; the
        // results of this one are copied into STUser[].
        userResolver.addResolveListener(this);
        
        // Cleared on each call so matches from an earlier query are not returned again.
        resolvedUser.removeAllElements();
        resolvedUserConflict.removeAllElements();
        
        // launch the resolve
        synchronized(LOCK_RESOLVE)
        {
            // Started while holding LOCK_RESOLVE: the callbacks also lock it, so they cannot call
            // notify before wait has released it, and the wakeup is not lost.
            userResolver.resolve(query);
            try
            {
                // Returns on the first callback's notify or after the time out. A time out is not
                // treated as failure: the matches gathered so far are returned, possibly none. An
                // interrupt fails the resolve, and the caller still sees it.
                LOCK_RESOLVE.wait(_CMYServicesSA.getCollaborationCmyTimeOut());
            }
            catch (InterruptedException ee)
            {
                resolveFailed = true;
                Thread.currentThread().interrupt();
            }
            // A late answer must not reach a later query's results.
            userResolver.removeResolveListener(this);
            // Only resolveFailed gives null; no answer at all gives a zero-length array.
            if(resolveFailed)
                return null;
        }
        
        STUser users[] = null;
        // On a conflict every candidate comes from resolvedUserConflict, and resolvedUser is
        // ignored.
        if(resolveConflict)
        {
            users = new STUser[resolvedUserConflict.size()];
            resolvedUserConflict.copyInto(users);
        }
        else
        {
            users = new STUser[resolvedUser.size()];
            resolvedUser.copyInto(users);
        }
        return users;
    }
    
    
    
       /**
    * This method returns all group matches of the query.
    * @param query the query string.
    * @return an array of all STGroup objects that match the query, null if the resolve failed.
    * The array can be of zero length if no matches are found.
    *
    */
    public STGroup[] resolveAllMatchesGroup(String query)
    {
        resolveFailed = false;
        resolveConflict = false;
        
                
        // initialise the groupResolver
        userResolver = lookupService.createResolver(false, false, false, true);
        
        userResolver.addResolveListener(this);
        
        resolvedUser.removeAllElements();
        resolvedUserConflict.removeAllElements();
        
        // launch the resolve
        synchronized(LOCK_RESOLVE)
        {
            userResolver.resolve(query);
            try
            {
                LOCK_RESOLVE.wait(_CMYServicesSA.getCollaborationCmyTimeOut());
            }
            catch (InterruptedException ee)
            {
                resolveFailed = true;
                Thread.currentThread().interrupt();
            }
            userResolver.removeResolveListener(this);
            if(resolveFailed)
                return null;
        }
        
        STGroup users[] = null;
        if(resolveConflict)
        {
            users = new STGroup[resolvedUserConflict.size()];
            resolvedUserConflict.copyInto(users);
        }
        else
        {
            users = new STGroup[resolvedUser.size()];
            // copyInto requires each collected object to be an STGroup, else it throws
            // ArrayStoreException.
            resolvedUser.copyInto(users);
        }
        return users;
    }
    
      /**
    * returns the members of an STGroup object.
    * @param groupObject the STGroup object.
    * @return an array of STUser objects. null, if an error occurs or the group has no user.
    */
    public STUser[] getGroupContent (STGroup groupObject)
    {
        resolvedGroupContent.removeAllElements();
        resolveGroupContentFailed  = false;
        GroupContentGetter gc = lookupService.createGroupContentGetter();
        
        gc.addGroupContentListener(this);
        
        synchronized(LOCK_GROUP_CONTENT)
        {
             gc.queryGroupContent(groupObject);
            try
            {
                // Waits under LOCK_GROUP_CONTENT, the lock that groupContentQueried and
                // queryGroupContentFailed notify; a time out falls through with the members gathered
                // so far.
                LOCK_GROUP_CONTENT.wait(_CMYServicesSA.getCollaborationCmyTimeOut());
            }
            catch (InterruptedException ee)
            {
                resolveGroupContentFailed = true;
                Thread.currentThread().interrupt();
            }
            gc.removeGroupContentListener(this);
            if(resolveGroupContentFailed)
                return null;
        }
        
        STUser[] users = null;
        // An empty group and a time out both give null here, unlike the resolve methods, which
        // return a zero-length array.
        if(resolvedGroupContent.size() > 0)
        {
            users = new STUser[resolvedGroupContent.size()];
            resolvedGroupContent.copyInto(users);
        }
        
        return users;
    }
      
    
    
    /**
   * Implementation of resolveListener
   */
    public void resolveConflict(ResolveEvent sevent)
    {
        synchronized(LOCK_RESOLVE)
        {
            _trace.println("resolve conflict");
            
            resolveConflict = true;
            // All candidates of the conflict are kept, so the caller can choose among them.
            STObject objs[] = sevent.getResolvedList();
            for(int i = 0; i < objs.length;i++)
            {
                resolvedUserConflict.addElement(objs[i]);
            }
            
            LOCK_RESOLVE.notify();
        }
    }
    
    
    public  void resolved(ResolveEvent sevent)
    {
        synchronized(LOCK_RESOLVE)
        {
            _trace.println("resolved");
            
            // Each event carries one object, and notify wakes the caller at once.
            STObject obj = sevent.getResolved();
            resolvedUser.addElement(obj);
            LOCK_RESOLVE.notify();
        }
    }
    
    public  void resolveFailed(ResolveEvent sevent)
    {
        resolveFailed = true;
        synchronized(LOCK_RESOLVE)
        {
            _trace.println("resolveFailed");

            LOCK_RESOLVE.notify();
        }
    }
    
    /** 
    Implementation of some GroupContentListener methods 
    */
    public void groupContentQueried(GroupContentEvent event)
    {
        synchronized(LOCK_GROUP_CONTENT)
        {
            _trace.println("queryGroupContentQueried ");
            
            STObject obj[] = event.getGroupContent();
            
            // keep only the users of the group
            for (int i=0; i< obj.length; i++)
            {
                // Entries that are not STUser are dropped, not expanded.
                if(obj[i] instanceof STUser)
                {
                    resolvedGroupContent.addElement(obj[i]);
                }
            }
            LOCK_GROUP_CONTENT.notify();
        }
    }
    
    
    
    public void queryGroupContentFailed (GroupContentEvent event) 
    {
        synchronized(LOCK_GROUP_CONTENT)
        {
            _trace.println("queryGroupContentFailed ");
            resolveGroupContentFailed = true;
            LOCK_GROUP_CONTENT.notify();
        }
    }
}
