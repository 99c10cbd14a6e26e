package biz.welrelio.ima.activities.modifyItem;

import java.util.TreeSet;

/**
 * The option ids an item cannot be ordered without.
 */
public class MustHave_Options {

	public TreeSet<Integer> optionIds = new TreeSet<Integer>();

	public MustHave_Options() {
	}

	public MustHave_Options(MustHave_Options copy) {
		optionIds.addAll(copy.optionIds);
	}

	@Override
	public String toString() {
		return "MustHave_Options [optionIds=" + optionIds + "]";
	}
}
