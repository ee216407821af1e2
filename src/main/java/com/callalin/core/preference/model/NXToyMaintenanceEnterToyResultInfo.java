/*
 * Holds the four text fields of a maintenance notice behind plain getters and setters; since it
 * extends NXClassInfo, toMap reflects these fields as title, message, startDate and endDate, which
 * is what the log and preference tests compare.
 */
package com.callalin.core.preference.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

/**
 * The maintenance notice of the enter-toy result, stored by the common preferences as JSON.
 */
public class NXToyMaintenanceEnterToyResultInfo extends NXClassInfo {

    private String title;
    private String message;
    /**
     * The dates stay plain strings, and nothing here parses them or checks their format or order.
     */
    private String startDate;
    private String endDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }
}
