/*
 * Tests PropertyUtl's position types: the default classpath, a full file path, the project build
 * path and a package-relative name must each load the same test.properties. A missing file must
 * give empty Properties instead of an error. NAME and the printed helper are also shared with
 * EncryptPropertyUtlTest.
 */
package com.pelvivel.property;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PropertyUtlTest {
	static final String NAME = "com/pelvivel/property/test.properties";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsEachPositionType() throws Exception {
		// toURI turns the resource URL into a real file-system path for FILE_FULL_PATH_TYPE.
		String fullPath = new File(PropertyUtlTest.class.getResource("test.properties").toURI()).getPath();
		PropertyUtl[] utls = { new PropertyUtl(NAME, PropertyUtl.FILE_DEFAULT_CLASSPATH),
				new PropertyUtl(fullPath, PropertyUtl.FILE_FULL_PATH_TYPE),
				new PropertyUtl(NAME, PropertyUtl.FILE_BUILD_IN_PROJECT) };
		for (PropertyUtl utl : utls) {
			assertEquals("hello", utl.getProperties().getProperty("plain"));
		}
		Properties p = new PropertyUtl("test.properties", PropertyUtl.FILE_BUILD_IN_PKG).getProperties(PropertyUtlTest.class);
		assertEquals("!abc", p.getProperty("secret"));
	}

	@Test
	public void classpathFolderWithSpaces() throws Exception {
		File dir = folder.newFolder("a b 中");
		Files.writeString(new File(dir, "x.properties").toPath(), "plain=hello");
		URL classes = PropertyUtl.class.getProtectionDomain().getCodeSource().getLocation();
		// With a null parent, this loader loads its own copy of PropertyUtl, which sees the folder
		// with spaces and a Chinese character as its classpath. That copy is a different class
		// from the test's PropertyUtl, so it must be reached through reflection.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { dir.toURI().toURL(), classes }, null)) {
			Object utl = loader.loadClass(PropertyUtl.class.getName()).getConstructor(String.class, String.class)
					.newInstance("x.properties", PropertyUtl.FILE_DEFAULT_CLASSPATH);
			assertEquals("hello", ((Properties) utl.getClass().getMethod("getProperties").invoke(utl)).getProperty("plain"));
		}
	}

	/** print()输出的内容 */
	static String printed(Runnable print) {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// UTF-8 on both sides keeps Chinese values comparable whatever the platform charset is.
		System.setOut(new PrintStream(buf, true, StandardCharsets.UTF_8));
		try {
			print.run();
		} finally {
			// Restoring in finally keeps a failing print from leaving System.out redirected for
			// later tests.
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
		// A path that does not exist gives empty Properties and throws nothing.
		assertTrue(new PropertyUtl("/no/such.properties", PropertyUtl.FILE_FULL_PATH_TYPE).getProperties().isEmpty());
	}
}
