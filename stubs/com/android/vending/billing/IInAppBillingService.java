// Stand-in for Google Play's in-app billing service (IInAppBillingService): there is no Play
// Store process to talk to, so Stub.asInterface() ignores the binder it is handed (possibly null
// under the test host) and answers with a small stand-in store. The store only describes the coin
// packs it sells; it takes no payment (see com.dk.obrilia.util.IabHelper).
package com.android.vending.billing;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public interface IInAppBillingService {

	/**
	 * Answers RESPONSE_CODE 0 and DETAILS_LIST with one JSON string per requested SKU (from
	 * "ITEM_ID_LIST") that the store sells. Unknown SKUs are left out. A missing ITEM_ID_LIST
	 * answers RESPONSE_CODE 5 (developer error).
	 */
	Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException;

	/**
	 * The stand-in store itself, keyed by SKU: coinpack_500 at $0.99, coinpack_1200 at $1.99 and
	 * coinpack_2000 at $2.99, all of type "inapp".
	 */
	class Stub implements IInAppBillingService {
		private static final Map<String, String[]> CATALOG = new LinkedHashMap<String, String[]>();
		static {
			// sku -> price, title, description
			CATALOG.put("coinpack_500", new String[] { "$0.99", "500 coins", "A pack of 500 coins" });
			CATALOG.put("coinpack_1200", new String[] { "$1.99", "1200 coins", "A pack of 1200 coins" });
			CATALOG.put("coinpack_2000", new String[] { "$2.99", "2000 coins", "A pack of 2000 coins" });
		}

		private Stub() {
		}

		/** The binder is not used: there is no Play Store process behind it. */
		public static IInAppBillingService asInterface(IBinder binder) {
			return new Stub();
		}

		@Override
		public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) throws RemoteException {
			Bundle answer = new Bundle();
			ArrayList<String> skus = skusBundle == null ? null : skusBundle.getStringArrayList("ITEM_ID_LIST");
			if (skus == null) {
				answer.putInt("RESPONSE_CODE", 5);
				return answer;
			}
			ArrayList<String> details = new ArrayList<String>();
			for (String sku : skus) {
				String[] item = CATALOG.get(sku);
				if (item == null || !"inapp".equals(type)) {
					continue;
				}
				try {
					JSONObject object = new JSONObject();
					object.put("productId", sku);
					object.put("type", "inapp");
					object.put("price", item[0]);
					object.put("title", item[1]);
					object.put("description", item[2]);
					details.add(object.toString());
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
			}
			answer.putInt("RESPONSE_CODE", 0);
			answer.putStringArrayList("DETAILS_LIST", details);
			return answer;
		}
	}
}
