package biz.welrelio.ima.objects.ioms_native_objects;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Location service search reply: the locations and the address validation account. recordTypes and
 * iomsSortedByRecordType are built on the client by calculateLists.
 */
public class AvailableIoms {

	public Ioms[] connectionResponses;
	public String addressValidationType;
	public String addressValidationUsername;
	public String addressValidationPassword;

	public transient ArrayList<String> recordTypes;
	public transient Map<String, ArrayList<Ioms>> iomsSortedByRecordType;

	/**
	 * Groups the locations by record type; types and locations keep the order of the reply.
	 */
	public void calculateLists() {
		recordTypes = new ArrayList<String>();
		iomsSortedByRecordType = new LinkedHashMap<String, ArrayList<Ioms>>();
		if (connectionResponses == null) {
			return;
		}
		for (Ioms ioms : connectionResponses) {
			if (!iomsSortedByRecordType.containsKey(ioms.recordType)) {
				recordTypes.add(ioms.recordType);
				iomsSortedByRecordType.put(ioms.recordType, new ArrayList<Ioms>());
			}
			iomsSortedByRecordType.get(ioms.recordType).add(ioms);
		}
	}
}
