/*
 * Request to close the item with the given id, carrying a new PendingResult; toString shows the id
 * through CameraId.withPrefix.
 */
package unnamed;

public final class CloseByIdRequest extends BaseRequest {
    public final String requestId;
    public final PendingResult payload;
	
	public CloseByIdRequest(String requestId) {
        this.requestId = requestId;
		this.payload = new PendingResult();
	}
	
	@Override
	public String toString() {
		return Strings.concat(
			"RequestCloseById(",
			CameraId.withPrefix(requestId),
			")"
		);
	}
}
