/*
 * Reuses FinanceHolidayF's whole loading and display and only overrides the type it requests from
 * event.php.
 */
package com.elvinex.live.finance.calendar.fragment;

/**
 * The calendar tab's "大事" page: the day's major events from the same event.php list as the
 * holiday page (title, country, city), with its own type.
 */
public class FinanceEventF extends FinanceHolidayF {

    /** The event.php type: "2" lists major events. */
    @Override
    protected String eventType() {
        return "2";
    }
}
