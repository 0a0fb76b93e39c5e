/*
 * Sends requests to one fixed web-service endpoint with RestTemplate and maps the JSON replies to
 * model objects. Each parameterised call builds its URL with convertToQueryString, whose {key}
 * placeholders RestTemplate fills from the same map passed to the call. Session cookies live in a
 * Session object: setCookieHeader puts the stored ones on outgoing requests, and updateCookie
 * stores new ones from each reply. connect does neither. Every request gets a new RestTemplate
 * from getRestTemplateForObject.
 */
package com.dk.obrilia.controller;

import android.content.Context;

import com.dk.obrilia.model.CategoryLeaderBoard;
import com.dk.obrilia.model.Connect;
import com.dk.obrilia.model.PostScore;
import com.dk.obrilia.model.Session;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class WebserviceController {

	private String webserviceURL = "http://quizservice.example/data.php?";
	/**
	 * Holds the cookie values shared by postScore, destroy and getScoreBoard.
	 */
	private Session session;
	private Context context;

	public WebserviceController(Context context) {
		super();

		session = new Session(context);
		this.context = context;
	}

	public Connect connect(HashMap<String, String> connectHashMap) throws Exception {
		RestTemplate restTemplate = getRestTemplateForObject(true);

		String queryString = convertToQueryString(connectHashMap.keySet(), "action=connect");

		// RestTemplate substitutes and URI-encodes the map values for the placeholders, and the
		// reply is unwrapped from its root object.
		Connect connect = restTemplate.getForObject(queryString, Connect.class, connectHashMap);

		return connect;
	}

	public PostScore postScore(Map<String, String> scoreHashMap) throws Exception {
		// Session cookies
		HttpHeaders requestHeaders = new HttpHeaders();
		requestHeaders = setCookieHeader(requestHeaders);

		HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

		RestTemplate restTemplate = getRestTemplateForObject(false);

		String queryString = convertToQueryString(scoreHashMap.keySet(), "action=scoresubmit");

		// A POST with no body: the score fields travel only in the query string, and the entity
		// carries just the Cookie header.
		ResponseEntity<PostScore> response = restTemplate.exchange(queryString, HttpMethod.POST,
				requestEntity, PostScore.class, scoreHashMap);

		HttpHeaders httpHeaders = response.getHeaders();
		// Stores any new session cookie from the reply before returning, so the next request sends
		// it.
		updateCookie(httpHeaders);

		PostScore postScore = response.getBody();

		return postScore;
	}

	public void destroy() {
		// Session cookies
		HttpHeaders requestHeaders = new HttpHeaders();
		requestHeaders = setCookieHeader(requestHeaders);
		HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

		RestTemplate restTemplate = getRestTemplateForObject(false);

		// There are no parameters, so the URL is built directly rather than through
		// convertToQueryString; the body is read as a String and discarded.
		ResponseEntity<String> response = restTemplate.exchange(webserviceURL + "action=destroy",
				HttpMethod.POST, requestEntity, java.lang.String.class);

		HttpHeaders httpHeaders = response.getHeaders();
		updateCookie(httpHeaders);
	}

	public CategoryLeaderBoard getScoreBoard(Map<String, String> scoreBoardHashMap) {
		// Session cookies
		HttpHeaders requestHeaders = new HttpHeaders();
		requestHeaders = setCookieHeader(requestHeaders);
		HttpEntity<?> requestEntity = new HttpEntity<Object>(requestHeaders);

		RestTemplate restTemplate = getRestTemplateForObject(true);

		String queryString = convertToQueryString(scoreBoardHashMap.keySet(), "action=scoreboard");

		ResponseEntity<CategoryLeaderBoard> response = restTemplate.exchange(queryString,
				HttpMethod.GET, requestEntity, CategoryLeaderBoard.class, scoreBoardHashMap);

		HttpHeaders httpHeaders = response.getHeaders();
		updateCookie(httpHeaders);

		return response.getBody();
	}

	public void updateCookie(HttpHeaders httpHeaders) {
		List<String> sessionCookie = httpHeaders.get("Set-Cookie");

		if (sessionCookie != null) {
			for (int i = 0; i < sessionCookie.size(); i++) {

				String cookie = sessionCookie.get(i);

				// A cookie containing PHPSESSID= replaces the stored one every time, while the
				// cfduid cookie is kept only when none is stored yet (empty string).
				if (cookie.contains("PHPSESSID=")) {
					session.setCookieSessionID(sessionCookie.get(i));
				}
				if (cookie.contains("cfduid=")) {
					if (session.getCookieSessionCloudFlareID().equals("")) {
						session.setCookieSessionCloudFlareID(sessionCookie.get(i));
					}
				}
			}
		}
	}

	/**
	 * Joins the stored session cookie and the second cookie into one value; when both are empty no
	 * Cookie header is set, and set replaces any existing one.
	 */
	public HttpHeaders setCookieHeader(HttpHeaders requestHeaders) {
		String cookieSession = "";
		if (!session.getCookieSessionID().equals(""))
			cookieSession = session.getCookieSessionID();

		if (!session.getCookieSessionCloudFlareID().equals(""))
			cookieSession = cookieSession + session.getCookieSessionCloudFlareID();

		if (!cookieSession.equals("")) {
			requestHeaders.set("Cookie", cookieSession);
		}

		return requestHeaders;
	}

	/**
	 * Returns a RestTemplate that the is configured to map Jackson2 objects to json object.
	 * 
	 * Set shouldUnwrapRootValue to true to unwrap the json object. For example:
	 * 
	 * Json returned: {"object": {"parameter": true} }
	 * 
	 * Json mapped to Java: {"parameter": true}
	 * 
	 */
	private RestTemplate getRestTemplateForObject(boolean shouldUnwrapRootValue) {
		RestTemplate restTemplate = new RestTemplate();

		ObjectMapper mapper = new ObjectMapper();

		// Unwrapping expects the JSON inside one root object; connect and getScoreBoard request
		// this, while postScore and destroy do not.
		if (shouldUnwrapRootValue)
			mapper.configure(DeserializationFeature.UNWRAP_ROOT_VALUE, true);

		MappingJackson2HttpMessageConverter mappingJackson2HttpMessageConverter = new MappingJackson2HttpMessageConverter();
		mappingJackson2HttpMessageConverter.setObjectMapper(mapper);

		// Added converters go after the template's defaults, which RestTemplate tries first when
		// reading a response.
		restTemplate.getMessageConverters().add(mappingJackson2HttpMessageConverter);
		restTemplate.getMessageConverters().add(new StringHttpMessageConverter());

		return restTemplate;
	}

	/**
	 * Converts the variables in the keySet to a query string.
	 * 
	 * Example:
	 * 
	 * webserviceURL = "http://quizservice.example/data.php?";
	 * 
	 * webserviceName = "action=name";
	 * 
	 * Key set = "a, b, c"
	 * 
	 * Returns: http://quizservice.example/data.php?action=name&a={a}&b={b}&c={c}
	 */
	public String convertToQueryString(Set<String> keySet, String webserviceName) {
		String queryString = webserviceURL + webserviceName;
		// Key order follows the set's iteration order, which does no harm because placeholders are
		// matched by name; an empty set yields only the action.
		for (Object key : keySet) {
			queryString = queryString + "&" + key + "={" + key + "}";
		}

		return queryString;
	}
}
