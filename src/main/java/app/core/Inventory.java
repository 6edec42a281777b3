package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * The products the store reports as owned: product id -> purchase data.
 */
public class Inventory {

	public Map<String, String> purchases = new HashMap<String, String>();
}
