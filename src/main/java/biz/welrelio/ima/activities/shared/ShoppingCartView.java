package biz.welrelio.ima.activities.shared;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import biz.welrelio.iqos_swipe.R;

/**
 * The cart icon of a screen header and the count of ordered items shown on it.
 */
public abstract class ShoppingCartView {

	public abstract ImageView getShoppingCart();

	public abstract TextView getNumberInCart();

	public void refreshCart(int itemCount) {
		if (itemCount > 0) {
			getShoppingCart().setImageResource(R.drawable.shopping_cart_not_empty);
			getNumberInCart().setText(String.valueOf(itemCount));
			getNumberInCart().setVisibility(View.VISIBLE);
		} else {
			getShoppingCart().setImageResource(R.drawable.shopping_cart_empty);
			getNumberInCart().setVisibility(View.INVISIBLE);
		}
	}
}
