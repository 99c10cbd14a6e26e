/*
 * Shown the updated pickup day and time as display text.
 */
package biz.welrelio.ima.service.orderTime;

public interface PriceChangeTimeInterface {
    void updateTimeDisplay(String pickupDayAndTime);
}
