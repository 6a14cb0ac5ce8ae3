/*
 * Holds one 3D meeting's ID, name, model list and creation time, which the constructor stamps from
 * the system clock. Both elapsed-time methods measure from that stamp each time they are called.
 * The meeting type is fixed at 1, and of the capability flags only has3DReview returns true.
 */
package com.lanvebex.enovcollaboration.enovclbservices.meeting3d;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.enovcollaboration.enovclbservices.ENOVMeetingHandler;

import java.util.Vector;

/**
 * Specific interface to manipulate a particular "3D meeting/place". Implements the interface ENOVMeetingHandler.
 *
 */

public class ENOVMeeting3DHandler implements ENOVMeetingHandler
{
	private static CATTrace _trace = CATTrace.getTrace("ENOVMeeting3DHandler");
    private String _meetingID;
    private String _meetingName;
	private Vector _modelList;
    /**
     * -1 is only a placeholder, because the constructor always overwrites it with the current
     * time.
     */
    private long   _creationDate = -1;
    
    public ENOVMeeting3DHandler(String    iMeetingID,
    		                    String    iMeetingName, 
						        Vector    iModelList)    
    { 	
    	_meetingID   = iMeetingID;
        _meetingName = iMeetingName;
    	// The caller's Vector is kept by reference, so getModelList hands back the same object,
    	// and a change made through either side is seen by both.
    	_modelList   = iModelList;
        _creationDate = System.currentTimeMillis();
   	}

    public String getMeetingID()
    {
        return _meetingID;
   	}

    public String getMeetingName()
    {
        return _meetingName;
   	}

    /**
     * Get the list of models given at creation
     */
    public Vector getModelList()
    {
    	return _modelList;
    }


    public int getMeetingType()
    { 	
    	return 1;
    }


    /**
     * Get the time elapsed since the creation of the meeting in format hh:mm:ss
     */
    public String getFormatedElapsedTime()
    { 	
    	String result, second, minute, hour, tmp;
        // Worked example: 3,725,000 ms gives 3725 s, then 62 min with 5 s left over, then 1 h with
        // 2 min left over, which is formatted as "01:02:05".
        long tempsMillisecond = System.currentTimeMillis() - _creationDate;
        long tempsSecond = tempsMillisecond / 1000;
        long tempsMinute = tempsSecond / 60;
        long reductionSecond = tempsSecond % 60;
        long tempsHour = tempsMinute / 60;
        long reductionMinute = tempsMinute % 60;

         tmp = "" + tempsHour;
         tmp.trim();
         // Only single-digit values get a leading zero, so hours stay unbounded: 100 hours or more
         // prints three digits.
         if (tmp.length() == 1)
            hour = "0"+tmp;
         else
            hour = tmp;

         tmp = "" + reductionMinute;
         tmp.trim();
         if (tmp.length() == 1)
            minute = "0"+tmp;
         else
            minute = tmp;

         tmp = "" + reductionSecond;
         tmp.trim();
         if (tmp.length() == 1)
            second = "0"+tmp;
         else
            second = tmp;

         // Because the left operand is already a String, each ':' char is appended as a colon
         // rather than added as a number.
         return hour+':'+minute+':'+second;
    } /* getFormatedElapsedTime */


    /**
     * Get the time elapsed since the creation of the meeting in milliseconds
     */
    public String getElapsedTime()
    { 
    	// The raw millisecond count is returned as decimal text, for example "3725000".
    	return Long.toString(System.currentTimeMillis() - _creationDate);
    }


    public boolean hasAudio()
    { 	
    	return false;
    }


    public boolean hasVideo()
    { 	
    	return false;
    }


    public boolean hasWhiteboard()
    { 	
    	return false;
    }

    public boolean hasChat()
    { 	
    	return false;
    }

    public boolean hasShare()
    { 	
    	return false;
    }

    public boolean has3DReview()
    { 	
    	return true;
    }


} /* ENOVMeeting3DHandler */
