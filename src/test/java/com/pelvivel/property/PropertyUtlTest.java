package com.pelvivel.property;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import org.junit.Test;

public class PropertyUtlTest {
	static final String NAME = "com/pelvivel/property/test.properties";

	@Test
	public void readsEachPositionType() throws Exception {
		String fullPath = PropertyUtlTest.class.getResource("test.properties").getPath();
		PropertyUtl[] utls = { new PropertyUtl(NAME, PropertyUtl.FILE_DEFAULT_CLASSPATH),
				new PropertyUtl(fullPath, PropertyUtl.FILE_FULL_PATH_TYPE),
				new PropertyUtl(NAME, PropertyUtl.FILE_BUILD_IN_PROJECT) };
		for (PropertyUtl utl : utls) {
			assertEquals("hello", utl.getProperties().getProperty("plain"));
		}
		Properties p = new PropertyUtl("test.properties", PropertyUtl.FILE_BUILD_IN_PKG).getProperties(PropertyUtlTest.class);
		assertEquals("!abc", p.getProperty("secret"));
	}

	/** print()输出的内容 */
	static String printed(Runnable print) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
		try {
			print.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString(StandardCharsets.UTF_8);
	}

	@Test
	public void printsKeyValueLines() {
		String printed = printed(new PropertyUtl(NAME, PropertyUtl.FILE_BUILD_IN_PROJECT)::print);
		assertTrue(printed.contains("plain=hello"));
		assertTrue(printed.contains("secret=!abc"));
	}

	@Test
	public void missingFileGivesEmptyProperties() {
		assertTrue(new PropertyUtl("/no/such.properties", PropertyUtl.FILE_FULL_PATH_TYPE).getProperties().isEmpty());
	}
}
