package com.zoho.components.httpclient;

import com.zoho.components.common.utils.AssertUtil;
import com.zoho.components.httpclient.constants.HttpResult;

import java.util.Map;

import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;

/**
 * This class is used to execute HTTP GET method
 */
public class HttpGetClient {
	/**
	 * getHttpResponse replaces url with the URL carrying the query string. Timeout is in seconds,
	 * and null keeps the client defaults.
	 */
	private String url;
	private Map<String, String> queryParams;
	private Map<String, String> headers;
	private Integer timeout;

	/**
	 * Constructor of HTTP GET method
	 * @param url
	 */
	private HttpGetClient(String url) {
		this.url = url;
	}

	/**
	 * Get instance of HTTP GET method
	 * @param url
	 * @return
	 */
	public static HttpGetClient getInstance(String url) {
		return new HttpGetClient(url);
	}

	/**
	 * Set query parameters for GET method
	 * @param queryParams
	 */
	public void setQueryParams(Map<String, String> queryParams) {
		this.queryParams = queryParams;
	}

	/**
	 * Set HTTP headers to GET HTTP method
	 * @param headers
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	/**
	 * set timeout (Sec) to GET HTTP method
	 * @param timeout
	 */
	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	/**
	 * Execute HTTP GET Request
	 * @return
	 * @throws Exception
	 */
	public HttpResult getHttpResponse() throws Exception {

		// The response body is read fully into HttpResult inside the try, because closing the
		// response also closes its content stream.
		if (AssertUtil.isValid(url) == false) {
			throw new Exception("Request URL cannot be empty");
		}

		// Construct a URL with query parameters
		if (AssertUtil.isValidMap(queryParams)) {
			// The url field itself is overwritten with the URL that includes the query string.
			url = HTTPClient.constructUrlWithQueryParams(url, queryParams);
		}

		// Create HTTP Get method with a URL
		HttpGet httpGet = new HttpGet(url);

		// Add HTTP headers
		if (AssertUtil.isValidMap(headers)) {
			// addHeader adds each map entry as its own header, in the map's iteration order.
			for (String headerName : headers.keySet()) {
				httpGet.addHeader(headerName, headers.get(headerName));
			}
		}

		// Get HTTP client and execute HTTP get API; the response and the client are closed once the response is read
		try (CloseableHttpClient httpClient = HTTPClient.getCloseableHttpClient(timeout);
				CloseableHttpResponse response = httpClient.execute(httpGet)) {
			// get the HTTP response
			HttpResult httpResult = HttpResult.getInstance();

			// set the response
			httpResult.setHttpResponse(response);

			// return HTTP response
			return httpResult;
		}
	}
}
