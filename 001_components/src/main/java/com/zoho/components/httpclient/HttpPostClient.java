package com.zoho.components.httpclient;

import com.zoho.components.common.utils.AssertUtil;
import com.zoho.components.httpclient.constants.HttpResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * This class is used to execute HTTP POST API with string body content or for
 * setting form params
 */
public class HttpPostClient {
	/**
	 * timeout is in seconds; null leaves the client's default timeouts. getHttpResponse replaces
	 * url with the URL carrying the query string.
	 */
	private String url;
	private Map<String, String> headers;
	private Map<String, String> queryParams;
	private Map<String, String> formParams;
	private Integer timeout;
	private String bodyContent;

	/**
	 * Constructor initialization for HTTP Post Class
	 * @param url
	 */
	private HttpPostClient(String url) {
		this.url = url;
	}

	/**
	 * Get instance of HTTP Post class
	 * @param url
	 * @return
	 */
	public static HttpPostClient getInstance(String url) {
		return new HttpPostClient(url);
	}

	/**
	 * Set HTTP Post request headers
	 * @param headers
	 */
	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	/**
	 * Set HTTP Post query parameter
	 * @param queryParams
	 */
	public void setQueryParams(Map<String, String> queryParams) {
		this.queryParams = queryParams;
	}

	/**
	 * Set Form params
	 * @param formParams
	 */
	public void setFormParams(Map<String, String> formParams) {
		this.formParams = formParams;
	}

	/**
	 * Set body content as string
	 * @param bodyContent
	 */
	public void setBodyContent(String bodyContent) {
		// Sent through StringEntity, which defaults to a text/plain entity. Any other content type
		// has to come from the headers.
		this.bodyContent = bodyContent;
	}

	/**
	 * set HTTP Post timeout
	 * @param timeout
	 */
	public void setTimeout(Integer timeout) {
		this.timeout = timeout;
	}

	/**
	 * Send HTTP Post Request
	 * @return
	 * @throws Exception
	 */
	public HttpResult getHttpResponse() throws Exception {

		// Checked before any request is built or sent.
		if (AssertUtil.isValid(url) == false) {
			throw new Exception("Request URL cannot be empty");
		}

		// Construct a URL with query parameters
		if (AssertUtil.isValidMap(queryParams)) {
			// The url field itself is overwritten with the URL that includes the query string.
			url = HTTPClient.constructUrlWithQueryParams(url, queryParams);
		}

		// Create HTTP post method with a URL
		HttpPost httpPost = new HttpPost(url);

		// add Http request headers
		if (AssertUtil.isValidMap(headers)) {
			for (String headerName : headers.keySet()) {
				httpPost.addHeader(headerName, headers.get(headerName));
			}
		}

		// Add Form params for POST request
		if (AssertUtil.isValidMap(formParams)) {
			// If body content is also set, its entity is set afterwards and replaces this form
			// entity, so only the string body is sent.
			List<NameValuePair> formParameters = new ArrayList<NameValuePair>();

			// add all form parameters
			for (String formParam : formParams.keySet()) {
				// One name/value pair is added per map entry, in the map's iteration order.
				formParameters.add(new BasicNameValuePair(formParam, formParams.get(formParam)));
			}

			// set all parameters to the POST request
			httpPost.setEntity(new UrlEncodedFormEntity(formParameters));
		}

		// set String content to the body of POST HTTP request
		if (AssertUtil.isValid(bodyContent)) {

			// set entity to the request body content
			httpPost.setEntity(new StringEntity(bodyContent));
		}

		// Get HTTP client and execute HTTP post API; the response and the client are closed once the response is read
		try (CloseableHttpClient httpClient = HTTPClient.getCloseableHttpClient(timeout);
				CloseableHttpResponse response = httpClient.execute(httpPost)) {
			// get the HTTP response
			HttpResult httpResult = HttpResult.getInstance();

			// set the response
			httpResult.setHttpResponse(response);

			// return HTTP response
			return httpResult;
		}
	}
}
