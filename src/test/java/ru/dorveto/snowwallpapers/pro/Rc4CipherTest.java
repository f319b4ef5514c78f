/*
 * Checks that Rc4Cipher.crypt changes a byte array in place with a keyed keystream. It gives a
 * fixed output for a known key. A fresh cipher with the same key restores the input. One cipher's
 * keystream continues across calls instead of restarting.
 */
package ru.dorveto.snowwallpapers.pro;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class Rc4CipherTest {

	@Test
	public void cryptMatchesPublishedVectorAndRestoresData() {
		// RFC 6229 style vector: key "Key", plaintext "Plaintext"
		byte[] data = "Plaintext".getBytes(StandardCharsets.US_ASCII);
		new Rc4Cipher("Key".getBytes(StandardCharsets.US_ASCII)).crypt(data);
		assertArrayEquals(new byte[] {(byte) 0xBB, (byte) 0xF3, 0x16, (byte) 0xE8, (byte) 0xD9, 0x40, (byte) 0xAF, 0x0A, (byte) 0xD3}, data);

		// A new cipher is needed because the first has already used up its keystream position.
		new Rc4Cipher("Key".getBytes(StandardCharsets.US_ASCII)).crypt(data);
		assertArrayEquals("Plaintext".getBytes(StandardCharsets.US_ASCII), data);
	}

	@Test
	public void keystreamContinuesAcrossCalls() {
		byte[] whole = "Attack at dawn".getBytes(StandardCharsets.US_ASCII);
		new Rc4Cipher("Secret".getBytes(StandardCharsets.US_ASCII)).crypt(whole);

		byte[] first = "Attack".getBytes(StandardCharsets.US_ASCII);
		byte[] second = " at dawn".getBytes(StandardCharsets.US_ASCII);
		// Encrypting "Attack" (6 bytes) and then " at dawn" (8 bytes) with one cipher must match
		// encrypting all 14 bytes at once.
		Rc4Cipher cipher = new Rc4Cipher("Secret".getBytes(StandardCharsets.US_ASCII));
		cipher.crypt(first);
		cipher.crypt(second);
		byte[] joined = new byte[whole.length];
		System.arraycopy(first, 0, joined, 0, first.length);
		System.arraycopy(second, 0, joined, first.length, second.length);
		assertArrayEquals(whole, joined);
	}
}
