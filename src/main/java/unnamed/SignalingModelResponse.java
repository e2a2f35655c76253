/*
 * Holds a decoded signaling response of code, status, details, link and results.
 * kotlinx.serialization builds it through the field-mask constructor, and it is compared by value.
 * equals and hashCode use all five fields, and toString prints them in declaration order.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.internal.Intrinsics;

public final class SignalingModelResponse {
	public static final SignalingModelResponseCompanion Companion = new SignalingModelResponseCompanion();

	public final int code;

	public final int status;

	public final String details;

	public final String link;

	public final SignalingResults results;

	public SignalingModelResponse(int seen, int code, int status, String details, String link, SignalingResults results) {
		// seen has one bit per field in declaration order, and all five low bits (31) must be set.
		// Example: seen 15 means results was absent; 15 & 31 is 15, so the missing-field exception
		// is thrown before any field is assigned.
		if (31 != (seen & 31)) {
			kotlinx.serialization.internal.PluginExceptionsKt.throwMissingFieldException(seen, 31, SignalingModelResponseSerializer.INSTANCE.getDescriptor());
			throw null;
		}
		this.code = code;
		this.status = status;
		this.details = details;
		this.link = link;
		this.results = results;
	}

	@Override
    public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SignalingModelResponse)) {
			return false;
		}
		SignalingModelResponse other = (SignalingModelResponse) obj;
		if (this.code != other.code) {
			return false;
		}
		if (this.status != other.status) {
			return false;
		}
		if (!Intrinsics.areEqual(this.details, other.details)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.link, other.link)) {
			return false;
		}
		if (!Intrinsics.areEqual(this.results, other.results)) {
			return false;
		}
		return true;
	}

	@Override
    public final int hashCode() {
		int h = Integer.hashCode(this.code) * 31;
		// Status, details and link are folded into the running hash with multiplier 31 by the
		// helper methods, and results is added last.
		int hash = Util.hashWithSalt(Util.hashWithSalt(MessageBuilder2.addIntHash(this.status, h, 31), 31, this.details), 31, this.link);
		// results.hashCode() is called directly, so a null results throws NullPointerException
		// here, although equals accepts null through areEqual.
		return this.results.hashCode() + hash;
	}

	@Override
    public final String toString() {
		// Produces SignalingModelResponse(code=…, status=…, details=…, link=…, results=…), with
		// the helpers appending each label and value in turn.
		StringBuilder sb = MessageBuilder2.startWithTwoInts(this.code, this.status, "SignalingModelResponse(code=", ", status=", ", details=");
		ProtocolUtils.appendFour(sb, this.details, ", link=", this.link, ", results=");
		sb.append(this.results);
		sb.append(")");
		return sb.toString();
	}
}
