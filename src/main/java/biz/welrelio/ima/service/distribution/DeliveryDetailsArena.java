/*
 * Holds the section, row and seat of an arena delivery, joins them into one line for the order and
 * checks that all three are filled.
 */
package biz.welrelio.ima.service.distribution;

/**
 * Seat of an arena delivery, stored as JSON under the "Arena" profile.
 */
public class DeliveryDetailsArena {
    public String section = "";
    public String row = "";
    public String seat = "";

    /**
     * Section 12, row C, seat 5 gives "Section 12, Row C, Seat 5".
     */
    public String formatForIOMS() {
        return "Section " + section + ", Row " + row + ", Seat " + seat;
    }

    public boolean isVerified() {
        return section != null && !section.isEmpty() && row != null && !row.isEmpty() && seat != null && !seat.isEmpty();
    }

    @Override
    public String toString() {
        return "DeliveryDetailsArena [section=" + section + ", row=" + row + ", seat=" + seat + "]";
    }
}
