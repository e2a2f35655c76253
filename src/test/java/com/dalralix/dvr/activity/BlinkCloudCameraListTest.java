package com.dalralix.dvr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "Add cloud camera" -> Blink with a linked account makes the OAuth login at the Blink stand-in on
 * 127.0.0.1 (authorize, sign-in page's CSRF token, sign-in, the code from the authorize redirect, token, tier),
 * then lists the account's cameras from the homescreen of its tier and account id (not onboarded owls skipped).
 */
@RunWith(RobolectricTestRunner.class)
public class BlinkCloudCameraListTest {

    @Test
    public void linkedAccountSignsInWithOAuthAndListsItsCameras() throws Exception {
        CloudStandIn blink = new CloudStandIn((exchange, body) -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/api/v3/accounts/42/homescreen") && "Bearer at1".equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                return "{\"cameras\":[{\"name\":\"Door\",\"id\":7,\"network_id\":3}],\"owls\":[{\"name\":\"Mini\",\"id\":8,\"network_id\":3,\"onboarded\":false}]}";
            }
            return oauth(exchange, body, "at1", 42);
        });
        try {
            CloudStandIn.linkAccount("Blink", "me@example.com", "secret");
            assertEquals("Door|", CloudStandIn.pickBrand("Blink", "Door"));

            String requests = String.join("\n", blink.requests);
            assertTrue(requests, requests.contains("POST /oauth/v2/signin username=me%40example.com&password=secret&csrf-token=c1"));
            assertTrue(requests, requests.contains("POST /oauth/token app_brand=blink&client_id=ios&code=k1&code_verifier="));
            assertTrue(requests, requests.startsWith("GET /oauth/v2/authorize?app_brand=blink"));
            assertTrue(requests, requests.endsWith("GET /api/v3/accounts/42/homescreen "));
        } finally {
            blink.server.stop(0);
        }
    }

    /** The Blink OAuth steps as BlinkCloudCamera.login walks them, then the token and the account's tier. */
    static String oauth(HttpExchange exchange, String body, String token, long account) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/oauth/v2/signin")) {
            if (body.isEmpty()) return "<script id=\"oauth-args\" type=\"application/json\">{\"csrf-token\":\"c1\"}</script>";
            exchange.sendResponseHeaders(303, 0);
        } else if (path.equals("/oauth/v2/authorize") && exchange.getRequestURI().getQuery() == null) {
            exchange.getResponseHeaders().add("Location", "immedia-blink://applinks.blink.com/signin/callback?code=k1");
            exchange.sendResponseHeaders(302, 0);
        } else if (path.equals("/oauth/token")) {
            return "{\"access_token\":\"" + token + "\",\"refresh_token\":\"rt1\",\"expires_in\":3600}";
        } else if (path.equals("/api/v1/users/tier_info")) {
            return "{\"tier\":\"u011\",\"account_id\":" + account + "}";
        }
        return "";
    }
}
