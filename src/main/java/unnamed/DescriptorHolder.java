/*
 * Holds one shared descriptor built from the STRING and MESSAGE types of tn3.
 */
package unnamed;

public abstract class DescriptorHolder {

    public final static dramerex.ek1 descriptor =
            new dramerex.ek1(
                    dramerex.tn3.STRING,
                    dramerex.tn3.MESSAGE,
                    dramerex.yo.o()
            );
}
