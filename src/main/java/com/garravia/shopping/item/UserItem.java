/*
 * Holds a user ID and converts it to and from a JSON object under the key ID, following the
 * JsonItem methods it overrides.
 */
package com.garravia.shopping.item;

import org.json.JSONException;
import org.json.JSONObject;

public class UserItem implements JsonItem {
    private int id;

    public int getId() {
        return id;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("ID", getId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public boolean fromJson(JSONObject json) {
        try {
            // A missing or non-numeric ID makes fromJson return false and leaves id unchanged.
            this.id = json.getInt("ID");

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Prints the JSON form, for example {"ID":7}.
        return toJson().toString();
    }
}
