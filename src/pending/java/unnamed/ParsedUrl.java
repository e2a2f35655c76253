package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ParsedUrl {
    public final String scheme;
    public final String username;
    public final String password;
    public final String host;
    public final int port;
    public final ArrayList pathSegments;
    public final ArrayList queryNamesAndValues;
    public final String fragment;
    public final String url;

    public ParsedUrl(String scheme, String username, String password, String host, int port, ArrayList pathSegments, ArrayList queryNamesAndValues, String fragment, String url) {
        this.scheme = scheme;
        this.username = username;
        this.password = password;
        this.host = host;
        this.port = port;
        this.pathSegments = pathSegments;
        this.queryNamesAndValues = queryNamesAndValues;
        this.fragment = fragment;
        this.url = url;
    }

    public final String getPassword() {
        if (password.length() == 0) {
            return "";
        }
        int length = scheme.length() + 3;
        String urlString = this.url;
        int passwordStart = StringUtils.indexOf(urlString, ':', length, 4) + 1;
        int passwordEnd = StringUtils.indexOf(urlString, '@', 0, 6);
        String str = urlString.substring(passwordStart, passwordEnd);
        return str;
    }

    public final String getEncodedPath() {
        int length = scheme.length() + 3;
        String urlString = this.url;
        int start = StringUtils.indexOf(urlString, '/', length, 4);
        int end = DelimiterUtils.indexOfAny(urlString, start, urlString.length(), "");
        String str = urlString.substring(start, end);
        return str;
    }

    public final ArrayList getPathSegments() {
        int length = scheme.length() + 3;
        String urlString = this.url;
        int start = StringUtils.indexOf(urlString, '/', length, 4);
        int end = DelimiterUtils.indexOfAny(urlString, start, urlString.length(), "");
        ArrayList arrayList = new ArrayList();
        while (start < end) {
            int start2 = start + 1;
            int end2 = DelimiterUtils.indexOfChar(urlString, '/', start2, end);
            arrayList.add(urlString.substring(start2, end2));
            start = end2;
        }
        return arrayList;
    }

    public final String getEncodedQuery() {
        if (queryNamesAndValues == null) {
            return null;
        }
        String urlString = this.url;
        int queryStart = StringUtils.indexOf(urlString, '?', 0, 6) + 1;
        int queryEnd = DelimiterUtils.indexOfChar(urlString, '#', queryStart, urlString.length());
        String str = urlString.substring(queryStart, queryEnd);
        return str;
    }

    public final String getEncodedUsername() {
        if (username.length() == 0) {
            return "";
        }
        int length = scheme.length() + 3;
        String urlString = this.url;
        int usernameEnd = DelimiterUtils.indexOfAny(urlString, length, urlString.length(), "");
        String str = urlString.substring(length, usernameEnd);
        return str;
    }

    public final boolean isHttps() {
        return Equality.areEqual(scheme, "https");
    }

    public final UrlBuilder newBuilder() {
        UrlBuilder builder = new UrlBuilder((byte) 0);
        ArrayList encodedPathSegments = (ArrayList) builder.encodedPathSegments;
        String str = this.scheme;
        builder.scheme = str;
        builder.encodedUsername = getEncodedUsername();
        builder.encodedPassword = getPassword();
        builder.host = this.host;
        str.getClass();
        int defaultPort = str.equals("http")? 80: str.equals("https")? 443: -1;
        int port = this.port;
        builder.port = port != defaultPort ? port : -1;
        encodedPathSegments.clear();
        encodedPathSegments.addAll(getPathSegments());
        String encodedQuery = getEncodedQuery();
        builder.encodedQueryNamesAndValues = encodedQuery != null
                ? UrlBuilder.toQueryNamesAndValues(Preconditions2.canonicalize(0, 0, 83, encodedQuery, "", true))
                : null;
        builder.encodedFragment = this.fragment != null ? this.url.substring(StringUtils.indexOf(this.url, '#', 0, 6) + 1) : null;
        return builder;
    }

    public final String redact() {
        UrlBuilder urlBuilder = null;
        try {
            UrlBuilder builder = new UrlBuilder((byte) 0);
            builder.parse(this, "");
            urlBuilder = builder;
        } catch (IllegalArgumentException ignored) {
        }
        urlBuilder.getClass();
        urlBuilder.encodedUsername = Preconditions2.canonicalize(0, 0, 123, "", "", false);
        urlBuilder.encodedPassword = Preconditions2.canonicalize(0, 0, 123, "", "", false);
        return urlBuilder.build().url;
    }

    public final URI toUri() {
        UrlBuilder builder = this.newBuilder();
        ArrayList encodedPathSegments = (ArrayList) builder.encodedPathSegments;
        String host = (String) builder.host;
        String cleanedHost;
        if (host != null) {
            String regex = "";
            String input = host;
            Pattern pattern = Pattern.compile(regex);
            pattern.getClass();
            Matcher matcher = pattern.matcher(input);
            String replacement = "";
            cleanedHost = matcher.replaceAll(replacement);
            cleanedHost.getClass();
        } else {
            cleanedHost = null;
        }
        builder.host = cleanedHost;
        int pathCount = encodedPathSegments.size();
        for (int i = 0; i < pathCount; i += 1) {
            String str = (String) encodedPathSegments.get(i);
            encodedPathSegments.set(i, Preconditions2.canonicalize(0, 0, 99, str, "", true));
        }
        ArrayList list = (ArrayList) builder.encodedQueryNamesAndValues;
        if (list != null) {
            int size = list.size();
            for (int i2 = 0; i2 < size; i2 += 1) {
                String str2 = (String) list.get(i2);
                list.set(i2, str2 != null ? Preconditions2.canonicalize(0, 0, 67, str2, "\\^`{|}", true) : null);
            }
        }
        String str3 = (String) builder.encodedFragment;
        builder.encodedFragment = str3 != null ? Preconditions2.canonicalize(0, 0, 35, str3, "", true) : null;
        String url = builder.toString();

        try {
            return new URI(url);
        } catch (URISyntaxException uriSyntaxException) {
            try {
                // Retry after stripping control and whitespace characters
                String regex = "[\\u0000-\\u001F\\u007F-\\u009F\\p{javaWhitespace}]";
                Pattern pattern = Pattern.compile(regex);
                pattern.getClass();
                Matcher m = pattern.matcher(url);
                String replacement = "";
                String urlToParse = m.replaceAll(replacement);
                urlToParse.getClass();
                URI uri = URI.create(urlToParse);
                uri.getClass();
                return uri;
            } catch (Exception fallbackException) {
                ErrorLog.propagate(uriSyntaxException);
                return null;
            }
        }
    }

    @Override
    public final String toString() {
        return this.url;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof ParsedUrl && ((ParsedUrl) obj).url.equals(this.url);
    }

    @Override
    public final int hashCode() {
        return this.url.hashCode();
    }
}
