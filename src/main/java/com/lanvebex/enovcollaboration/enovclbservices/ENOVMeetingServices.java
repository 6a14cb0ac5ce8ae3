package com.lanvebex.enovcollaboration.enovclbservices;

import com.lanvebex.catjsystem.CATServerManager;
import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.enovcollaboration.enovclbservices.meeting3d.ENOVMeeting3DHandler;
import com.lanvebex.enovcollaboration.enovclbservices.meeting3d.ENOVMeeting3DServices;
import com.lanvebex.enovcollaboration.enovclbservices.place.PlaceHandler;

/**
 * List of all meetings started on the current CATJSystem session.
 * This class is normally the only entry point to access the meeting and place
 * services in order to provide central meeting/place management for
 * the CATJSystem application. It's main goal is to retrieve one or more "Meeting Handlers"
 * which can then be used to fire specific meetings services through the handler interface :
 * join, exit, etc ...
 * Here is the list of services that can be implemented via this main interface :
 * <dl>
 * <li>getMeetingsHandlerList</i></dt>
 * </dl>
 * <dl>
 * <li>getMeetingHandlerFromID</i></dt>
 * </dl>
 *
 */
public class ENOVMeetingServices {

   	/**
	 * Console trace
	 */
	private static CATTrace _trace = CATTrace.getTrace("ENOVMeetingServices");	
	
    /**
     * Current DS application session
     */
    private CATSession _session;
    
    /**
     * Constructeur
     */
    
    public ENOVMeetingServices(CATSession iSession)
    {
    	_session = iSession;
   	}

    /**
     * Get all meeting handlers
     */
    public ENOVMeetingHandler[] getMeetingsHandlerList()
    {
    	ENOVMeetingHandler[] result = null;
    	if(_session == null)
    		return result;

        // Add place meetings to the list
        PlaceHandler[] placeHandlers = null;
        // Place handlers come only from the CLBServicesSAStarter server registered in this
        // session's environment. If that server or its CLBServicesSA is absent, only 3D meetings
        // are listed.
        CLBServicesSAStarter clbServicesSAStarter = (CLBServicesSAStarter) CATServerManager.getServer(_session.getEnv(), "CLBServicesSAStarter");
        if(clbServicesSAStarter != null)
        {
        	CLBServicesSA clbServicesSA = clbServicesSAStarter.getCLBServicesSA();
        	if(clbServicesSA != null)
   	        	placeHandlers = clbServicesSA.getENOVPlaceLoggerServices().getPlaceHandlerList();
        }
    	// 3D meetings come from the shared ENOVMeeting3DServices instance, not from this session.
    	ENOVMeeting3DHandler[] meeting3DHandlers = ENOVMeeting3DServices.getCurrentInstance().getMeetingsHandlerList();
    	
    	// Returns null, never an empty array, when there is no session or no meeting of either
    	// kind.
    	int length = 0;
    	if(placeHandlers != null)
    		length += placeHandlers.length;
    	if(meeting3DHandlers != null)
    		length += meeting3DHandlers.length;
    	if(length > 0)
    	{
    		// Place handlers fill the front and 3D handlers follow them; for example, 2 places and
    		// 3 meetings fill indexes 0-1 and 2-4.
    		int offset = 0;
    		result = new ENOVMeetingHandler[length];
    		if( placeHandlers != null && placeHandlers.length > 0)
    		{
    			System.arraycopy(placeHandlers, 0, result, offset, placeHandlers.length);
    			offset = placeHandlers.length;    			
    		}
    		if( meeting3DHandlers != null && meeting3DHandlers.length > 0)
   				System.arraycopy(meeting3DHandlers, 0, result, offset, meeting3DHandlers.length);
    	}
    	
		return result;
    }

    /**
     * Returns the first handler whose meeting ID equals iID. Returns null for a null or empty ID,
     * or when nothing matches.
     */
    public ENOVMeetingHandler getMeetingHandlerFromID(String iID)
    {
    	ENOVMeetingHandler result = null;
    	if(iID == null|| iID.equals(""))
    		return result;
    		 
    	ENOVMeetingHandler[] meetingHandlerList = getMeetingsHandlerList();
    	if(meetingHandlerList == null || meetingHandlerList.length < 1)
    		return result;
    	
    	for (int i = 0; i< meetingHandlerList.length; i++)
    	{
    		ENOVMeetingHandler meeting = meetingHandlerList[i];
    		if( meeting!= null)
    		{
    			// Every listed handler must return a non-null meeting ID for this comparison.
    			String currentMeetingID = meeting.getMeetingID();
    			if(currentMeetingID.equals(iID))
    			{
    				result = meeting;
    				break;
    			}
    		}    		
    	}    
    	return result;
    	
    }
}
