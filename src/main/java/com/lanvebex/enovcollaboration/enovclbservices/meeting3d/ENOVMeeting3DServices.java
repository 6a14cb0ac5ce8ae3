package com.lanvebex.enovcollaboration.enovclbservices.meeting3d;

import com.lanvebex.catjsystem.CATTrace;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Main entry point to create, remove, manipulate a 3D Meeting: ENOVMeeting3DHandler.
 * Entry point through the singleton pattern.
 *
 */


public class ENOVMeeting3DServices
{
	private static CATTrace _trace = CATTrace.getTrace("ENOVMeeting3DServices");

    /**
     * Singleton Pattern implemented
     */
    private static ENOVMeeting3DServices _currentInstance = null;
    
    /**
     * Collection _meetings of the 3D meetings.
     * The model is as follow :
     * [MeetingID, MeetingHandler]
     */
    private Hashtable _meetings = new Hashtable();

    /**
     * Created on the first call and shared by every later caller.
     */
    public static synchronized ENOVMeeting3DServices getCurrentInstance()
    {
        if (_currentInstance == null)
            _currentInstance = new ENOVMeeting3DServices();
        return _currentInstance;
   	}

	
    /**
     * Returns the generated ID, which is the key for getMeetingHandler and removeMeeting.
     */
    public String createMeeting3D(String iMeetingName, Vector iModelList)
    { 	
    	String result       = null;

    	// The same lock guards add, remove and clear, so creation does not interleave with them.
    	synchronized(_meetings)
    	{
            result = ENOVMeeting3DIdGenerator.generate(); 
            ENOVMeeting3DHandler meeting3DHandler = new ENOVMeeting3DHandler(result, iMeetingName, iModelList);

            // addMeeting keeps any handler already stored under this ID.
            ENOVMeeting3DServices.getCurrentInstance().addMeeting(result, meeting3DHandler);
      	}

    	return result;
    }


  public void removeMeeting(String iMeetingID)
  {
    synchronized(_meetings)
    {
      _meetings.remove(iMeetingID);
    }
  }


  public void removeAllMeetings()
  {
    synchronized(_meetings)
    {
      _meetings.clear();
    }
  }


  /**
   * Get an array of MeetingHandler of type ENOVMeeting3DHandler
   * @return MeetingHandler[]: list of objetcs ENOVMeetingHandler, or null if there is none
   */
    public ENOVMeeting3DHandler[] getMeetingsHandlerList()
    { 	
    	// The handlers are copied into a new array. An empty table gives null, not an empty array.
    	Vector MeetingHandlerVector = new Vector();

    	for (Enumeration e = _meetings.elements() ; e.hasMoreElements() ;)
    	{
    		MeetingHandlerVector.addElement(e.nextElement());
    	}

    	int nbValue = MeetingHandlerVector.size();

    	if (nbValue <= 0)
        	return null;

    	ENOVMeeting3DHandler[] meetingHandlers = new ENOVMeeting3DHandler[nbValue];
 
    	MeetingHandlerVector.copyInto(meetingHandlers);
    	return meetingHandlers; 
    } /*  getMeetingsHandlerList */

    public ENOVMeeting3DHandler getMeetingHandler(String iMeetingID)
    {
    	// Null when no meeting has this ID.
    	ENOVMeeting3DHandler result = (ENOVMeeting3DHandler) (_meetings.get(iMeetingID));
    	return result; 
    } /*  getMeetingHandler */

   public  Enumeration getMeetingsIDList()
    { 	
    	// The keys are enumerated over the live table rather than a copy.
    	return _meetings.keys();
    } /* getMeetingsIDList */


    public void addMeeting(String iMeetingID, ENOVMeeting3DHandler iMeetingHandler)
    { 
    	synchronized(_meetings)
    	{
    		// First registration wins: a handler already under this ID is kept, and the new one is
    		// dropped without notice.
    		Object anEntry = _meetings.get(iMeetingID);

    		if (anEntry == null)
    			_meetings.put(iMeetingID, iMeetingHandler);
    	}
    } /* addMeeting */

} /* ENOVMeeting3DServices */
