package com.solvaza.api;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Used internally by XPGAPI to handle HTTP network connections. All
 * connections are handed off to the XPGConnectionManager class.
 */
public class XPGHttpConnector implements Runnable {
	/**
	 * Status value for an error.
	 */
	public static final int DID_ERROR = 0;

	/**
	 * Status value for success.
	 */
	public static final int DID_SUCCEED = 1;

	/*
	 * Processes the response with XPGAPI.processPostResponse.
	 */
	protected static final int FULL = 0;

	/*
	 * Processes the response with XPGAPI.processQuickResponse.
	 */
	protected static final int QUICK = 1;

	/*
	 * Used for callbacks where the user requests an image.
	 */
	private XPGAPICallbackGetImage imageCallback;

	/*
	 * HTTP method (0 = GET, 1 = POST)
	 */
	private int method;

	/*
	 * Normal callback
	 */
	private XPGAPICallbackBase callback;

	/*
	 * Response type
	 */
	private int responseType;

	/*
	 * Request sent with a POST
	 */
	private XPGAPIRequest request;

	/*
	 * Target URL
	 */
	private URL url;

	/*
	 * Requests waiting for or in a connection
	 */
	private static final Set<XPGAPIRequest> sending = Collections
			.synchronizedSet(new HashSet<XPGAPIRequest>());

	/**
	 * Represents almost all http requests through the API.
	 * 
	 * @param callback
	 *            The callback to be invoked once completed
	 */
	public XPGHttpConnector(XPGAPICallbackBase callback) {
		// Leaves imageCallback null, so errors go to this callback and a GET response reaches no
		// callback.
		this.callback = callback;
	}

	/**
	 * Represents all image http requests through the API.
	 * 
	 * @param imageCallback
	 *            The callback to be invoked once completed
	 */
	public XPGHttpConnector(XPGAPICallbackGetImage imageCallback) {
		// Leaves callback null; notifyError falls back to this image callback, and POST processing
		// is handed a null callback.
		this.imageCallback = imageCallback;
	}

	/*
	 * Processes the request by entering a request into the queue
	 */
	private void enqueue(int method, String url, XPGAPIRequest request,
			int responseType) throws MalformedURLException {
		// All fields are set before the push below, because run reads them once the manager takes
		// this instance.
		this.responseType = responseType;
		this.method = method;
		this.url = new URL(url);
		this.request = request;

		// A request already on its way is not sent again
		if (request != null && !sending.add(request)) {
			// This connector is then never pushed and its callback is not invoked; the first
			// connector's run clears the entry. GET passes a null request and is never skipped.
			return;
		}

		// Push call onto manager queue
		XPGConnectionManager.getInstance().push(this);
	}

	/**
	 * Queues a GET request to a URL.
	 * 
	 * @param url
	 *            The URL path for the GET request
	 * @param responseType
	 *            FULL or QUICK processing of the response
	 * @throws MalformedURLException
	 *             Thrown if parsing the URL encounters a problem
	 */
	public void get(String url, int responseType) throws MalformedURLException {
		// Code 0 selects the GET branch in run; with no request there is no duplicate check.
		enqueue(0, url, null, responseType);
	}

	/*
	 * Reports an error to the active callback
	 */
	private void notifyError(Exception ex) {
		// Each constructor sets only one of the two callbacks, so the non-null one receives the
		// error.
		XPGAPICallbackBase currentCallback = this.callback != null ? this.callback
				: this.imageCallback;
		XPGAPI.Instance.notifyCallbackError(currentCallback, ex);
	}

	/**
	 * Queues a POST request to a URL.
	 * 
	 * @param url
	 *            The URL path for the POST request
	 * @param request
	 *            The request to be serialized and sent as the body of the
	 *            POST request
	 * @param responseType
	 *            FULL or QUICK processing of the response
	 * @throws MalformedURLException
	 *             Thrown if parsing the URL encounters a problem
	 */
	public void post(String url, XPGAPIRequest request, int responseType)
			throws MalformedURLException {
		// Code 1 selects the POST branch; the request is also the key for duplicate suppression.
		enqueue(1, url, request, responseType);
	}

	@SuppressWarnings("incomplete-switch")
	@Override
	public void run() {
		try {
			// openConnection does not connect yet, so the method and output flag can still be set.
			// A URL that is not HTTP or HTTPS fails this cast and goes to notifyError.
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();

			if (connection != null) {
				// Only a POST writes a body: with output on, a GET would go as a POST
				connection.setDoOutput(this.method == 1);

				// A request with no player index is sent as player 0.
				int currentPlayerIndex = this.request != null
						&& this.request.getPlayerIndex() != null ? this.request
						.getPlayerIndex() : 0;

				// Only the POST branch sends this, after replacing it below.
				String secretKey = "";

				// Formulate request
				switch (this.method) {
				// --------------------------------------------------
				// Handle GET
				// --------------------------------------------------
				case 0:
					// Get
					connection.setRequestMethod("GET");
					// This connects; an HTTP error status throws here and is reported through
					// notifyError.
					InputStream response = connection.getInputStream();

					// Notify image callback
					if (this.imageCallback != null) {
						try {
							XPGAPIResponse data = new XPGAPIResponse();
							data.setBody(response);
							this.imageCallback.invoke(data,
									XPGAPI.Instance._callbackOnUiThread);
						} catch (Exception ex) {
							// Attempts to handle notifying the user of the
							// error
							XPGAPI.Instance.notifyCallbackError(imageCallback,
									ex);
						}
					}

					break;
				// --------------------------------------------------
				// Handle POST
				// --------------------------------------------------
				case 1:
					// POST, serialize data and push to server
					byte[] binarizedRequest = XPGBinaryMap
							.mapInstanceToBinary(this.request);

					// Pick the secret key for the request header
					switch (this.request.getRequestType()) {
					// Both of these actions have their secret key passed into
					// the initInfo data structure
					case Initialize:
					case QuickStats:
						// The body must be an XPGInitInfo for these two types, or the cast fails
						// into the outer catch.
						secretKey = ((XPGInitInfo) this.request.getBody())
								.getSecretKey();
						break;
					// Otherwise, use the one stored in the XPGAPI singleton
					default:
						secretKey = XPGAPI.Instance._secretKey;
						break;
					}

					// The header goes in front of the serialized body, so it must be added before
					// the bytes are written.
					binarizedRequest = XPGBinaryMap.prependRequestHeader(
							binarizedRequest, secretKey, currentPlayerIndex);

					// Must come before getOutputStream, which connects; the method cannot be
					// changed after connecting.
					connection.setRequestMethod("POST");
					OutputStream out = connection.getOutputStream();
					out.write(binarizedRequest);
					out.flush();
					out.close();

					response = connection.getInputStream();

					try {
						// A failure while parsing or dispatching is reported once here, and
						// finally still closes the stream.
						XPGAPIResponse data = (XPGAPIResponse) XPGBinaryMap
								.mapBinaryToInstance(response);

						// A responseType other than FULL or QUICK parses the response but
						// dispatches nothing.
						switch (this.responseType) {
						case FULL:
							XPGAPI.Instance.processPostResponse(data,
									this.request, this.callback);
							break;

						case QUICK:
							XPGAPI.processQuickResponse(data, this.request,
									this.callback);
							break;
						}
						// End POST processing
					} catch (Exception ex) {
						// Report errors while reading the response
						notifyError(ex);
					} finally {
						response.close();
					}
					break;
				}
			}
		} catch (Exception ex) {
			// Send any other exception types here
			notifyError(ex);
		}

		// Runs after success and failure alike, since every exception is caught above; removing
		// the null request of a GET changes nothing.
		sending.remove(this.request);
		// Comes after the removal, so the same request can be posted again once the manager hears
		// of completion.
		XPGConnectionManager.getInstance().didComplete(this);
	}
}
