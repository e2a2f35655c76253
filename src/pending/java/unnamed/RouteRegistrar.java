/*
 * Does one of two setup jobs, chosen by the type byte, and both return Unit. Type 0 configures an
 * engine: it adds an endpoint whose host is the session's client name and whose port is 0, and
 * sets the pool size to 10. Any other type adds the routes "hello" and "transfer" to a routing
 * tree. Each path is split into segments, and each segment becomes a child node with a matcher. A
 * trailing-slash node is added when needed, and a final method node gets a handler built from the
 * session and the service name.
 */
package unnamed;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public final class RouteRegistrar implements Converter {
    public final byte type;
    public final CloudSession2 source;

    public RouteRegistrar(CloudSession2 config, byte type) {
        this.type = type;
        this.source = config;
    }

    @Override
    public final Object convert(Object target) {
        byte code = this.type;
        Unit result = Unit.INSTANCE;

        switch (code) {
            case 0: {
                EngineConfig binder = (EngineConfig) target;
                // getClass() throws NullPointerException when the target or the client name is
                // null, before the connector list changes.
                binder.getClass();
                ArrayList urls = binder.connectors;
                Endpoint wrappedEndpoint = new Endpoint();
                String endpointName = source.clientName;
                endpointName.getClass();
                wrappedEndpoint.host = endpointName;
                wrappedEndpoint.port = 0;
                urls.add(wrappedEndpoint);
                binder.poolSize = 10;
                return result;
            }

            default: {
                ResultContext context = (RootContext) target;
                for (String serviceName : (List<String>) ArrayUtils.listOf(new String[]{"hello", "transfer"})) {
                    String pathRoute = Strings.concat("", serviceName);
                    HandshakeCoroutine svc = new HandshakeCoroutine(source, serviceName, null);
                    context.getClass();
                    RequestMethod defaultMatcher = RequestMethod.defaultMethod;
                    defaultMatcher.getClass();
                    // The matcher for the final node, built on the default request method; it sits
                    // below all of the path segments.
                    MethodSelector fallbackRule = new MethodSelector(defaultMatcher);
                    SegmentKind fallbackType = SegmentKind.PARAMETER;
                    List routeParts = CameraUtils.parsePathSegments(pathRoute).segments;
                    int pathCount = routeParts.size();
                    ResultContext node = context;
                    for (int partIdx = 0; partIdx < pathCount; partIdx++) {
                        PathSegment currentPart = (PathSegment) routeParts.get(partIdx);
                        String segmentValue = currentPart.value;
                        SegmentKind patternKind = currentPart.kind;
                        ByteIo segmentMatcher;
                        int patternStart;
                        // Segment kinds are chosen by ordinal: 0 is literal text and 1 holds a
                        // braced parameter. Any other kind reports an unexpected branch and
                        // returns null.
                        switch (patternKind.ordinal()) {
                            case 0:
                                segmentValue.getClass();
                                // A literal "*" uses the shared WildcardSelector; any other text
                                // becomes a ConstantSelector for that exact text.
                                if (segmentValue.equals("*")) {
                                    WildcardSelector wildcardMatcher = WildcardSelector.INSTANCE;
                                    segmentMatcher = wildcardMatcher;
                                } else {
                                    ConstantSelector literalMatcher = new ConstantSelector(segmentValue);
                                    segmentMatcher = literalMatcher;
                                }
                                break;
                            case 1:
                                segmentValue.getClass();
                                // For "img{id}.png", patternStart is 3 and patternEnd is 6, giving
                                // the prefix "img", the suffix ".png" and the expression "id". For
                                // "{id}" the prefix and suffix are both null.
                                patternStart = StringUtils.indexOfChar(segmentValue, '{', 0, 6);
                                int patternEnd = StringUtils.lastIndexOfChar(segmentValue, '}', 0, 6);
                                String beforePattern = patternStart != 0
                                        ? segmentValue.substring(0, patternStart) : null;
                                String afterPattern = patternEnd != segmentValue.length() - 1
                                        ? segmentValue.substring(patternEnd + 1) : null;
                                String patternExpr = segmentValue.substring(patternStart + 1, patternEnd);
                                // The expression decides the matcher: "name?" gives an optional
                                // parameter named "name", "name..." gives a tailcard, and anything
                                // else gives a plain parameter.
                                if (StringUtils2.endsWith(patternExpr, "?", false)) {
                                    String wildcardName = StringUtils.dropLastChars(1, patternExpr);
                                    OptionalParamSelector flexMatcher = new OptionalParamSelector(wildcardName, beforePattern, afterPattern);
                                    segmentMatcher = flexMatcher;
                                } else if (StringUtils2.endsWith(patternExpr, "...", false)) {
                                    // A tailcard must end its segment, so any non-empty text after
                                    // the closing brace is passed to
                                    // Preconditions.throwIllegalArgument and the conversion
                                    // returns null.
                                    if (afterPattern != null && afterPattern.length() != 0) {
                                        Preconditions.throwIllegalArgument("Suffix after tailcard is not supported");
                                        return null;
                                    }
                                    String groupName = StringUtils.dropLastChars(3, patternExpr);
                                    // Only the tailcard turns a null prefix into ""; the optional
                                    // and plain parameters keep null. For example, "{path...}"
                                    // gives group "path" with prefix "".
                                    if (beforePattern == null) {
                                        beforePattern = "";
                                    }
                                    TailcardSelector tailMatcher = new TailcardSelector(groupName, beforePattern);
                                    segmentMatcher = tailMatcher;
                                } else {
                                    ParamSelector captureMatcher = new ParamSelector(patternExpr, beforePattern, afterPattern);
                                    segmentMatcher = captureMatcher;
                                }
                                break;
                            default:
                                ErrorReporter.failUnexpectedBranch();
                                return null;
                        }
                        // Each segment goes one level deeper, so the matchers form a chain from
                        // the root to the leaf.
                        node = node.createChild(segmentMatcher);
                    }
                    // A route ending in "/" gets an extra trailing-slash node, which puts it on a
                    // different branch from the same route without the slash.
                    if (StringUtils2.endsWith(pathRoute, "/", false)) {
                        TrailingSlashSelector trailerMatcher = TrailingSlashSelector.INSTANCE;
                        node = node.createChild(trailerMatcher);
                    }

                    ResultContext terminal = node.createChild(fallbackRule);
                    terminal.handlers.add(svc);
                    // The cached handler list is set to null right after the handler list changes.
                    terminal.cachedHandlers = null;
                }
                return result;
            }
        }
    }
}
