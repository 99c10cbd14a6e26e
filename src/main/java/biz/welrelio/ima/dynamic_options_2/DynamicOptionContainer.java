/*
 * Callback taking an option id and the id of its newly chosen value.
 */
package biz.welrelio.ima.dynamic_options_2;

public interface DynamicOptionContainer {

	void updateOptionValue(Integer eusOptionId, Integer eusValueId);
}
