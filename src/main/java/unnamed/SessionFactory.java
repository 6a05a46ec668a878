/*
 * Abstract factory whose subclasses create a Session for a given SessionKey.
 */
package unnamed;

public abstract class SessionFactory {
    public abstract Session createSession(SessionKey key);
}
