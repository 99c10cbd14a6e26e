package biz.welrelio.ima.objects.ioms_native_objects;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.welrelio.ima.utils.DynamicBrandingUtils;

/**
 * A location's branding: colours as "#rrggbb" text, main screen labels and the relative URLs of its
 * logo and cover photo. The images start empty so a location without branding shows the bundled ones.
 */
public class DynamicBranding {

	/**
	 * Colour of the line under a menu category; SetConstants takes it from category_divider.
	 */
	public static String MENU_CATEGORIES_EXPANDABLE_LIST_ADAPTOR_LINE = "#cccccc";

	private String location_dominant;
	private String category_divider;
	private String pager_title_strip;
	private String text_color_pager_title_strip;
	private String mainMenuUsual;
	private String mainMenuPastOrders;
	private String mainMenuPlaceOrder;
	private String mainMenuOperationHours;
	private BrandingImage logohdpi = new BrandingImage();
	private BrandingImage coverhdpi = new BrandingImage();

	public static class BrandingImage {
		private String relativeUrl;

		public String getRelativeUrl() {
			return relativeUrl;
		}
	}

	public static void SetConstants(DynamicBranding branding) {
		if (DynamicBrandingUtils.perfectColor(branding.category_divider)) {
			MENU_CATEGORIES_EXPANDABLE_LIST_ADAPTOR_LINE = branding.category_divider;
		}
	}

	public static void formatImageHeader(ImageView image, int drawableId) {
		image.setImageResource(drawableId);
		image.setVisibility(View.VISIBLE);
	}

	public static void formatTextHeader(TextView text, String label) {
		text.setText(label);
		text.setVisibility(View.VISIBLE);
	}

	public String getLocation_dominant() {
		return location_dominant;
	}
	public String getCategory_divider() {
		return category_divider;
	}
	public String getPager_title_strip() {
		return pager_title_strip;
	}
	public String getText_color_pager_title_strip() {
		return text_color_pager_title_strip;
	}
	public String getMainMenuUsual() {
		return mainMenuUsual;
	}
	public String getMainMenuPastOrders() {
		return mainMenuPastOrders;
	}
	public String getMainMenuPlaceOrder() {
		return mainMenuPlaceOrder;
	}
	public String getMainMenuOperationHours() {
		return mainMenuOperationHours;
	}
	public BrandingImage getLogohdpi() {
		return logohdpi;
	}
	public BrandingImage getCoverhdpi() {
		return coverhdpi;
	}
}
