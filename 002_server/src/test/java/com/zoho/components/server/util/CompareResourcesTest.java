package com.zoho.components.server.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zoho.components.common.utils.JavaIOUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CompareResourcesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<String> messages = new ArrayList<String>();

	private final Handler handler = new Handler() {
		public void publish(LogRecord record) {
			messages.add(record.getMessage().trim());
		}

		public void flush() {
		}

		public void close() {
		}
	};

	@Before
	public void captureLog() {
		CompareResources.logger.addHandler(handler);
	}

	@After
	public void releaseLog() {
		CompareResources.logger.removeHandler(handler);
	}

	@Test
	public void listsMissingAndExtraKeys() throws Exception {
		String path = folder.getRoot().getPath();
		JavaIOUtils.createAndWriteFile(path + "/MessageResources.properties", "a.b.one=1\na.b.two=2\n");
		JavaIOUtils.createAndWriteFile(path + "/MessageResources_fr.properties", "a.b.one=1\na.b.three=3\n");
		new CompareResources(path);
		int missing = messages.indexOf("Keys missing in: MessageResources_fr.properties");
		int extra = messages.indexOf("Extra keys present in: MessageResources_fr.properties");
		assertEquals("a.b.two", messages.get(missing + 2));
		assertEquals("a.b.three", messages.get(extra + 2));
		assertEquals(extra + 3, messages.size());
	}

	@Test
	public void reportsMissingBaseFile() {
		new CompareResources(folder.getRoot().getPath());
		assertTrue(messages.toString(), messages.contains("MessageResources.properties file missing!"));
	}
}
