package com.lanvebex.enovcollaboration.enovclbservices;

import java.util.Vector;

/**
 * Handler of one meeting, a place (type 0) or a 3D meeting (type 1), as listed by
 * ENOVMeetingServices.
 */
public interface ENOVMeetingHandler
{
    public String getMeetingID();

    public String getMeetingName();

    /**
     * Models of a 3D meeting, null for a place
     */
    public Vector getModelList();

    public int getMeetingType();

    /**
     * Time elapsed since the meeting was created, in milliseconds
     */
    public String getElapsedTime();

    /**
     * Time elapsed since the meeting was created, in format hh:mm:ss
     */
    public String getFormatedElapsedTime();

    public boolean hasAudio();

    public boolean hasVideo();

    public boolean hasWhiteboard();

    public boolean hasChat();

    public boolean hasShare();

    public boolean has3DReview();
}
