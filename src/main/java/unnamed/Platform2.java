/*
 * Operating-system enum. getNumber returns the explicit number given to each constant, 0 to 3,
 * rather than the ordinal, although the two match here.
 */
package unnamed;

public enum Platform2 implements NumberedEnum {
    /**
     * {@code UNKNOWN_OS = 0;}
     */
    UNKNOWN_OS(0),
    /**
     * {@code ANDROID = 1;}
     */
    ANDROID(1),
    /**
     * {@code IOS = 2;}
     */
    IOS(2),
    /**
     * {@code WEB = 3;}
     */
    WEB(3),
    ;

    @Override
    public final int getNumber() {
        return number;
    }

    public final int number;

    private Platform2(int number) {
        this.number = number;
    }
}
