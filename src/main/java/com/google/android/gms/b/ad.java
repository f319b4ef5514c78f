package com.google.android.gms.b;

/**
 * One round over a bitsliced state (ac); the byte arrays are the round's input and output.
 */
public interface ad {
	void a(byte[] in, byte[] out);
}
