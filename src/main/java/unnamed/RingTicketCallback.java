package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The answer to the Ring session's signalling ticket request (RingWebRtcSession.connect). A failed
 * request or HTTP error goes to the session's error path. The answer's ticket field is not in the
 * code, so a successful answer also ends there, saying so; with a ticket the session would go on
 * with connectWebSocket(ticket).
 */
public final class RingTicketCallback implements Callback {
    public final RingWebRtcSession session;

    public RingTicketCallback(RingWebRtcSession session) {
        this.session = session;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        this.session.onError(ErrorCode2.ERROR_FATAL, "Ring signalling ticket request failed: " + e.getMessage(), e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                RingWebRtcSession.reportError(this.session, ErrorCode2.ERROR_FATAL, "Ring signalling ticket request failed: HTTP " + response.code());
                return;
            }
            RingWebRtcSession.reportError(this.session, ErrorCode2.ERROR_FATAL, "Ring signalling ticket answer is not readable (its format is not in the code)");
        } finally {
            response.close();
        }
    }
}
