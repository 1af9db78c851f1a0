package com.zoho.components.httpclient;

import com.zoho.components.common.utils.AssertUtil;
import com.zoho.components.common.utils.JavaIOUtils;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * This class is used to get HttpClient to invoke HTTP API in java applications
 */
public class HTTPClient {
	/**
	 * Method to get HTTP client
	 * @param timeout
	 * @return
	 */
	public static CloseableHttpClient getCloseableHttpClient(Integer timeout) {
		// create HTTP client builder
		HttpClientBuilder clientBuilder = HttpClientBuilder.create();

		// enable proxy system properties
		clientBuilder = clientBuilder.useSystemProperties();

		// connection timeout
		if (timeout != null) {
			// convert seconds to millisecond
			int connectTimeout = timeout * 1000;

			// create a new request config builder
			RequestConfig.Builder configBuilder = RequestConfig.custom();

			// set connection timeout in millisecond
			configBuilder = configBuilder.setConnectTimeout(connectTimeout);

			// set connection request timeout
			configBuilder = configBuilder.setConnectionRequestTimeout(connectTimeout);

			// set socket time out
			configBuilder = configBuilder.setSocketTimeout(connectTimeout);

			// create a request config
			RequestConfig requestConfig = configBuilder.build();

			// set HTTP client request config
			clientBuilder = clientBuilder.setDefaultRequestConfig(requestConfig);
		}

		// return http client instance
		return clientBuilder.build();
	}

	/**
	 * Get content of HTTP response
	 * @param response
	 * @return
	 * @throws UnsupportedOperationException
	 * @throws IOException
	 */
	public static String getHttpResponse(HttpResponse response) throws UnsupportedOperationException, IOException {
		// Returns null when there is no response or the response carries no body.
		if (response != null && response.getEntity() != null) {
			return JavaIOUtils.getContent(new InputStreamReader(response.getEntity().getContent()));
		}

		return null;
	}

	/**
	 * Get HTTP status code of response
	 * @param response
	 * @return
	 */
	public static Integer getHttpStatusCode(HttpResponse response) {
		// Null only when no response is given. Otherwise the status line supplies the code.
		if (response != null) {
			return response.getStatusLine().getStatusCode();
		}

		return null;
	}

	/**
	 * Construct URL with query parameter
	 * @param url
	 * @param queryParams
	 * @return
	 * @throws UnsupportedEncodingException
	 */
	public static String constructUrlWithQueryParams(String url, Map<String, String> queryParams)
			throws UnsupportedEncodingException {
		// When either check fails, the URL is returned exactly as given, with no "?" added.
		if (AssertUtil.isValid(url) == false || AssertUtil.isValidMap(queryParams) == false) {
			return url;
		}

		StringBuilder paramsBuilder = new StringBuilder();

		// Parameters follow the map's iteration order. Only the value is encoded; the name is
		// appended as given.
		for (String paramName : queryParams.keySet()) {
			String paramValue = queryParams.get(paramName);

			// "&" goes between pairs only, never before the first. For example, {a=1, b=2}
			// appended to ".../p" gives ".../p?a=…&b=…".
			if (paramsBuilder.length() > 0) {
				paramsBuilder.append("&");
			}

			paramsBuilder.append(paramName + "=" + JavaIOUtils.utf8Encode(paramValue));
		}

		// append "?" for query parameter
		url = url.endsWith("?") ? url : url + "?";

		// append parameters
		return url + paramsBuilder.toString();
	}
}
