/*
 * Matches a request path and method against a tree of route nodes, walking one '/'-separated
 * segment at a time from the root. An exact child name wins; otherwise the current node's kind
 * decides whether the segment binds a parameter, consumes the rest as a wildcard, or is passed
 * through. Bound values collect in a ParameterBuilder, and the final branch node's match for the
 * method is rewrapped with them. An unmatched segment, a trailing slash or a non-branch node
 * mid-walk yields null.
 */
package unnamed;

public final class PathResolver {

    public final RouteNode root;

    public PathResolver(RouteNode root) {
        this.root = root;
    }

    public final RouteMatch resolve(String path, RequestMethod httpMethod) {
        RouteNode current = root;
        String fullPath = path;
        if (!(current instanceof BranchRouteNode)) return null;

        // 1. A path containing '%' is passed through the decoder; the result is not used
        if (ik7.v0(path, '%', 0, 6) >= 0) {
            PercentDecoder.decode(0, 0, 7, path);
        }

        int pathLength = path.length();
        int startIndex;
        int endIndex;
        String segment;
        ParameterBuilder parameters = null;

        // 2. Root Path ("" or "/")
        if (pathLength == 0 || (pathLength == 1 && path.charAt(0) == '/')) {

            // Both "" and "/" match the root itself, with no parameters.
            return ((BranchRouteNode) current).match(httpMethod);

        }

        // 3. Trailing Slash
        if (path.charAt(pathLength - 1) == '/') {
            // So "/users/" never matches, even where "/users" would.
            return null;
        }

        // 4. Skip a leading slash
        
        startIndex = path.charAt(0) == '/' ? 1 : 0;

        while (startIndex < pathLength) {
            if (!(current instanceof BranchRouteNode)) {
                return null;
            }

            endIndex = startIndex;
            while (endIndex < pathLength && path.charAt(endIndex) != '/') {
                endIndex++;
            }

            // Empty segments from "//" are skipped without moving in the tree.
            if (endIndex == startIndex) {
                startIndex = endIndex + 1;
                continue;
            }

            // Reuse the original string when the segment spans the whole path
            segment = (startIndex == 0 && endIndex == pathLength)
                    ? fullPath
                    : path.substring(startIndex, endIndex);

            // Exact names are tried before any parameter or wildcard, so a literal route shadows a
            // parameter at the same level.
            RouteNode next = (RouteNode) ((BranchRouteNode) current).children.get(segment);
            if (next != null) {
                current = next;
            } else {
                // D. Parameter logic
                if (current instanceof ParameterRouteNode) {
                    if (ik7.v0(segment, '%', 0, 6) >= 0) {
                        segment = PercentDecoder.decode(0, 0, 7, segment);
                    }

                    // Empty parameter values do not match
                    if (segment.length() == 0) return null;

                    ObjectPair p = ((ParameterRouteNode) current).binding;
                    String paramName = (String) p.first;
                    // The bound node becomes current: for "/users/42" with no child "42" but a
                    // binding (id, n), id=42 is recorded and walking continues at n.
                    current = (RouteNode) p.second;
                    paramName.getClass();
                    if (parameters == null) {
                        parameters = new ParameterBuilder((byte) 1);
                    }
                    parameters.append(paramName, segment);
                } else if (current instanceof WildcardRouteNode) {
                    ObjectPair p = ((WildcardRouteNode) current).binding;
                    String paramName = (String) p.first;
                    current = (RouteNode) p.second;
                    // The catch-all loop starts at the current segment, so for "/files/a/b" a
                    // wildcard under files records both a and b under one name; an empty name
                    // consumes the rest without recording.
                    if (paramName.length() > 0) {
                        // Catch-all logic
                        while (startIndex < pathLength) {
                            endIndex = startIndex;
                            while (endIndex < pathLength && path.charAt(endIndex) != '/') {
                                endIndex++;
                            }
                            if (endIndex != startIndex) {
                                segment = path.substring(startIndex, endIndex);
                                if (ik7.v0(segment, '%', 0, 6) >= 0) {
                                    segment = PercentDecoder.decode(0, 0, 7, segment);
                                }

                                segment.getClass();
                                if (parameters == null) {
                                    parameters = new ParameterBuilder((byte) 1);
                                }
                                parameters.append(paramName, segment);
                            }
                            startIndex = endIndex + 1;
                        }
                    }
                    // A wildcard always ends the walk, whatever segments remain.
                    break;
                } else if (current instanceof PassThroughRouteNode) {
                    // The segment is consumed here and not matched again against next.
                    current = ((PassThroughRouteNode) current).next;
                } else {
                    return null;
                }
            }
            startIndex = endIndex + 1;
        }

        // 5. Terminal Match
        if (current instanceof BranchRouteNode) {
            RouteMatch match = ((BranchRouteNode) current).match(httpMethod);
            if (match != null) {
                if (parameters == null) return match;
                // A parameterized match gets a new RouteMatch with 0.8 as its third argument; a
                // plain match is returned as is.
                return new RouteMatch(match.handler, parameters.build(), 0.8D);
            }
        }

        return null;
    }
}
