package com.lanvebex.enovcollaboration.enovclbservices.place;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.enovcollaboration.enovclbservices.ENOVMeetingHandler;
import com.lotus.sametime.core.util.Timer;
import com.lotus.sametime.core.util.TimerListener;
import com.lotus.sametime.placessa.MyActivity;
import com.lotus.sametime.placessa.PlaceAdapter;
import com.lotus.sametime.placessa.PlaceEvent;
import com.lotus.sametime.placessa.PlaceInfo;

import java.util.Vector;

/**
 * monitors a place: records which activities are added to it, keeps its
 * place information and measures the time elapsed since it was joined.
 * the handler unregisters itself from the logger services when the place is left.
 */

public class PlaceHandler extends PlaceAdapter implements ENOVMeetingHandler {
    private static CATTrace _trace = CATTrace.getTrace("PlaceHandler");

    /**  This static final integer is the constant value for an activityType of CHAT_ACTIVITY. */
    public static final int CHAT_ACTIVITY = 0x9106;
    /**  This static final integer is the constant value for an activityType of AUDIO_ACTIVITY. */
    public static final int AUDIO_ACTIVITY = 0x9103;
    /**  This static final integer is the constant value for an activityType of VIDEO_ACTIVITY. */
    public static final int VIDEO_ACTIVITY = 0x9104;
    /**  This static final integer is the constant value for an activityType of SCREEN_SHARE_ACTIVITY. */
    public static final int SCREEN_SHARE_ACTIVITY = 0x9102;
    /** This static final integer is the constant value for an activityType of WHITEBOARD_ACTIVITY. */
    public static final int WHITEBOARD_ACTIVITY = 0x9101;

    private MyActivity m_ourActivity;
    private Time       m_time;
    private boolean    m_hasChat = false;
    private boolean    m_hasAudio = false;
    private boolean    m_hasVideo = false;
    private boolean    m_hasShare = false;
    private boolean    m_hasWb = false;
    private ENOVPlaceLoggerServices placeLoggerServices;
    private PlaceInfo _placeInfo = null;

    /**
     * a place used to collaborate.
     * 
     * @param myActivity the activity attached to the place.
     * @param loggerServices the logger services this handler registers with.
     */
    public PlaceHandler(MyActivity myActivity, ENOVPlaceLoggerServices  loggerServices) {
        m_ourActivity = myActivity;

        m_ourActivity.getPlace().addPlaceListener(this);
        placeLoggerServices = loggerServices;
        placeLoggerServices.addPlaceHandler(this);
  
        m_time = new Time(this);
    }

    // PLACE LISTENERS
    /**
     * method called when this place is left.
     * 
     * @param placeEvent new placeevent object.
     */
    public void placeLeft(PlaceEvent placeEvent) {
        _trace.println("Place destroyed "+placeEvent.getPlace().getName());
        placeLoggerServices.removePlaceHandler(this);
        m_time.stop();
    }

    /**
     * method called when a new activity is added to this place.
     * 
     * @param activityEvent new placeevent object.
     */
    public void activityAdded(PlaceEvent activityEvent) {
        int activityType = activityEvent.getActivityType();

        switch(activityType) {
        case SCREEN_SHARE_ACTIVITY:
            m_hasShare = true;
            break;
        case WHITEBOARD_ACTIVITY:
            m_hasWb = true;
            break;
        case CHAT_ACTIVITY:
            m_hasChat = true;
            break;
        case AUDIO_ACTIVITY:
            m_hasAudio = true;
            break;
        case VIDEO_ACTIVITY:
            m_hasVideo = true;
            break;
        default:
            break;
        }
    }
    
    // GETTERS
    /**
     * returns the name of this place.
     * 
     * @return String the name of this place.
     */
    public String getName() {
        return m_ourActivity.getPlace().getName();
    }
    /**
     * returns the display name of this place, or "Unlisted" if the place info is unknown.
     * 
     * @return String the display name of this place.
     */
    public String getDisplayName()
    {
    if (_placeInfo !=null)
		return _placeInfo.getDisplayName();
	else 
		return "Unlisted";
    }
    /**
     * returns the number of users in the place, or -1 if the place info is unknown.
     * 
     * @return int the user count for this meeting place.
     */
    public int getUserCount()
    {
	if (_placeInfo != null)
        	return  _placeInfo.getUserCount() ;
	else
		return -1;
    }
    /**
     * returns the place type, or -1 if the place info is unknown.
     */
    public int getPlaceType() {
	if (_placeInfo != null)
        	return  _placeInfo.getPlaceType() ;
	else
		return -1;
    }
    /**
     * returns the number of users on the stage, or -1 if the place info is unknown.
     * 
     * @return int the stage user count.
     */
    public int getStageUserCount() {
	if (_placeInfo != null)
          return _placeInfo.getStageUserCount();
	else
		return -1;
    }
    /**
     * returns if this place is full.
     * 
     * @return boolean returns true, if place is full.
     */
    public boolean isFull() {
	if (_placeInfo != null)
        	return  _placeInfo.isFull() ;
	else
		return false;
    }
    /**
     * returns if this place is persistent.
     * 
     * @return boolean returns true if the place is persistent.
     */
    public boolean isPersistent() {
	if (_placeInfo != null)
		return _placeInfo.isPersistent();
	else
		 return  false;
    }
    /**
     * returns if this place is published or not.
     * 
     * @return boolean returns true if the place is published.
     */
    public boolean isPublished() {
	if (_placeInfo != null)
		return _placeInfo.isPublished();
	else
		return false;
    }
    /**
     * returns if the stage of this place is full.
     * 
     * @return boolean returns true, if stage is full.
     */
    public boolean isStageFull() {
	if (_placeInfo !=null)
		return _placeInfo.isStageFull();
	else
		return false;
  	}
    /**
     * returns the time for this place.
     * 
     * @return Time the Time object for this place.
     */
    public Time getTime() {
        return m_time;
    }
    /**
     * returns if this place has a chat activity
     * 
     * @return boolean returns true if the place has the the activity.
     */
    public boolean hasChat() {
        return m_hasChat;
    }
    /**
     * returns if this place has a Video activity
     * 
     * @return boolean returns true if the place has the the activity.
     */
    public boolean hasVideo() {
        return m_hasVideo;
    }
    /**
     * returns if this place has a audio activity
     * 
     * @return boolean returns true if the place has the the activity.
     */
    public boolean hasAudio() {
        return m_hasAudio;
    }
    /**
     * returns if this place has a sharing activity
     * 
     * @return boolean returns true if the place has the the activity.
     */
    public boolean hasShare() {
        return m_hasShare;
    }
    /**
     * returns if this place has a whiteboard activity
     * 
     * @return boolean returns true if the place has the the activity.
     */
    public boolean hasWhiteboard() {
        return m_hasWb;
    }
    /**
     * returns the type of meeting; a place is type 0.
     */
    public int getMeetingType() {return 0;}
    /**
     * returns the place name as the meeting ID.
     */
    public String getMeetingID() {return getName();}
    public String getMeetingName() {return getDisplayName();}
    /**
     * returns the elapsed time in milliseconds since this handler was created.
     */
    public String getElapsedTime() {return getTime().getTimeInMs();}
    /**
     * returns the elapsed time since this handler was created. return format: hh:mm:ss
     */
    public String getFormatedElapsedTime() {return getTime().toString();}
    public Vector getModelList(){return null;}
    public boolean has3DReview(){return false;}
    

    protected void setPlaceInfo(PlaceInfo _placeInfo) 
    {
            this._placeInfo=_placeInfo;
    }
    // TIME
    /**
     * inner class counting the seconds elapsed, driven by a timer.
     **/
    public class Time implements TimerListener {
        long m_timeInSeconds = 0;
        Timer m_timer;
        PlaceHandler m_place;
       
        public Time(PlaceHandler place) {
            m_place = place;
            m_timer = new Timer(1000, this); // 1 seconds
            m_timer.start();

        }

        public void stop() {
            m_timer.stop();
        }

	/**
	  * increment the timer time and return true to keep timer going.
	  */
	public boolean timerTick() {
		m_timeInSeconds++;
		return true;
	}

       /**
	  * return the elapsed time in milliseconds
	  * @return String time in ms
	  */
	public String getTimeInMs() {
		return  Long.toString(m_timeInSeconds*1000);
	}

	public String toString() {
		long s = m_timeInSeconds;
		long seconds  = s % 60;
		long minutes = s / 60;
		long hours   = minutes / 60;
		minutes = minutes % 60;

		String h = hours + "";
		h.trim();
		if (h.length() == 1) {
			h = "0" + h;
		}
		String m = minutes + "";
		m.trim();
		if (m.length() == 1) {
			m = "0" + m;
		}
		String se = seconds + "";
		se.trim();
		if (se.length() == 1) {
			se = "0" + se;
		}
		return h + ":" + m + ":"+ se;
	}
 }
}
