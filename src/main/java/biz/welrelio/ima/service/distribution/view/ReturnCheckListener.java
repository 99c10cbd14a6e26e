/*
 * Answer to the saved-address question: enter new values or reuse them.
 */
package biz.welrelio.ima.service.distribution.view;

public interface ReturnCheckListener {
    void startWithNewValues();
    void keepOldValues();
}
