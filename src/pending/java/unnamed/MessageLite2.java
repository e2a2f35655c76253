/*
 * Protocol-buffer-lite style message with an enabled flag and a count, whose default instance is
 * created and registered when the class loads. Each setter also sets a presence bit in bitField, 1
 * for enabled and 2 for count. dynamicMethod dispatches on an ordinal to supply message info, new
 * instances and builders.
 */
package unnamed;

public final class MessageLite2
	extends GeneratedMessageLite2
{
	private static final MessageLite2 DEFAULT_INSTANCE;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	private int bitField;
	private boolean enabled;
	private int count;
	static
	{
		MessageLite2 modelEncoding = new MessageLite2();
		DEFAULT_INSTANCE = modelEncoding;
		GeneratedMessageLite2.registerDefaultInstance(MessageLite2.class, modelEncoding);
	}
	
	public static MessageBuilder4 newBuilder()
	{
		return (MessageBuilder4)DEFAULT_INSTANCE.createBuilder();
	}
	
	public static MessageLite2 getDefaultInstance()
	{
		return DEFAULT_INSTANCE;
	}
	
	public final void setEnabled(boolean enabled)
	{
		this.bitField |= 1;
		this.enabled = enabled;
	}
	
	@Override
	public final Object dynamicMethod(int methodToInvoke, GeneratedMessageLite2 message)
	{
		// Ordinal 2 returns the message info built on the default instance, 3 a new empty message,
		// 4 a builder seeded with the default instance; any other ordinal yields null.
		int finalizedInt = MessageTypes.toOrdinal(methodToInvoke);
		if (finalizedInt != 2)
		{
			if (finalizedInt != 3)
			{
				if (finalizedInt != 4)
				{
					return null;
				}
				else
				{
					return new MessageBuilder4(DEFAULT_INSTANCE);
				}
			}
			else
			{
				return new MessageLite2();
			}
		}
		else
		{
			Object[] finalizedArray = new Object[3];
			finalizedArray[0] = "";
			finalizedArray[1] = "";
			finalizedArray[2] = "";
			MessageLite2 messageLite = DEFAULT_INSTANCE;
			return new RawMessageInfo(messageLite, "", finalizedArray);
		}
	}
	
	public final void setCount(int value)
	{
		this.bitField |= 2;
		this.count = value;
	}
}
