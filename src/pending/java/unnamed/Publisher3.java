package unnamed;

/**
 * A source that accepts a subscriber through one method.
 */
public interface Publisher3 {
   void subscribe(Subscriber3 subscriber);
}
