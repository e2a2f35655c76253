/*
 * Contract for objects that hand back a successor Chainable through next().
 */
package unnamed;

public interface Chainable {
   Chainable next();
}
