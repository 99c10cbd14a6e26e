package biz.welrelio.ima.service;

/**
 * Answers of the dialog shown when ordered items are not offered at the chosen time.
 */
public interface RemoveItemInterface {

	void removeItems();

	void changeTime();

	void orderIsGood();
}
