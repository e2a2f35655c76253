/*
 * Logs a failed Raltara night-vision or spotlight change at ERROR level, and on success only casts
 * the result. The kind field picks which message is used and which ProtocolUtils lookup turns
 * value into readable text.
 */
package unnamed;

import com.fenrevo.iotvideo.messagemgr.ModelMessage;

/**
 * Reports the result of a Raltara night-vision or spotlight change; kind picks which setting the
 * value names.
 */
public final class RaltaraSettingCallback extends AppUtils2 {

	// 0 = night vision, anything else = spotlight
	public final byte kind;

	/**
	 * Mode code for the chosen setting. It is turned into a name by irModeName or ledModeName, and
	 * only when an error is logged.
	 */
	public final int value;

	public RaltaraSettingCallback(byte kind, int value) {
		this.kind = kind;
		this.value = value;
	}

	@Override
    public final void onError(int errorCode, String errorMsg) {
		byte kind = this.kind;
		LogLevel level = LogLevel.ERROR;
		int value = this.value;
		switch (kind) {
			case 0: {
				Logger2 logger = Logger2.INSTANCE;
				// The tag is set on the shared logger and the Throwable is created before the
				// loggable check, so both happen even when ERROR output is off. The Throwable only
				// supplies a stack trace to the log call.
				logger.setTag("a86");
				Throwable trace = new Throwable();
				if (logger.isLoggable(level)) {
					StringBuilder sb = new StringBuilder();
					sb.append("[Wyze] Failed to set Raltara night vision to ");
					sb.append(ProtocolUtils.irModeName(value));
					sb.append(": ");
					sb.append(errorCode);
					sb.append(" (");
					// appendStrings receives the built prefix, the error message and the closing
					// parenthesis, and returns the text that is logged.
					String text = ProtocolUtils.appendStrings(sb, errorMsg, ")");
					Logger2.INSTANCE.log(level, text, null, trace);
				}
				break;
			}
			default: {
				Logger2 logger = Logger2.INSTANCE;
				logger.setTag("a86");
				Throwable trace = new Throwable();
				if (logger.isLoggable(level)) {
					StringBuilder sb = new StringBuilder();
					sb.append("[Wyze] Failed to set Raltara spotlight to ");
					sb.append(ProtocolUtils.ledModeName(value));
					sb.append(": ");
					sb.append(errorCode);
					sb.append(" (");
					String text = ProtocolUtils.appendStrings(sb, errorMsg, ")");
					Logger2.INSTANCE.log(level, text, null, trace);
				}
				break;
			}
		}
	}

	@Override
    public final void onSuccess(Object obj) {
		switch (this.kind) {
			case 0: {
				// The cast throws ClassCastException if the result is not a ModelMessage. The
				// message is not used further.
				ModelMessage message = (ModelMessage) obj;
				break;
			}
			default: {
				ModelMessage message = (ModelMessage) obj;
				break;
			}
		}
	}
}
