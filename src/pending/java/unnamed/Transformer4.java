/*
 * Function interface turning a ConfigProvider2 into a Response2.
 */
package unnamed;

public interface Transformer4 {
    Response2 apply(ConfigProvider2 configProvider2);
}
