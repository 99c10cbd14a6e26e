package biz.welrelio.ima.activities.selectLocation;

import biz.welrelio.ima.objects.ioms_native_objects.Ioms;

import java.util.ArrayList;

/**
 * Holds the locations of the last search and the part of them that passes the user's filter.
 */
public class LocationFilterManager {

	private ArrayList<Ioms> unfilteredIoms;
	private ArrayList<Ioms> filteredIoms = new ArrayList<>();
	private final ArrayList<String> categories = new ArrayList<>();
	private final ArrayList<String> services = new ArrayList<>();
	private String filterText = "All locations";

	/**
	 * Until filter runs, every loaded location counts as filtered in. A location may have no
	 * categories; services it must have.
	 */
	public void loadIomsData(ArrayList<Ioms> iomsList) {
		unfilteredIoms = iomsList;
		filteredIoms = new ArrayList<>(iomsList);
		categories.clear();
		services.clear();
		for (Ioms ioms : iomsList) {
			if (ioms.categories != null) {
				for (String category : ioms.categories) {
					if (!categories.contains(category)) {
						categories.add(category);
					}
				}
			}
			for (String service : ioms.services) {
				if (!services.contains(service)) {
					services.add(service);
				}
			}
		}
	}

	/**
	 * Keeps the locations whose name or address contains the search text (any case) and that
	 * offer the chosen category and service.
	 */
	public void filter(LocationSearchModel model) throws IOMSnotLoadedException {
		if (unfilteredIoms == null) {
			throw new IOMSnotLoadedException();
		}
		String text = model.getSearchString().toLowerCase();
		ArrayList<Ioms> result = new ArrayList<>();
		for (Ioms ioms : unfilteredIoms) {
			boolean textMatches = ioms.getRestaurant().toLowerCase().contains(text)
					|| ioms.getAddress().toLowerCase().contains(text);
			if (textMatches && offers(ioms.categories, model.getCategory()) && offers(ioms.services, model.getService())) {
				result.add(ioms);
			}
		}
		filteredIoms = result;
		if (model.getCategory() == null && model.getService() == null) {
			filterText = "All locations";
		} else {
			filterText = (model.getCategory() == null ? "Any category" : model.getCategory()) + ", "
					+ (model.getService() == null ? "any service" : model.getService());
		}
	}

	private static boolean offers(String[] offered, String chosen) {
		if (chosen == null) {
			return true;
		}
		if (offered != null) {
			for (String s : offered) {
				if (s.equals(chosen)) {
					return true;
				}
			}
		}
		return false;
	}

	public ArrayList<Ioms> getFilteredIOMS() {
		return filteredIoms;
	}

	public ArrayList<Ioms> getUnfilterdIoms() {
		return unfilteredIoms;
	}

	public ArrayList<String> getCategories() {
		return categories;
	}

	public ArrayList<String> getServices() {
		return services;
	}

	public boolean hasOneIOMS() {
		return unfilteredIoms != null && unfilteredIoms.size() == 1;
	}

	public boolean hasNoIoms() {
		return unfilteredIoms == null || unfilteredIoms.isEmpty();
	}

	public String getFilterText() {
		return filterText;
	}
}
