package unnamed;

public interface MarkerInterface extends MarkerBase {

}
