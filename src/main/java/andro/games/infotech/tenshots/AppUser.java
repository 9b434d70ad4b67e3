/*
 * Holds the signed-in user's profile in static fields shared across the app, filled from JSON by
 * set.
 */
package andro.games.infotech.tenshots;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUser {
	public static String mobile,name,email,bank,ifsc,accno,deviceIMEI = "",deviceId="";
	/**
	 * A missing key throws JSONException partway through, leaving the fields already assigned with
	 * new values and the rest with old ones.
	 */
	public static void set(JSONObject reader) throws JSONException {
        mobile = reader.get("mobile").toString();
        name = reader.get("name").toString();
        email = reader.get("email").toString();
        bank = reader.get("bank") + "";
        ifsc = reader.get("ifsc") + "";
        accno = reader.get("accno") + "";
	}
}
