package biz.welrelio.ima.service.modifyOption.interfaces;

/**
 * Told after each option change of an item whether all its required options are chosen.
 */
public interface RequieredOptionInterface {

	void needRequiredOptions();

	void haveAllRequiredOptions();
}
