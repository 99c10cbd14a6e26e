package biz.welrelio.ima.redshift;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.objects.ioms_native_objects.Menus;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.OrderSummaryItem;
import biz.welrelio.ima.utils.threading.UiThreadGuard;

/**
 * Turns the words heard into an item of the loaded menus, and tells of a hold that lasted too long.
 */
public class VoiceOrderUtils {

	private static final List<String> NUMBERS = Arrays.asList("zero", "one", "two", "three", "four", "five",
			"six", "seven", "eight", "nine", "ten");

	public static void promptTimeoutError(final Context context) {
		UiThreadGuard.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(context).setTitle("Timed Out")
						.setMessage("Recording stopped because the button was held too long. Please try again.")
						.setPositiveButton("Ok", null).show();
			}
		});
	}

	/**
	 * The first of the recogniser's guesses that names an item wins: the item whose name (and then
	 * category) takes most of its words, the voice menu first on a tie; a number said just before the
	 * name is the quantity. Words naming only a category give the voice menu's free-text item with the
	 * words as its comments. Null when nothing is named.
	 */
	public static OrderSummaryItem itemFromWords(List<String> guesses) throws BadInputException {
		ArrayList<Menus> menus = new ArrayList<Menus>(ClientFacade.getState().getMenus());
		if (menus.remove(MasterMenu.redShift_specialMenu)) {
			menus.add(0, MasterMenu.redShift_specialMenu);
		}
		for (String guess : guesses) {
			List<String> said = words(guess);
			OrderSummaryItem best = null;
			int bestScore = 0, quantity = 1;
			boolean categoryNamed = false;
			for (Menus menu : menus) {
				for (Map.Entry<String, ArrayList<OrderSummaryItem>> category : menu.gettheMenuSortedByCategory().entrySet()) {
					List<String> categoryWords = words(category.getKey());
					int categoryScore = !categoryWords.isEmpty() && Collections.indexOfSubList(said, categoryWords) >= 0 ? categoryWords.size() : 0;
					categoryNamed |= categoryScore > 0;
					for (OrderSummaryItem item : category.getValue()) {
						List<String> name = words(item.itemName);
						int at = name.isEmpty() ? -1 : Collections.indexOfSubList(said, name);
						if (at >= 0 && name.size() * 100 + categoryScore > bestScore) {
							best = item;
							bestScore = name.size() * 100 + categoryScore;
							quantity = at > 0 ? quantity(said.get(at - 1)) : 1;
						}
					}
				}
			}
			if (best != null) {
				OrderSummaryItem ordered = new OrderSummaryItem(best);
				ordered.quantity = quantity;
				return ordered;
			}
			if (categoryNamed) {
				OrderSummaryItem custom = MasterMenu.getRedshift_defaultItem();
				custom.comments = guess;
				return custom;
			}
		}
		return null;
	}

	/**
	 * The menu the item belongs to can be ordered from at the order time.
	 */
	public static boolean isAvailable(OrderSummaryItem item) {
		for (Menus menu : ClientFacade.getState().getMenus()) {
			if (menu.menuId.equals(item.getMenuId())) {
				return menu.available;
			}
		}
		return false;
	}

	/**
	 * Lower case words without punctuation or the "(v)" marker; a plural "s" is dropped.
	 */
	private static List<String> words(String text) {
		List<String> words = new ArrayList<String>();
		if (text == null) {
			return words;
		}
		for (String word : text.toLowerCase(Locale.US).replace("(v)", " ").split("[^\\p{L}\\p{N}]+")) {
			if (word.length() > 0) {
				words.add(word.length() > 3 && word.endsWith("s") ? word.substring(0, word.length() - 1) : word);
			}
		}
		return words;
	}

	private static int quantity(String word) {
		if (word.matches("[0-9]{1,2}") && Integer.parseInt(word) > 0) {
			return Integer.parseInt(word);
		}
		return NUMBERS.indexOf(word) > 0 ? NUMBERS.indexOf(word) : 1;
	}
}
