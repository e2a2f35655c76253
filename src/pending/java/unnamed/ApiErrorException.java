/*
 * Exception that carries a parsed API error, the user-facing message and the request id.
 * fromResponse reads the request-id header, parses the response body with the given serializer
 * into an error wrapper, and then looks up the error's value field by reflection before building
 * the exception.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;

public final class ApiErrorException extends Exception {
    public final Object payload;
    public final LocalizedMessage errorInfo;
    public final String requestId;

    public ApiErrorException(LocalizedMessage errorInfo, Object payload, String requestId) {
        this.payload = payload;
        this.errorInfo = errorInfo;
        this.requestId = requestId;
    }

    public static ApiErrorException fromResponse(ErrorSerializer serializer, ActivityToken response) throws IOException {
        String reqId = ApiUtils.getHeaderValue(response, "X-Dropbox-Request-Id");

        ErrorResponse wrapper = (ErrorResponse) (new ErrorResponseReader(serializer, (byte)0)).read((InputStream) response.body);

        Object error = wrapper.error;
        try {
            // For a tag "path" the field looked for is "pathvalue", matched without regard to
            // case. Any reflection failure is swallowed, so the exception is still built.
            String tagName = error.getClass().getMethod("tag").invoke(error).toString();
            String valueFieldName = tagName.toLowerCase() + "value";
            Field[] fields = error.getClass().getDeclaredFields();
            int count = fields.length;

            for(int i = 0; i < count; ++i) {
                Field field = fields[i];
                if (field.getName().equalsIgnoreCase(valueFieldName)) {
                    field.setAccessible(true);
                    field.get(error);
                    break;
                }
            }
        } catch (Exception ignored) {}

        return new ApiErrorException(wrapper.userMessage, error, reqId);
    }


}
