package com.lanvebex.enovcollaboration.enovclbservices.place;

import com.lotus.sametime.placessa.PlaceInfo;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Services primitives to add/remove/get a list of place : ENOVPlaceLoggerServices
 *
 */

public class ENOVPlaceLoggerServices {

	/**
	 * The hashtable containing the PlaceHandler objects
	 */

	private Hashtable placeTable = new Hashtable();
	/**
	 * Place infos are held apart from handlers, both keyed by place name. They stay here even when
	 * no handler has that name.
	 */
	private Hashtable placeInfoTable = new Hashtable();


	/**
	 * Constructeur
	 */
    public ENOVPlaceLoggerServices() {
    }


	/**
	 * Add a place handler to the placeTable
	 */
	public void addPlaceHandler(PlaceHandler aPlaceHandler) {
		// A handler with the same name replaces the stored one. A PlaceInfo added earlier is not
		// attached here.
		placeTable.put(aPlaceHandler.getName(), aPlaceHandler);
	}


	/**
	 * Add a PlaceInfo to the placeInfoTable and attach it to the place handler of the same name, if any
	 */
	public void addPlaceInfo(PlaceInfo aPlaceInfo) {
		// Only a handler that is already registered under the same name receives the info.
		placeInfoTable.put(aPlaceInfo.getName(), aPlaceInfo);
		PlaceHandler aPlaceHandler = (PlaceHandler)placeTable.get(aPlaceInfo.getName());
		if (aPlaceHandler != null)
			aPlaceHandler.setPlaceInfo(aPlaceInfo);
	}


	/**
	 * Remove a place handler from the placeTable
	 */
	public void removePlaceHandler(PlaceHandler aPlaceHandler) {
		// Removes whatever handler is stored under this name, even another object. The matching
		// PlaceInfo stays.
		placeTable.remove(aPlaceHandler.getName());
	}


	/**
	 * Get the table of the place handlers
	 */
	public PlaceHandler[] getPlaceHandlerList() {
		// Sized to the table, so an empty table gives an empty array, never null. The table is
		// held meanwhile: a place joined on the community's thread must not grow it under the copy.
		synchronized(placeTable) {
		PlaceHandler[] placeHandlerArray = new PlaceHandler[placeTable.size()];
		Enumeration enumPlaceHandler = placeTable.elements();
		int i = 0;
		while(enumPlaceHandler.hasMoreElements()) {
			placeHandlerArray[i] = (PlaceHandler)enumPlaceHandler.nextElement();
			i+=1;
		}
		return placeHandlerArray;
		}
	}


	/**
	 * Get the list of the placeInfo
	 */
	public PlaceInfo[] getPlaceInfoList() {
		synchronized(placeInfoTable) {
		PlaceInfo[] placeInfoArray = new PlaceInfo[placeInfoTable.size()];
		Enumeration enumPlaceInfo = placeInfoTable.elements();
		int i = 0;
		while(enumPlaceInfo.hasMoreElements()) {
			placeInfoArray[i] = (PlaceInfo)enumPlaceInfo.nextElement();
			i+=1;
		}
		return placeInfoArray;
		}
	}


	/**
	 * Get the hashtable of the place handlers
	 */
	public Hashtable getPlaceHandlerHashtable() {
		// This is the live table, not a copy, so changes made through it affect this service.
		return placeTable;
	}


	/**
	 * Get the hashtable of the place infos
	 */
	public Hashtable getPlaceInfoHashtable() {
		return placeInfoTable;
	}

}
