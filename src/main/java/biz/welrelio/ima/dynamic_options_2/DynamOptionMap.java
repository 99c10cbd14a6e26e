/*
 * Stores dynamic option pricing links. data maps a chosen option and value to the entries they
 * affect, and insertElement fills it. updateOptionValue reacts to a choice: it calls update() on
 * each linked entry and records that entry in reverseAccessData under the entry's own option and
 * value ids. getPriceOfOption reads only reverseAccessData, so a price shows only after
 * insertElement and then a matching updateOptionValue have run.
 */
package biz.welrelio.ima.dynamic_options_2;

import biz.welrelio.ima.service.modifyOption.SelectedOptionsList;

import java.util.ArrayList;
import java.util.HashMap;

public class DynamOptionMap implements DynamicOptionContainer {
	/**
	 * Keyed by the option and value that trigger a change; each list holds every entry inserted
	 * for that key, duplicates included, in insertion order.
	 */
	private HashMap<EUSOptionEntry, ArrayList<ServiceUpdatedOptionEntry>> data;
	/**
	 * The entries of the values last chosen, keyed by the option and value they price; read by
	 * getPriceOfOption.
	 */
	private HashMap<EUSOptionEntry , ArrayList<ServiceUpdatedOptionEntry>> reverseAccessData;
	
	public DynamOptionMap(){
		data = new HashMap<EUSOptionEntry, ArrayList<ServiceUpdatedOptionEntry>>();
		reverseAccessData = new HashMap<EUSOptionEntry , ArrayList<ServiceUpdatedOptionEntry>>();
	}

		@Override
		public String toString() {
			return "DynamOptionMap [data=" + data + ", reverseAccessData="
					+ reverseAccessData + "]";
		}

		@Override
		public void updateOptionValue(Integer eusOptionId, Integer eusValueId) {
			
			EUSOptionEntry key = new EUSOptionEntry(eusOptionId, eusValueId);
			ArrayList<ServiceUpdatedOptionEntry> updatedOptions = data.get(key);
			// A choice with no linked entries changes nothing, so earlier records in
			// reverseAccessData stay as they were.
			if(updatedOptions != null && updatedOptions.size() > 0) {
				for(ServiceUpdatedOptionEntry option : updatedOptions){
					option.update();
					// Each entry gets a fresh one-element list, which replaces whatever was stored
					// under its option and value, so only the latest chosen entry for that pair is
					// kept.
					ArrayList<ServiceUpdatedOptionEntry> chosen = new ArrayList<ServiceUpdatedOptionEntry>();
					chosen.add(option);
					reverseAccessData.put(new EUSOptionEntry(option.getOptionId(), option.getValueId()), chosen);
				}
			}
		}

		/**
		 * Creates the list on first use of a key, then appends; nothing is ever removed.
		 */
		public void insertElement(EUSOptionEntry key, ServiceUpdatedOptionEntry value) {
			if(!data.containsKey(key)){
				data.put(key, new ArrayList<ServiceUpdatedOptionEntry>());
			}
			data.get(key).add(value);
		}

		/**
		 * Returns the first entry whose option is selected. With a null value any such entry
		 * matches; otherwise its value id must equal suValueId. Returns 0.0 when none match.
		 */
		public Double getPriceOfOption(int suOptionId,
				Integer suValueId, SelectedOptionsList selectedOptionsList) {
				EUSOptionEntry key = new EUSOptionEntry(suOptionId, suValueId);
				ArrayList<ServiceUpdatedOptionEntry> results = reverseAccessData.get(key);
				
				// With no recorded choice for this option and value, the lookup gives null and the
				// method falls through to 0.0.
				if(results != null){
					for(ServiceUpdatedOptionEntry entry : results){
						int id = entry.getOptionId();
						// An entry counts only while its option id is a key of the selected
						// options.
						if(selectedOptionsList.selectedOptionData.containsKey(id)){
							double price = entry.getPrice();
							boolean available = entry.getAvailability();
							//-1.0 marks an unavailable option
							if(suValueId == null){		
								return ((available)? price: -1.0 );
							} else {
								int value = entry.getValueId();
								if(suValueId.equals(value)){
									return ( (available)? price: -1.0 );
								}
							}
						}
					}
				}
			return 0.0d;
		}
	
}
