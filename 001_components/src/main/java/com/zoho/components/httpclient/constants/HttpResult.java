package com.zoho.components.httpclient.constants;

import com.zoho.components.httpclient.HTTPClient;

import java.io.IOException;

import org.apache.http.HttpResponse;

/**
 * Represents HTTP Response return from the API call
 */
public class HttpResult {
	/**
	 * Null until setHttpResponse is called with a non-null response.
	 */
	private Integer statusCode;
	private String response;

	/**
	 * Constructor
	 */
	private HttpResult() {
	}

	/**
	 * Get instance of HTTP result
	 * @return
	 */
	public static HttpResult getInstance() {
		return new HttpResult();
	}

	/**
	 * Set HTTP response from HTTP API call
	 * @param httpResponse
	 * @throws UnsupportedOperationException
	 * @throws IOException
	 */
	public void setHttpResponse(HttpResponse httpResponse) throws UnsupportedOperationException, IOException {
		// The status is taken first; the body is then read from the still-open response.
		this.statusCode = HTTPClient.getHttpStatusCode(httpResponse);
		this.response = HTTPClient.getHttpResponse(httpResponse);
	}

	/**
	 * Get HTTP status code
	 * @return
	 */
	public int getStatusCode() {
		// Unboxing throws NullPointerException when no status code was set.
		return statusCode;
	}

	/**
	 * Get HTTP response message
	 * @return
	 */
	public String getResponse() {
		return response;
	}

	/**
	 * Convert HTTP result to string
	 */
	@Override
	public String toString() {
		return "HttpResult [statusCode=" + statusCode + ", response=" + response + "]";
	}
}
