// Stand-in for the Facebook SDK 3 GraphObject: the JSON a Graph request answers with. No request
// reaches Facebook here, so none is ever made; the type is kept for the app's callbacks.
package com.facebook.model;

import org.json.JSONObject;

public interface GraphObject {
	JSONObject getInnerJSONObject();
}
