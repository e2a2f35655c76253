package unnamed;

import kotlin.jvm.functions.Function0;

/** The log line of a Tuya gateway request that came back with an error code (TuyaClient.sendRequest). */
public final class ApiErrorReport implements Function0<Object> {
    public final String api;
    public final String errorCode;
    public final ApiResponse response;

    public ApiErrorReport(String api, String errorCode, ApiResponse response) {
        this.api = api;
        this.errorCode = errorCode;
        this.response = response;
    }

    @Override
    public final Object invoke() {
        return "[Tuya] Gateway request failed: api=" + this.api + " errorCode=" + this.errorCode + " response=" + this.response.value;
    }
}
