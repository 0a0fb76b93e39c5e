// Stand-in for the Facebook SDK 3 HttpMethod: the methods a Graph request can name. Nothing is
// sent here, so they only label the request.
package com.facebook;

public enum HttpMethod {
	GET,
	POST
}
