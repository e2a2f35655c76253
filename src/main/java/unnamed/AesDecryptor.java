/*
 * Decrypts, in place, the payload of one video coding unit with AES in ECB mode and no padding,
 * keyed by the password's UTF-8 bytes cut or zero-padded to 16. decryptBlocks skips a one- or
 * two-byte unit header chosen by mode and decrypts only whole 16-byte blocks after it, at most
 * 4096 bytes. Parameter-set units are left untouched unless the shared cached verdict, taken from
 * the first parameter set whose fields can be checked, says they do not look plain.
 */
package unnamed;

import kotlin.collections.SetsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor
{
	public final Cipher cipher;
	/**
	 * 2 means a two-byte header with the unit type in bits 1 to 6 of the first byte; any other
	 * value means a one-byte header with the type in the low five bits.
	 */
	public final int mode;
	/**
	 * Null until a parameter set yields a verdict, then fixed for this instance: true leaves
	 * parameter sets alone, false decrypts them like other units.
	 */
	public Boolean cached;
	// The H.264 profile_idc values a plain sequence parameter set can start with
	public final static Set knownTypes = SetsKt.setOf(new Integer[] { 66, 77, 88, 100, 110, 122, 244, 44, 83, 86, 118, 128, 138, 139, 134, 135 });
	
	public AesDecryptor(String password, int mode)
	{
		this.mode = mode;
		Cipher cipher;
		try
		{
			cipher = Cipher.getInstance("AES/ECB/NoPadding");
			byte[] keyBytes = password.getBytes(Charsets.UTF_8);
			// Arrays.copyOf truncates a longer key to 16 bytes and pads a shorter one with zero
			// bytes, giving an AES-128 key.
			byte[] keyBytes2 = Arrays.copyOf(keyBytes, 16);
			cipher.init(2, new SecretKeySpec(keyBytes2, "AES"));
		}
		catch (GeneralSecurityException e)
		{
			throw sneakyThrow(e);
		}
		this.cipher = cipher;
	}
	
	public final void decryptBlocks(int offset, int length, byte[] buffer)
	{
		int headerIndex = (mode == 2) ? 2 : 1;
		// Units no longer than the header carry no payload and are returned unchanged.
		if (length > headerIndex)
		{
			int byteAt = buffer[offset];
			boolean isParameterSet;
			if (mode == 2)
			{
				int shifted = byteAt >>> 1;
				int low6bits = shifted & 0x3F;
				isParameterSet = (32 <= low6bits && low6bits < 35);
			}
			else
			{
				int low5bits = byteAt & 0x1F;
				// Types 7 and 8 count as parameter sets here, but only type 7 can settle the
				// verdict below.
				isParameterSet = (7 <= low5bits && low5bits < 9);
			}
			if (isParameterSet)
			{
				Boolean plainHeaders = this.cached;
				if (plainHeaders == null)
				{
					plainHeaders = null;
					Boolean matches = null;
					if (mode == 2)
					{
						int shifted = byteAt >>> 1;
						// A type-32 unit with at least four bytes is judged plain when the two
						// bytes at header offsets 2 and 3 are both 0xFF.
						if ((shifted & 0x3F) == 32 && length >= headerIndex + 4)
						{
							matches = buffer[offset + headerIndex + 2] == -1 && buffer[offset + headerIndex + 3] == -1;
						}
					}
					else if ((byteAt & 0x1F) == 7 && length >= headerIndex + 3)
					{
						int profile = buffer[offset + headerIndex] & 0xFF;
						int level = buffer[offset + headerIndex + 2] & 0xFF;
						// Example: profile byte 100 with level byte 40 gives true; level 70, or a
						// profile outside knownTypes, gives false.
						if (!knownTypes.contains(profile) || 9 > level || level >= 63)
						{
							matches = false;
						}
						else
						{
							matches = true;
						}
					}
					// Units that cannot be checked, such as type 8 or a too-short unit, leave the
					// verdict unset, so they are skipped undecrypted until a checkable unit
					// arrives.
					if (matches != null)
					{
						cached = matches;
						plainHeaders = matches;
					}
				}
				// Parameter sets are only decrypted once they are known to be encrypted
				if (!Intrinsics.areEqual(plainHeaders, Boolean.FALSE))
				{
					return;
				}
			}
			// Example: length 37 in one-byte mode leaves 36, rounded down to 32, so two blocks are
			// decrypted and the last 4 bytes stay as they are.
			length = Math.min(length - headerIndex, 4096);
			length = length / 16 << 4;
			if (length > 0)
			{
				try
				{
					cipher.doFinal(buffer, offset + headerIndex, length, buffer, offset + headerIndex);
				}
				catch (GeneralSecurityException e)
				{
					throw sneakyThrow(e);
				}
			}
		}
	}
	
	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
