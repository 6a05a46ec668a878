/*
 * Takes a JSON data string, a FieldTransform and a continuation, and returns an Object.
 */
package unnamed;

public interface RequestSender {

    Object send(String dataJson, FieldTransform t, Continuation4 cont);
}
