// Stand-in for the Facebook SDK 3 Response: what a request completes with. Requests never reach
// Facebook here, so a response carries an error and no graph object.
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	/** The result of the request, or null when it failed. */
	public GraphObject getGraphObject() {
		return graphObject;
	}

	/** Why the request failed, or null when it succeeded. */
	public FacebookRequestError getError() {
		return error;
	}
}
