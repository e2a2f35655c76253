package unnamed;

/** A Nest client ID's Device Access project ID and its stored tokens (null: not signed in). */
public final class ProjectConfig {
    public final String projectId;
    public final TokenSession tokens;

    public ProjectConfig(String projectId, TokenSession tokens) {
        this.projectId = projectId;
        this.tokens = tokens;
    }
}
