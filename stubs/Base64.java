import java.io.IOException;

/**
 * Stand-in for the public-domain Base64 utility class that the program was built with. Only the
 * members the program calls are here; the coding itself is done by java.util.Base64.
 */
public final class Base64 {
	
	/** The standard alphabet: A-Z a-z 0-9 + / */
	public static final byte[] _STANDARD_ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".getBytes();
	
	/** The URL- and file-name-safe alphabet: A-Z a-z 0-9 - _ */
	public static final byte[] _URL_SAFE_ALPHABET =
			"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_".getBytes();
	
	private Base64() {
	}
	
	public static String encodeBytes(final byte[] source) {
		return java.util.Base64.getEncoder().encodeToString(source);
	}
	
	public static byte[] decode(final String s) throws IOException {
		try {
			return java.util.Base64.getDecoder().decode(s);
		} catch (IllegalArgumentException e) {
			throw new IOException(e);
		}
	}
}
