package com.lanvebex.enovcollaboration.enovcmyservices.directory;

/**
 * ENOVPerson describes a user in the collaboration environment.
 */
public class ENOVPerson 
{

    /**
    * Constructor for ENOVPerson
    */
    public ENOVPerson() 
    {
    }

    /** 
    * Constructor for ENOVPerson with parameters
    * @param status The presence status
    * @param statusText The status text
    * @param userName The user name on cmy
    */
    public ENOVPerson(short status, String statusText, String userName ) 
    {
        // Values are stored as given, with no check for null text or for the range of the status.
        // The no-argument constructor leaves status at 0 and both strings null.
        this.status_Elem = status;
        this.statusText_Elem = statusText;
        this.userName_Elem = userName;
    }
    
    
    /**
    Set the userName of the User
    @param userName_Elem User name in collaboration environnment
    */
    public void setUserName_Elem(String userName_Elem)
    {
        this.userName_Elem = userName_Elem;
    }
    
    /**
    Get the user name on cmy.
    @return user name in collaboration environnment
    */
    public String getUserName_Elem()
    {
        return userName_Elem;
    }    
    
    /**
    Set the status text of the user
    @param statusText_Elem Status text in collaboration environnment
    */
    public void setStatusText_Elem(String statusText_Elem)
    {
        this.statusText_Elem = statusText_Elem;
    }
    
    /**
    Get the status text.
    @return Status text in collaboration environnment
    */
    public String getStatusText_Elem()
    {
        return statusText_Elem;
    }
    
    /**
    Set the status of the User.
    @param status_Elem Status in collaboration environnment
    */
    public void setStatus_Elem(short status_Elem)
    {
        this.status_Elem = status_Elem;
    }
    
    /**
    Get the status.
    @return status in collaboration environnment
    */
    public short getStatus_Elem()
    {
        return status_Elem;
    }

    
    // fields for user description
    public short     status_Elem;
    /**
     * These fields are public, so they can change without the setters; the accessors add no check
     * or copy of their own.
     */
    public String    statusText_Elem;
    public String    userName_Elem;
}
