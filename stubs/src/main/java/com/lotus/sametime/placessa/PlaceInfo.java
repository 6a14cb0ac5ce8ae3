/*
 * Stand-in for the Lotus Sametime Java toolkit, written from its callers here: what the community tells of a place.
 */
package com.lotus.sametime.placessa;

public class PlaceInfo {

   private String _name;
   private String _displayName;
   private int _placeType;
   private int _userCount;
   private int _stageUserCount;
   private boolean _full;
   private boolean _stageFull;
   private boolean _persistent;
   private boolean _published;

   public PlaceInfo(String name, String displayName, int placeType, int userCount, int stageUserCount,
                    boolean full, boolean stageFull, boolean persistent, boolean published) {
      _name = name;
      _displayName = displayName;
      _placeType = placeType;
      _userCount = userCount;
      _stageUserCount = stageUserCount;
      _full = full;
      _stageFull = stageFull;
      _persistent = persistent;
      _published = published;
   }

   public String getName() {
      return _name;
   }

   public String getDisplayName() {
      return _displayName;
   }

   public int getPlaceType() {
      return _placeType;
   }

   public int getUserCount() {
      return _userCount;
   }

   public int getStageUserCount() {
      return _stageUserCount;
   }

   public boolean isFull() {
      return _full;
   }

   public boolean isStageFull() {
      return _stageFull;
   }

   public boolean isPersistent() {
      return _persistent;
   }

   public boolean isPublished() {
      return _published;
   }
}
