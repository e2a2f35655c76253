/*
 * Maps MIME-type strings to short codec ids for a small family of audio codecs. Each subclass
 * supplies its own fixed type, fallback codec, record count and channel count. resolveCodec
 * lowercases the input with Locale.US and looks for a known substring, returning -1 for null or
 * unrecognised input.
 */
package unnamed;

import java.util.Locale;

class AudioCodec
		extends AudioMimeCodec
{
	public AudioCodec()
	{
	}
	
	@Override
	public short getType()
	{
		return (short)2;
	}
	
	@Override
	public final short resolveCodec(String data)
	{
		if (data == null)
		{
			return -1;
		}
		// Substring tests ignore casing and any parameters around the type; a string holding both
		// audio/basic and audio/raw yields 2 because basic is tested first.
		String unquoted = data.toLowerCase(Locale.US);
		if (unquoted.contains("audio/basic"))
		{
			return (short)2;
		}
		if (unquoted.contains("audio/raw"))
		{
			return (short)0;
		}
		return -1;
	}
	
	@Override
	public short getFallbackCodec()
	{
		return (short)2;
	}
	
	@Override
	public int getRecordCount()
	{
		return 45;
	}
	
	/**
	 * Inherits the final resolveCodec from AudioCodec, so it recognises the same two types.
	 */
	public static final class BasicCodec
			extends AudioCodec
	{
		@Override
		public final int getChannelCount()
		{
			return 3;
		}
		
		@Override
		public final short getType()
		{
			return (short)2;
		}
		
		@Override
		public final short getFallbackCodec()
		{
			return (short)2;
		}

		@Override
		public final int getRecordCount()
		{
			return 40;
		}
	}
	
	/**
	 * Extends BaseCameraStreamFragment rather than AudioCodec, and recognises only audio/gsm,
	 * giving 9 like its fallback.
	 */
	public static final class GsmCodec
			extends BaseCameraStreamFragment
	{
		@Override
		public final int getChannelCount()
		{
			return 3;
		}
		
		@Override
		public final short resolveCodec(String data)
		{
			if (data == null)
			{
				return -1;
			}
			String unquoted = data.toLowerCase(Locale.US);
			if (unquoted.contains("audio/gsm"))
			{
				return (short)9;
			}
			return -1;
		}
		
		@Override
		public final short getFallbackCodec()
		{
			return (short)9;
		}

		@Override
		public final int getRecordCount()
		{
			return 32;
		}
	}
	
	public static final class RawCodec
			extends AudioCodec
	{
		@Override
		public final int getChannelCount()
		{
			return 15;
		}
		
		@Override
		public final short getType()
		{
			return (short)2;
		}
		
		@Override
		public final short getFallbackCodec()
		{
			return (short)2;
		}

		@Override
		public final int getRecordCount()
		{
			return 45;
		}
	}
}
