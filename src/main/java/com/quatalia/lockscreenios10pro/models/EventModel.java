/*
 * Plain holder for one event's name, start and end dates, description and id, all kept as unparsed
 * strings.
 */
package com.quatalia.lockscreenios10pro.models;

public class EventModel {

    String nameOfEvent;
    String startDatesEvent;
    String endDatesEvent;
    String descriptionsEvent;
    String idEvent;

    /**
     * Arguments are stored in the order name, start, end, description, id. All five are String, so
     * the compiler will not catch swapped arguments.
     */
    public EventModel(String nameOfEvent, String startDatesEvent, String endDatesEvent, String descriptionsEvent, String idEvent) {
        this.nameOfEvent = nameOfEvent;
        this.startDatesEvent = startDatesEvent;
        this.endDatesEvent = endDatesEvent;
        this.descriptionsEvent = descriptionsEvent;
        this.idEvent = idEvent;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public EventModel() {
    }

    public String getNameOfEvent() {
        return nameOfEvent;
    }

    public void setNameOfEvent(String nameOfEvent) {
        this.nameOfEvent = nameOfEvent;
    }

    /**
     * Dates come back exactly as given. No parsing or range check happens here, so an end before
     * the start is kept as it is.
     */
    public String getStartDatesEvent() {
        return startDatesEvent;
    }

    public void setStartDatesEvent(String startDatesEvent) {
        this.startDatesEvent = startDatesEvent;
    }

    public String getEndDatesEvent() {
        return endDatesEvent;
    }

    public void setEndDatesEvent(String endDatesEvent) {
        this.endDatesEvent = endDatesEvent;
    }

    public String getDescriptionsEvent() {
        return descriptionsEvent;
    }

    public void setDescriptionsEvent(String descriptionsEvent) {
        this.descriptionsEvent = descriptionsEvent;
    }

    public String getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(String idEvent) {
        this.idEvent = idEvent;
    }
}
