package unnamed;

/**
 * Callback that receives a response together with the call handle it belongs to.
 */
public interface ResponseCallback2 {
	void onResponse(CallHandle ipr, ResponseData ip);
}
