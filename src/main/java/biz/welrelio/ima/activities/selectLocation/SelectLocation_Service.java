/*
 * Static logic behind the location-selection screen. It asks the IccCore for nearby locations,
 * using either the custom settings or the debug settings, and loads the results into one shared
 * LocationFilterManager. It then drives the screen through the callbacks held in
 * activityInterface. findAvailableLocations runs the search on a pool thread and posts UI work
 * that filters the results, refreshes the spinners and venue types, and then calls
 * performControlLogic and deactivateTimer. performControlLogic picks one of three outcomes:
 * auto-select a single location, offer "search again", or show the list. locationSelected stores
 * the chosen location in ClientFacade state and then either loads its menu or shows its hours. All
 * state here is static, so activityInterface must be assigned before the search or selection
 * methods run.
 */
package biz.welrelio.ima.activities.selectLocation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.util.Log;

import biz.welrelio.ima.activities.hoursOfOpertation.HoursOfOperationDialog;
import biz.welrelio.ima.activities.modifyItem.BadInputException;
import biz.welrelio.ima.activities.selectLocation.SelectLocation.FilterLocationsDialog;
import biz.welrelio.ima.activities.settings.DebugSettings;
import biz.welrelio.ima.core.IccCore;
import biz.welrelio.ima.core.IccResultListener;
import biz.welrelio.ima.core.NoIomsResponseException;
import biz.welrelio.ima.objects.ioms_native_objects.Ioms;
import biz.welrelio.ima.service.clientFacade.ChooseLocationListener;
import biz.welrelio.ima.service.clientFacade.ClientFacade;
import biz.welrelio.ima.service.customBuild.CustomSettings;
import biz.welrelio.ima.service.menu.MasterMenu;
import biz.welrelio.ima.service.menu.MasterMenuInterface;
import biz.welrelio.ima.service.menu.MenuDataCorruptionException;
import biz.welrelio.ima.service.menu.iomsNotSetException;
import biz.welrelio.ima.service.order.OrderService;
import biz.welrelio.ima.utils.GPSTracker;
import biz.welrelio.ima.utils.threading.ThreadPoolUtils;
import biz.welrelio.ima.utils.threading.UiThreadGuard;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

public class SelectLocation_Service {
	
/**
 * Set at the end of searchForLocations from mUrl with "venue/search/" replaced by
 * "biz/clickcounter", so a URL ending in venue/search/ becomes one ending in biz/clickcounter; an
 * empty mUrl gives an empty string.
 */
public static String connection;
	
	public static boolean contactMenuAccessedFromSelectLocation;
	/**
	 * Set to true by prepareSettingsForSelectLocation, which each search run calls, and set back
	 * to false by prepareSettingsForMainActivity.
	 */
	public static boolean settingsAccessedFromSelectLocation;
	
	static Thread workerThread;
	
	
	//Callbacks into the SelectLocation activity.
	
	public interface SelectLocation_ServiceInterface {
		
		Context getContext();
		IccCore getIccNear();
		SharedPreferences getStorredSettings();
		/**
		 * Amounts passed across a search and selection are 0.25, 0.5, 0.6, 0.7, 0.75 and 1.0.
		 */
		void updateProgressBar(double amount);
		void showLocationList();
		void refreshLocation();
		void exitApp();
		void setPromotionalImage(Bitmap image);
		void setDefaultPromotionalImage();
		void setPromotionalText();
		void showVenueTypes();
		void hideVenueTypes();
		void resetPromotion(ArrayList<Ioms> unfilterdIoms);
		void showSearchAgain();
		void hideSearchAgain();
		void hideSplash();
		void showLoadingSpinner();
		void showNoMenusFoundDialog(String error);
		void onMenuLoadedSuccessfully(String connection);
		void updateSpinner(ArrayList<Ioms> filteredIoms);
		void toastDebugMode();
	}
	
	public static SelectLocation_ServiceInterface activityInterface;
	
	/**
	 * Starts as LOADING; locationSelected switches it to LOADING_LOCATION before its background
	 * work begins.
	 */
	public static SelectLocationStateEnum state = SelectLocationStateEnum.LOADING;
	
	public enum SelectLocationStateEnum {
		LOADING,
		ONE_RESTAURANT,
		MANY_LOCATIONS,
		IN_THE_MENU,
		LOADING_LOCATION
	}
	

	
	/**
	 * Every read goes through getLocationFilter, so replacing it with setLocationFilter changes
	 * the data seen by all methods here.
	 */
	private static LocationFilterManager locationFilter = new LocationFilterManager();

	
	/**
	 * Filtering runs only when both the category and service lists are non-empty; otherwise the
	 * call does nothing and the spinner is not updated. The search string is stored in the shared
	 * location model first, so later filter calls in this class reuse it.
	 */
	public static void filterLocations(CharSequence s) throws IOMSnotLoadedException{
		int catSize =getLocationFilter().getCategories().size();
		int servSize =getLocationFilter().getServices().size();
		
		if(catSize>0 && servSize> 0){
			ClientFacade.getState().locationModel.setSearchString(String.valueOf(s));
			getLocationFilter().filter(ClientFacade.getState().locationModel);
			activityInterface.updateSpinner(getLocationFilter().getFilteredIOMS());
		}
		
		
	}
	

	/**
	 * Reset to "" at the start of each search; debug mode sets it before the request, normal mode
	 * sets it inside the result callback.
	 */
	private static String mUrl;
	

	/**
	 * Runs synchronously on the caller's thread; only the splash and progress update is posted to
	 * the UI thread.
	 */
	public static void searchForLocations(SharedPreferences preferences, GPSTracker gps,final IccCore iccNear, boolean showSplash,  final ChooseLocationListener noGpsListener) {
		if(showSplash){
		UiThreadGuard.post(new Runnable() {
			@Override
			public void run() {
				activityInterface.showLoadingSpinner();
				activityInterface.updateProgressBar(0.25);
			}
		});	
		}
								
		mUrl = "";
		// A missing preference counts as normal mode; only a stored false selects the debug
		// request settings.
		boolean normalMode= preferences.getBoolean("normalModeOrDebugMode", true);
						
		String latitude = IccCore.getLatitudeFromGps(gps);
		String longitude = IccCore.getLongitudeFromGps(gps);

		Log.i("latitude",latitude);
		Log.i("longitude",longitude);
		//This means that normal mode was selected
		if(normalMode == true){
			// Any exception while building or sending the request is printed and swallowed, and
			// connection is still derived below.
			try {

				final CustomSettings customSettings = ClientFacade.getState().customSettings;
				
				/*The result listener will process our previously gathered information*/
				iccNear.GetNearByIcc(latitude, longitude, 
						  customSettings.getmIccUrl(), 
						  customSettings.getmApiKey(), 
						  customSettings.getmOrgName(), 
						  noGpsListener,
						  new IccResultListener(){

						@Override
						public void processResponse(LocationList iomsResponse) {
									// Keeps the raw response in _nearestIoms and hands it to the
									// shared filter, so later filter calls work on this result.
									_nearestIoms    = iomsResponse;
									getLocationFilter().loadIomsData(_nearestIoms);
									
									mUrl = customSettings.getmIccUrl();
						}

						@Override
						public Context getContext() {
							return activityInterface.getContext();
						}
								
					});
				

			}catch(Exception e) {
				e.printStackTrace();
			}
		
		}

		else{
					
			try {
						// Debug mode takes the URL, key and organisation from DebugSettings
						// instead of the build's custom settings.
						mUrl = DebugSettings.getDebugRequest().getIccUrl();
						String appKey   = DebugSettings.getDebugRequest().getAppKey();
						String orgName  = DebugSettings.getDebugRequest().getOrgName();
						iccNear.GetNearByIcc(latitude, longitude, 
											  mUrl, 
											  appKey, 
											  orgName, 
											  noGpsListener,
											  new IccResultListener(){

											@Override
											public void processResponse(LocationList iomsResponse) {
												
												_nearestIoms = iomsResponse;
												getLocationFilter().loadIomsData(_nearestIoms);
												
											}
											
											@Override
											public Context getContext() {
												return activityInterface.getContext();
											}

									});
				

			}catch(Exception e) {
				e.printStackTrace();
			}
		}
			
		// Reads mUrl as it stands when this line runs.
		connection = mUrl;
		connection = connection.replace("venue/search/", "biz/clickcounter");
	}
	
	/**
	 * With exactly one location, that location is auto-selected as index 0 on a pool thread unless
	 * back was pressed, in which case the app exits. With none, the search-again control is shown.
	 * Otherwise the list is refiltered and displayed on the UI handler.
	 */
	public static void performControlLogic(){
		
		
		if(getLocationFilter().hasOneIOMS()){
			if(SelectLocation.backWasPressed == false) {
				ThreadPoolUtils.post(new Runnable(){
					@Override
					public void run() {
						try {
							locationSelected(0);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}
			else{
				activityInterface.exitApp();
			}
		}
		else if(getLocationFilter().hasNoIoms()){
			MasterMenu.uiHandler.post(new Runnable(){
				@Override
				public void run() {
					
					activityInterface.updateProgressBar(0.5);
					activityInterface.hideSplash();
					activityInterface.showSearchAgain();
				}
			});
		}
		else{
			
			MasterMenu.uiHandler.post(new Runnable(){
				@Override
				public void run() {
					
					activityInterface.updateProgressBar(0.5);
					activityInterface.hideSearchAgain();
					activityInterface.hideSplash();
					
					try {
						getLocationFilter().filter(ClientFacade.getState().locationModel);
					} catch (IOMSnotLoadedException e) {
						e.printStackTrace();
					}
					activityInterface.updateSpinner(getLocationFilter().getFilteredIOMS());
					activityInterface.showLocationList();
				}
			});
		}
	}
	
	/**
	 * Posted to the UI handler because the loader is a view, while locationSelected calls this
	 * from a pool thread.
	 */
	protected static void showLoadingMenuSpinner() {
		MasterMenu.uiHandler.post(new Runnable(){
			@Override
			public void run() {
				SelectLocation.loader.toastSpinner("Loading Menu","Please wait...");	
			}
		});		
		
	}
	
	/**
	 * Holds the last response delivered to either result listener in searchForLocations.
	 */
	protected static LocationList _nearestIoms;
	
	
	

	/**
	 * Searches for available locations on a background thread
	 * and updates the SelectLocation screen with the results.
	 */
	public static void findAvailableLocations(final boolean showSplash, final ChooseLocationListener noGpsListener) {

		
		// The steps below run in order on one pool thread: the blocking search, order clearing
		// posted to the UI, settings flag, date reset, list building, a posted UI refresh, then
		// control logic and timer shutdown.
		ThreadPoolUtils.post(new Runnable(){
			
			
			@Override
			public void run() {
				try {
					
					searchForLocations(activityInterface.getStorredSettings(), SelectLocation.gps, activityInterface.getIccNear(), showSplash,noGpsListener);
										
					//Clear current order, if there is one
					UiThreadGuard.post(new Runnable() {
		                public void run() {
		                	clearOrder();
		                }
		            });
		            
					//Marks the settings as accessed from select location
					prepareSettingsForSelectLocation();
					
					//Resets the order date and time
					OrderService.resetDateTime();
					
					//Creates IOMS array lists for the various record types.
					try {
						// Builds the per-record-type lists that the venue-type checks,
						// deactivateTimer and selectNewVenuType read from recordTypes and
						// iomsSortedByRecordType.
						activityInterface.getIccNear().getIomsResponse().calculateLists();
					} catch (NoIomsResponseException e1) {
						e1.printStackTrace();
					}										
					
					UiThreadGuard.post(new Runnable(){
						@Override
						public void run() {
							
							try {
								
								getLocationFilter().filter(ClientFacade.getState().locationModel);
							} catch (IOMSnotLoadedException e1) {
								e1.printStackTrace();
							}
							activityInterface.updateSpinner(getLocationFilter().getFilteredIOMS());	
							
							try{
								// Venue-type choices appear only with two or more record types; a
								// null list or a single type hides them.
								if(activityInterface.getIccNear().getIomsResponse().recordTypes != null && 	activityInterface.getIccNear().getIomsResponse().recordTypes.size() > 1) {
										activityInterface.showVenueTypes();
										
										
								}else{
									activityInterface.hideVenueTypes();
									
								}	
							}
							catch(NoIomsResponseException e){
								e.printStackTrace();
							}

							// This populates the check boxes of the location filter popup
					        populateSpinners();
					        activityInterface.updateProgressBar(0.7);		
					        activityInterface.refreshLocation();
						}
					});
					
					// Both calls only post to the UI handler, so their UI work is queued behind
					// the refresh posted above.
					performControlLogic();
					deactivateTimer();
				} catch (Exception e) {
					MasterMenu.uiHandler.post(new Runnable(){
						@Override
						public void run() {
							activityInterface.hideSplash();	
						}
					});
				}
			}
		});
		
		
	}

	/**
	 * Synchronized on the class, but only this getter and its setter take that lock; other methods
	 * read locationModel directly.
	 */
	public synchronized static LocationSearchModel getLocationModel() {
		return ClientFacade.getState().locationModel;
	}
	
	public synchronized static void setLocationModel(LocationSearchModel locationModel) {
		ClientFacade.getState().locationModel = locationModel;
	}

	/**
	 * The inner post is queued after the outer runnable finishes, so the timer is disabled before
	 * the list is shown. Failures from disableTimer are ignored.
	 */
	private static void deactivateTimer() {
		MasterMenu.uiHandler.post(new Runnable(){
			@Override
			public void run() {
				activityInterface.updateProgressBar(0.75);
				try{
					MasterMenu.disableTimer();
				}catch(Exception e){}
				
				MasterMenu.uiHandler.post(new Runnable(){
						@Override
						public void run() {
							activityInterface.updateProgressBar(1.0);
							activityInterface.showLocationList();	
							activityInterface.hideSearchAgain();
							try {
							// Reloads the filter with the list of the first record type, replacing
							// the whole response loaded earlier; for record types [X, Y] only X's
							// locations remain.
							if(activityInterface.getIccNear().getIomsResponse().recordTypes != null && activityInterface.getIccNear().getIomsResponse().recordTypes.size() > 0){
								
								String name = activityInterface.getIccNear().getIomsResponse().recordTypes.get(0);
								getLocationFilter().loadIomsData(activityInterface.getIccNear().getIomsResponse().iomsSortedByRecordType.get(name));
							}			
							} catch (NoIomsResponseException e) {
								e.printStackTrace();
							}
							try {
								getLocationFilter().filter(ClientFacade.getState().locationModel);
							} catch (IOMSnotLoadedException e) {
								e.printStackTrace();
							}
							activityInterface.updateSpinner(getLocationFilter().getFilteredIOMS());
							activityInterface.resetPromotion(getLocationFilter().getUnfilterdIoms());
						}
				});
			 }
		});
		
	}

	/**
	 * Any exception from clearing the order is ignored.
	 */
	private static void clearOrder() {
		try {
		OrderService.clear();
		} catch(Exception e ){
			
		}
		
	}
		
	//UI Updating code
	private static void populateSpinners() {
		// Only non-empty lists are pushed into the filter dialog, so an empty result keeps the
		// dialog's previous entries; any exception is ignored.
		try{
			if(getLocationFilter().getCategories().size()>0)
				FilterLocationsDialog.categories.setCategories(getLocationFilter().getCategories());
			if(getLocationFilter().getServices().size()>0)
				FilterLocationsDialog.services.setServices(getLocationFilter().getServices());
			}catch(Exception ex){
				
			}
	}

	/**
	 * Position indexes recordTypes in response order; the spinner is updated with the current
	 * filtered list.
	 */
	public static void selectNewVenuType(final int position) {
		String name;
		
		try {
			name=activityInterface.getIccNear().getIomsResponse().recordTypes.get(position);

			getLocationFilter().loadIomsData(activityInterface.getIccNear().getIomsResponse().iomsSortedByRecordType.get(name));
			activityInterface.updateSpinner(getLocationFilter().getFilteredIOMS());
			
		} catch (NoIomsResponseException e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * The state change happens on the caller's thread, before any background work.
	 */
	public static void locationSelected(final int position) {
		state=SelectLocationStateEnum.LOADING_LOCATION;
				
		ThreadPoolUtils.post(new Runnable(){
			@Override
			public void run() {
				
						
				activityInterface.updateProgressBar(0.6);
				
				final Ioms selectedIoms;
	 			// Position indexes the filtered list, not the full response; performControlLogic
	 			// passes 0 for the single-location case.
	 			selectedIoms = getLocationFilter().getFilteredIOMS().get(position);

	 			//Sets the selected IomsID and Name in ClientFacade.
	 			ClientFacade.getState().setSelectedIomsId(selectedIoms.getIomsId());
				ClientFacade.getState().setSelectedIomsName(selectedIoms.getRestaurant());
				
				//This quickly checks for delivery and takeout only association
				ClientFacade.getState().getDistroManager().setDistroAvailability(selectedIoms);		    		
				
				//Store the selected location's connection string
				String connectionString = selectedIoms.getConnection();
				
				
				//get this locations address.
				final String addressString = selectedIoms.getAddress();
				
				//Hours of operation of the venue, one entry per line
				final String hoursOfOperation = selectedIoms.getHoursOfOperation().replace(",", "\n");
				
				//Records the selection of this location
				try {
					// Interrupted or failed stat posts are printed only, and selection continues.
					activityInterface.getIccNear().postStat(selectedIoms.getIomsId());
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
				
				// A location with a null or empty connection string has no menu to load, so its
				// address and hours are shown instead.
				if( connectionString == null || connectionString.equals("")){
					
					UiThreadGuard.post(new Runnable(){

						@Override
						public void run() {
							SelectLocation.loader.dismiss();
							HoursOfOperationDialog.displayHoursOfOperationDialog(
									addressString,
									hoursOfOperation,
									activityInterface.getContext(),
									selectedIoms);
							
						}
						
					});
				}
				
				else{
						
						showLoadingMenuSpinner();
						
						try {
							
							// Success hands the connection string to the activity; failure shows
							// the error dialog and dismisses the loader on the UI thread.
							MasterMenu.loadMenu(activityInterface.getContext(), selectedIoms,activityInterface.getStorredSettings(), new MasterMenuInterface(){
								
								@Override
								public void onMenuLoadedSuccessfully() {
									activityInterface.onMenuLoadedSuccessfully(selectedIoms.getConnection());	
								}
								
								@Override
								public void onMenuLoadFailed(final String error) {
									UiThreadGuard.post(new Runnable(){
										public void run() {
											activityInterface.showNoMenusFoundDialog(error);
											SelectLocation.loader.dismiss();
										}
									});
								}
							});
						} 
						catch (iomsNotSetException e) {
							// Each synchronous load failure dismisses the loader from this pool
							// thread and prints the error.
							SelectLocation.loader.dismiss();
							e.printStackTrace();
						} catch (MenuDataCorruptionException e) {
							SelectLocation.loader.dismiss();
							e.printStackTrace();
						} catch (BadInputException e) {
							SelectLocation.loader.dismiss();
							e.printStackTrace();
						}
					
				}
			}
			
		});

	}
	
	/**
	 * 
	 * @return categories
	 */
	public static ArrayList<String> getCategories(){
		return getLocationFilter().getCategories();
	}
	
	/**
	 * 
	 * @return services
	 */
	public static ArrayList<String> getServices(){
		return getLocationFilter().getServices();
	}	

	/**
	 * 
	 * @return filter text
	 */
	public static String getFilterText() {
		// Delegates to the shared filter, so the text reflects the most recent filter state.
		return getLocationFilter().getFilterText();
	}
	
	public static void prepareSettingsForSelectLocation(){
		settingsAccessedFromSelectLocation = true;
	}

	public static void prepareSettingsForMainActivity(){
		settingsAccessedFromSelectLocation = false;
	}

	/**
	 * Single accessor for the shared filter used throughout this class.
	 */
	public static LocationFilterManager getLocationFilter() {
		return locationFilter;
	}

	public static void setLocationFilter(LocationFilterManager locationFilter) {
		SelectLocation_Service.locationFilter = locationFilter;
	}
		
 
}
