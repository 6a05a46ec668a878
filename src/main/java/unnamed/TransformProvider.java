/*
 * A Component that supplies a KeyframeSource for a given Request.
 */
package unnamed;

public interface TransformProvider extends Component {

    KeyframeSource provide(Request request);

}
