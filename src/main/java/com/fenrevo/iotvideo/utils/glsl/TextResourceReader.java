/*
 * Reads a raw resource as text, line by line, and joins the lines with '\n', so every line,
 * including the last, ends with a newline. The reader uses the platform default charset.
 */
package com.fenrevo.iotvideo.utils.glsl;

import android.content.Context;
import android.content.res.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import unnamed.CrashTransportHelper;
import unnamed.MessageBuilder2;

public class TextResourceReader {
    private static final String TAG = "TextResourceReader";

    public static String readTextFileFromResource(Context context, int resourceId) {
        StringBuilder body = new StringBuilder();
        // All three readers are closed automatically, in reverse order, whether reading succeeds
        // or fails.
        try (InputStream inputStream = context.getResources().openRawResource(resourceId);
             InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
             BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            String nextLine;
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        } catch (IOException e) {
            // An IO failure or a missing resource is passed to MessageBuilder2 together with the
            // resource id. If that call returns, the method returns null rather than partial text.
            MessageBuilder2.failRuntimeWithCause(CrashTransportHelper.concat(resourceId, "Could not open resource: "), e);
            return null;
        } catch (Resources.NotFoundException nfe) {
            MessageBuilder2.failRuntimeWithCause(CrashTransportHelper.concat(resourceId, "Resource not found: "), nfe);
            return null;
        }
        return body.toString();
    }
}
