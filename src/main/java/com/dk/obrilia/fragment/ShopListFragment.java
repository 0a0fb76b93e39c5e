/*
 * Sells three coin packs through the in-app billing service, in a fixed order of asynchronous
 * steps. onCreate binds the service and builds a local catalog of three maps keyed by the product
 * ids from string resources. Once the service connects, IabHelper is set up. GetProductsAsyncTask
 * then fetches prices, joins them with the catalog into a price-sorted Product list and installs
 * the adapter. An inventory query follows and consumes any packs already owned, counting the
 * consumptions so the host, as LoadingInterface, learns when loading has stopped. Tapping a row
 * starts a purchase; on success the purchase is consumed, its coins are credited, the pack index
 * is tracked and a dialog is shown.
 */
package com.dk.obrilia.fragment;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.vending.billing.IInAppBillingService;
import com.dk.obrilia.R;
import com.dk.obrilia.adapter.ShopListAdapter;
import com.dk.obrilia.controller.PurchaseController;
import com.dk.obrilia.controller.SoundController;
import com.dk.obrilia.factory.GoogleAnalyticsTrackerFactory;
import com.dk.obrilia.model.Product;
import com.dk.obrilia.util.IabHelper;
import com.dk.obrilia.util.IabResult;
import com.dk.obrilia.util.Inventory;
import com.dk.obrilia.util.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopListFragment extends ListFragment implements
		AdapterView.OnItemClickListener {
	private ShopListAdapter adapter;

	/**
	 * Request code given to launchPurchaseFlow; onActivityResult forwards only results carrying
	 * this code to the helper.
	 */
	private static int RESPONSE_CODE = 202;

	private IInAppBillingService mService;

	private IabHelper mHelper;

	/**
	 * Set on each row tap and read by mPurchaseFinishedListener, so a finished purchase is
	 * credited as the last product tapped.
	 */
	private Product selectedProduct;

	private PurchaseController purchaseController;

	private SoundController soundController;

	private GetProductsAsyncTask getProductsAsyncTask;
	
	private GoogleAnalyticsTrackerFactory googleAnalyticsTrackerFactory;
	
	/**
	 * The number of consumptions started after the inventory query; consumptionIndex counts those
	 * finished, and loading stops when the two are equal. For example, two owned packs give a
	 * total of 2, and loading stops on the second callback.
	 */
	private int totalConsumptionCount;
	private int consumptionIndex;

	/**
	 * Filled by the background task and shown by the adapter in the same order, so a list position
	 * indexes it directly.
	 */
	private List<Product> shopProductList;

	/**
	 * Static catalog holding the coin count, title, description and analytics index for each
	 * product id.
	 */
	private ArrayList<HashMap<String, Object>> shopHashMapList;

	/**
	 * Read in onCreate before the catalog is built, because the catalog maps copy these values
	 * when they are created.
	 */
	private String product1Sku;

	private String product2Sku;

	private String product3Sku;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_shop_list, container,
				false);

		return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The service binds asynchronously; its binder arrives in mServiceConn, which starts the
		// rest of the loading chain.
		getActivity().bindService(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				mServiceConn, Context.BIND_AUTO_CREATE);

		soundController = SoundController.INSTANCE;
		purchaseController = new PurchaseController(getActivity()
				.getApplicationContext());
		getProductsAsyncTask = new GetProductsAsyncTask(getActivity()
				.getApplicationContext());
		
		googleAnalyticsTrackerFactory = new GoogleAnalyticsTrackerFactory(getActivity().getApplicationContext());
		
		product1Sku = getActivity().getString(R.string.product1);
		product2Sku = getActivity().getString(R.string.product2);
		product3Sku = getActivity().getString(R.string.product3);

		// Must come after the three product ids are read above, or the catalog would hold null
		// ids.
		initializeCoinPackToProductIdList();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RESPONSE_CODE) {
			// Pass on the activity result to the helper for handling
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The click listener is attached here because the list view exists only after onCreateView
		// has run.
		getListView().setOnItemClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mServiceConn != null) {
			getActivity().unbindService(mServiceConn);
		}

		adapter = null;
		purchaseController = null;
		soundController = null;
		mHelper = null;
		mService = null;
		shopProductList.clear();
		shopProductList = null;
		shopHashMapList.clear();
		shopHashMapList = null;
		selectedProduct = null;
		getProductsAsyncTask = null;
		googleAnalyticsTrackerFactory = null;
	}

	/**
	 * The index values 1 to 3 are sent to analytics when a pack is bought; the title and
	 * description are shown in place of the service's own text.
	 */
	public void initializeCoinPackToProductIdList() {

		shopProductList = new ArrayList<Product>();
		shopHashMapList = new ArrayList<HashMap<String, Object>>();

		HashMap<String, Object> shopHashMap = new HashMap<String, Object>();
		shopHashMap.put("productId", product1Sku);
		shopHashMap.put("coins", 500);
		shopHashMap.put("title", "500 coins");
		shopHashMap.put("description", "Approx 50 quizzes");
		shopHashMap.put("index", 1);
		shopHashMapList.add(shopHashMap);
		
		HashMap<String, Object> shopHashMap1 = new HashMap<String, Object>();
		shopHashMap1.put("productId", product2Sku);
		shopHashMap1.put("coins", 1200);
		shopHashMap1.put("title", "1200 coins");
		shopHashMap1.put("description", "Approx 120 quizzes / 240 Life Savers");
		shopHashMap1.put("index", 2);
		shopHashMapList.add(shopHashMap1);
		
		HashMap<String, Object> shopHashMap2 = new HashMap<String, Object>();
		shopHashMap2.put("productId", product3Sku);
		shopHashMap2.put("coins", 2000);
		shopHashMap2.put("title", "2000 coins");
		shopHashMap2.put("description", "Approx 200 quizzes / 400 Life Savers");
		shopHashMap2.put("index", 3);
		shopHashMapList.add(shopHashMap2);
	}

	/**
	 * Linear search over the three catalog entries by product id; returns null when none matches,
	 * for example for an id the service lists that the catalog lacks.
	 */
	public HashMap<String, Object> getShopHashMap(String productId) {

		HashMap<String, Object> shopHashMap = null;

		for (Iterator<HashMap<String, Object>> iterator = shopHashMapList
				.iterator(); iterator.hasNext();) {

			HashMap<String, Object> hashMap = iterator.next();

			if (hashMap.get("productId").toString().equals(productId)) {
				shopHashMap = hashMap;
				return shopHashMap;
			}
		}
		return shopHashMap;
	}

	/** Define a ServiceConnection. **/
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
			if (isAdded()) {
				showMessage("Error", "Error connecting to Play Store.");
			}
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
			initializeIapHelper();
		}
	};

	public void initializeAdapter() {
		adapter = new ShopListAdapter(getActivity(), R.layout.shop_row_item,
				shopProductList);
		setListAdapter(adapter);
	}

	/**
	 * The app's public key from resources is passed to IabHelper. A failed setup stops loading and
	 * shows an error; a successful one starts the price fetch.
	 */
	public void initializeIapHelper() {
		String base64EncodedPublicKey = getResources().getString(R.string.app_key);

		mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);

		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					((LoadingInterface) getActivity()).loadingHasStopped();
					showMessage("Error", "Error connecting to Play Store.");
				} else {
					// Runs the single task instance made in onCreate; an AsyncTask instance can be
					// executed only once.
					getProductsAsyncTask.execute(null, null);
				}
			}
		});

	}

	/**
	 * Queries product details off the main thread, because getSkuDetails is a synchronous call
	 * into the billing service; it needs mService to be already connected.
	 */
	class GetProductsAsyncTask extends AsyncTask<Object, Object, Object> {

		private Context context;

		public GetProductsAsyncTask(Context context) {
			this.context = context;
		}

		@Override
		protected Object doInBackground(Object... params) {

			String skuId1 = null;
			String skuId2 = null;
			String skuId3 = null;
			
			ArrayList<String> skuList = new ArrayList<String>();
			skuId1 = context.getString(R.string.product1);
			skuId2 = context.getString(R.string.product2);
			skuId3 = context.getString(R.string.product3);
				
			skuList.add(skuId1);
			skuList.add(skuId2);
			skuList.add(skuId3);
			
			Bundle querySkus = new Bundle();
			querySkus.putStringArrayList("ITEM_ID_LIST", skuList);

			try {
				Bundle skuDetails = mService.getSkuDetails(3,
						context.getPackageName(), "inapp", querySkus);

				int response = skuDetails.getInt("RESPONSE_CODE");
				// A response code of 0 is the billing service's success code; anything else leaves
				// the product list empty.
				if (response == 0) {
					ArrayList<String> responseList = skuDetails
							.getStringArrayList("DETAILS_LIST");

					// Each entry is JSON giving the price and product id; ids without a catalog
					// entry are skipped.
					for (String thisResponse : responseList) {
						JSONObject object = new JSONObject(thisResponse);
						String price = object.getString("price");
						String productId = object.getString("productId");

						HashMap<String, Object> shopHashMap = getShopHashMap(productId);
						if (shopHashMap != null) {
							Product product = new Product(shopHashMap.get(
									"title").toString(), shopHashMap.get(
									"description").toString(), price, productId,
									(Integer) shopHashMap.get("coins"));
							shopProductList.add(product);
						}

						// Sorts after each addition by comparing the price strings as text, so the
						// list ends in string order of price.
						Collections.sort(shopProductList,
								new Comparator<Product>() {
									@Override
									public int compare(Product product1,
											Product product2) {
										return product1.getPrice().compareTo(
												product2.getPrice());
									}
								});
					}
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Object result) {

			// Runs on the main thread. An empty list means nothing usable came back, so loading
			// stops with an error; otherwise the adapter is installed and the inventory query
			// begins.
			if (shopProductList.size() != 0) {
				initializeAdapter();
				
				mHelper.queryInventoryAsync(inventoryListener);
			} else {
				((LoadingInterface) getActivity()).loadingHasStopped();
				showMessage("Error", "Error connecting to Play Store.");
			}

		}

	}
	
	/**
	 * Resets both counters on every run and returns early if the query failed or the helper was
	 * released. Each owned pack is consumed and counted. When none is owned, no consume callback
	 * will come, so loading stops here.
	 */
	IabHelper.QueryInventoryFinishedListener inventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

			consumptionIndex = 0;
			totalConsumptionCount = 0;
			
			if (mHelper == null || result.isFailure()) {
				return;
			}

			Purchase purchase = inventory.getPurchase(product1Sku);
			if (purchase != null) {
				mHelper.consumeAsync(purchase, initialConsumeFinishedListener);
				totalConsumptionCount++;
			}
			
			purchase = inventory.getPurchase(product2Sku);
			if (purchase != null) {
				mHelper.consumeAsync(purchase, initialConsumeFinishedListener);
				totalConsumptionCount++;
			}
			
			purchase = inventory.getPurchase(product3Sku);
			if (purchase != null) {
				mHelper.consumeAsync(purchase, initialConsumeFinishedListener);
				totalConsumptionCount++;
			}
			
			if (totalConsumptionCount == 0) {
				((LoadingInterface) getActivity()).loadingHasStopped();
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener initialConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		// Counts every finished consumption, whatever its result, and stops loading on the last
		// one.
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			consumptionIndex++;
			if (consumptionIndex == totalConsumptionCount) {
				((LoadingInterface) getActivity()).loadingHasStopped();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long arg3) {

		soundController.playGenericClick();

		// The position maps straight into shopProductList because the adapter was built from that
		// same list.
		selectedProduct = shopProductList.get(position);

		// The result returns through onActivityResult and handleActivityResult, which then call
		// mPurchaseFinishedListener.
		mHelper.launchPurchaseFlow(getActivity(),
				selectedProduct.getProductId(), RESPONSE_CODE,
				mPurchaseFinishedListener);

	}

	/**
	 * Callback for consuming a new purchase; it takes no action.
	 */
	IabHelper.OnConsumeFinishedListener purchaseProductConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {

		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// On success the purchase is consumed so the same pack can be bought again. The coins
			// of selectedProduct are credited, and its catalog index is sent to analytics.
			if (!result.isFailure()) {
				
				mHelper.consumeAsync(purchase, purchaseProductConsumeFinishedListener);
				
				HashMap<String, Object> shopHashMap = getShopHashMap(selectedProduct.getProductId());	
				purchaseController.updateCoins( selectedProduct.getCoins() );
				
				googleAnalyticsTrackerFactory.trackBuyCoinPack((Integer) shopHashMap.get("index"));
				
				showMessage("Purchased","You have purchased the coin pack, your credit is now " + purchaseController.getCoins()+" coins.");
				
				

			} else {
				showMessage("Error", "Error connecting to Play Store.");
			}

		}
	};

	
	/**
	 * Shows a one-button dialog on the current activity; the OK handler does nothing beyond
	 * closing the dialog.
	 */
	public void showMessage(String title, String message) {

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);

		alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});

		AlertDialog alert = alertDialog.create();
		alert.show();

	}

}
