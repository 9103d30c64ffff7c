/*
 * Contract for objects that write themselves to a JSONObject and fill themselves from one,
 * returning whether the read succeeded.
 */
package com.garravia.shopping.item;

import org.json.JSONObject;

public interface JsonItem {

    JSONObject toJson();

    boolean fromJson(JSONObject json);

}
