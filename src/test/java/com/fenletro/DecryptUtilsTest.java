/*
 * Tests DecryptUtils.decrypt with byte files written to a per-test temporary folder, checking
 * decoded text and exact failure messages.
 */
package com.fenletro;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DecryptUtilsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Ends with the separator, so appending a file name gives a path inside the temporary folder.
	 */
	private String dir() {
		return folder.getRoot().getPath() + File.separator;
	}

	@Test
	public void decryptsSnFileWithKey() throws Exception {
		Files.write(folder.newFile("devsn.bin").toPath(), new byte[] { 0x59, 0x69 });
		assertEquals("Hi", DecryptUtils.decrypt("0x11, 0x00", dir(), "devsn.bin"));
		// Decrypting must not leave a devsn.ms file beside the input.
		assertFalse(new File(dir() + "devsn.ms").exists());
	}

	@Test
	public void rejectsBadKeyAndMissingFile() throws Exception {
		Files.write(folder.newFile("devsn.bin").toPath(), new byte[] { 0x59 });
		// A blank key, a key without the 0x form and an absent file each get their own message.
		assertRejected("【失败】请检查key参数是否正确", " ", "devsn.bin");
		assertRejected("【失败】请检查key参数格式是否正确", "11", "devsn.bin");
		assertRejected("【失败】请检查devsnFilePath，devsnFileName参数", "0x11", "missing.bin");
	}

	private void assertRejected(String message, String key, String fileName) {
		assertEquals(message, assertThrows(Exception.class, () -> DecryptUtils.decrypt(key, dir(), fileName)).getMessage());
	}
}
