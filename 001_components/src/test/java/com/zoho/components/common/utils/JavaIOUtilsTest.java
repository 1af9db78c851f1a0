package com.zoho.components.common.utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileReader;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JavaIOUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void loadsAndModifiesProperties() throws Exception {
		File file = JavaIOUtils.createAndWriteFile(new File(folder.getRoot(), "a.properties").getPath(), "one=1\n");
		HashMap<String, String> changes = new HashMap<String, String>();
		changes.put("two", "2");
		JavaIOUtils.modifyProperties(file.getPath(), changes);
		assertEquals("1", JavaIOUtils.loadProperties(file.getPath()).getProperty("one"));
		assertEquals("2", JavaIOUtils.loadProperties(file.getPath()).getProperty("two"));
		assertEquals(0, JavaIOUtils.loadProperties(new File(folder.getRoot(), "none").getPath()).size());

		// a file that can't be read (here a Windows path, read as a malformed unicode escape) is kept as it is
		File unreadable = JavaIOUtils.createAndWriteFile(new File(folder.getRoot(), "b.properties").getPath(), "dir=C:\\users\\me\n");
		JavaIOUtils.modifyProperties(unreadable.getPath(), changes);
		assertEquals("dir=C:\\users\\me\n", JavaIOUtils.getContent(new FileReader(unreadable)));
	}

	@Test
	public void serializesAndDeserializes() {
		byte[] bytes = JavaIOUtils.serialize(new HashMap<String, Integer>(Collections.singletonMap("k", 1)));
		HashMap<String, Integer> map = JavaIOUtils.deserialize(bytes);
		assertEquals(Integer.valueOf(1), map.get("k"));
	}

	@Test
	public void writesAppendsAndReadsAFile() throws Exception {
		File file = folder.newFile();
		JavaIOUtils.writeIntoFile(file, "first");
		JavaIOUtils.appendContentToFile(file, "\nsecond");
		assertEquals("first\nsecond\n", JavaIOUtils.getContent(new FileReader(file)));
		assertEquals(Arrays.toString("first\nsecond".getBytes()), Arrays.toString(JavaIOUtils.readByteArrayFromFile(file)));
	}
}
