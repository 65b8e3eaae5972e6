/*
 * Checks that EncryptPropertyUtl encrypts a value marked with a leading "!" in a writable
 * properties file, so that neither the marker nor the plaintext stays on disk, while getProperties
 * and print still give the decrypted text. Each test writes a fresh temporary file and opens it
 * with the encrypting reader. It then reads the raw stored text back with a plain PropertyUtl,
 * which compares what is on disk with what callers see.
 */
package com.pelvivel.property;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class EncryptPropertyUtlTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String writeFile() throws Exception {
		File file = folder.newFile();
		Files.writeString(file.toPath(), "plain=hello\nsecret=!\\u5bc6\\u7801\n");//!密码
		return file.getPath();
	}

	private Properties stored(String path) {
		return new PropertyUtl(path, PropertyUtl.FILE_FULL_PATH_TYPE).getProperties();
	}

	private EncryptPropertyUtl open(String path, String key) {
		return key == null ? new EncryptPropertyUtl(path, PropertyUtl.FILE_FULL_PATH_TYPE)
				: new EncryptPropertyUtl(path, PropertyUtl.FILE_FULL_PATH_TYPE, key);
	}

	/**
	 * Runs the same sequence for the default and an own key: the first open encrypts, the second
	 * open must neither change nor fail to read the ciphertext, and a different key must not
	 * recover the plaintext.
	 */
	private void encryptsMarkedValuesOnce(String key) throws Exception {
		String path = writeFile();
		EncryptPropertyUtl utl = open(path, key);
		String encrypted = stored(path).getProperty("secret");
		assertFalse(encrypted.contains("!") || encrypted.contains("密码"));
		assertEquals("hello", stored(path).getProperty("plain"));
		assertEquals("密码", utl.getProperties().getProperty("secret"));
		// Because each encryption uses a random IV, re-encrypting on this second open would change
		// the stored text, so equality shows it was left alone.
		utl = open(path, key);
		assertEquals(encrypted, stored(path).getProperty("secret"));
		assertEquals("密码", utl.getProperties().getProperty("secret"));
		String other = key == null ? "other key" : "CHANGEME";
		// The check only asserts that the plaintext is not recovered, not what comes back instead.
		assertNotEquals("密码", open(path, other).getProperties().getProperty("secret"));
	}

	@Test
	public void encryptsWithDefaultKey() throws Exception {
		encryptsMarkedValuesOnce(null);
	}

	@Test
	public void encryptsWithOwnKey() throws Exception {
		encryptsMarkedValuesOnce("my own key of another length");
	}

	@Test
	public void nullKeyStoresNoPlainText() throws Exception {
		String path = writeFile();
		// The null key makes construction throw, and the file must still hold the original marked
		// value, so nothing was written before the failure.
		assertThrows(IllegalStateException.class, () -> new EncryptPropertyUtl(path, PropertyUtl.FILE_FULL_PATH_TYPE, null));
		assertEquals("!密码", stored(path).getProperty("secret"));
	}

	@Test
	public void getPropertiesAndPrintDecrypt() throws Exception {
		EncryptPropertyUtl utl = new EncryptPropertyUtl(writeFile(), PropertyUtl.FILE_FULL_PATH_TYPE);
		Properties p = utl.getProperties(EncryptPropertyUtlTest.class);
		assertEquals("hello", p.getProperty("plain"));
		assertEquals("密码", p.getProperty("secret"));
		// The printed output must show the decrypted value, not the stored ciphertext.
		String printed = PropertyUtlTest.printed(utl::print);
		assertTrue(printed.contains("plain=hello") && printed.contains("secret=密码"));
	}

	@Test
	public void resourcesAreNotWrittenBack() {
		// Opening classpath resources must leave the marked value !abc as it is in the resource.
		new EncryptPropertyUtl(PropertyUtlTest.NAME, PropertyUtl.FILE_BUILD_IN_PROJECT);
		new EncryptPropertyUtl("test.properties", PropertyUtl.FILE_BUILD_IN_PKG);
		assertFalse(new File("test.properties").exists());//FILE_IN_PACKAGE的路径是相对路径
		assertEquals("!abc", new PropertyUtl(PropertyUtlTest.NAME, PropertyUtl.FILE_BUILD_IN_PROJECT).getProperties().getProperty("secret"));
	}

	@Test
	public void missingFileIsNotCreated() {
		File file = new File(folder.getRoot(), "missing.properties");
		// Opening a missing file must neither fail nor create the file by writing it back.
		EncryptPropertyUtl utl = new EncryptPropertyUtl(file.getPath(), PropertyUtl.FILE_FULL_PATH_TYPE);
		assertTrue(utl.getProperties().isEmpty());
		assertFalse(file.exists());
	}
}
