/*
 * An immutable value holding one elliptical arc command: two radii, a rotation theta, the booleans
 * isMoreThanHalf and isPositiveArc, and a start point, with 3 passed to PathSegment. equals,
 * hashCode and toString all cover the same seven fields, so two segments built from equal
 * arguments compare equal and hash alike.
 */
package unnamed;

public final class ArcToSegment extends PathSegment
{
    public final float arcStartX;
    public final float arcStartY;
    public final float horizontalRadius;
    public final boolean isMoreThanHalf;
    public final boolean isPositiveArc;
    public final float theta;
    public final float verticalRadius;

    public ArcToSegment(float horizontalRadius, float verticalRadius, float theta, boolean isMoreThanHalf, boolean isPositiveArc, float arcStartX, float arcStartY)
    {
        super(3);
        this.horizontalRadius = horizontalRadius;
        this.verticalRadius = verticalRadius;
        this.theta = theta;
        this.isMoreThanHalf = isMoreThanHalf;
        this.isPositiveArc = isPositiveArc;
        this.arcStartX = arcStartX;
        this.arcStartY = arcStartY;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(this == obj)
            return true;
        if(!(obj instanceof ArcToSegment))
            return false;
        ArcToSegment other = (ArcToSegment)obj;
        // Float.compare rather than == makes NaN equal to NaN and treats 0.0f and -0.0f as
        // different, matching the Float.hashCode values used in hashCode.
        if(Float.compare(horizontalRadius, other.horizontalRadius) != 0)
            return false;
        if(Float.compare(verticalRadius, other.verticalRadius) != 0)
            return false;
        if(Float.compare(theta, other.theta) != 0)
            return false;
        if(isMoreThanHalf != other.isMoreThanHalf)
            return false;
        if(isPositiveArc != other.isPositiveArc)
            return false;
        if(Float.compare(arcStartX, other.arcStartX) != 0)
            return false;
        return Float.compare(arcStartY, other.arcStartY) == 0;
    }

    @Override
    public final int hashCode()
    {
        // The fields are mixed in nested order, horizontalRadius innermost and arcStartY added
        // last; a field added to or removed from equals must be mirrored here to keep equal
        // segments hashing alike.
        return Float.hashCode(arcStartY) + StringFormat.hashFloat(arcStartX, HashUtils.hashBoolean(HashUtils.hashBoolean(StringFormat.hashFloat(theta, StringFormat.hashFloat(verticalRadius, Float.hashCode(horizontalRadius) * 31, 31), 31), 31, isMoreThanHalf), 31, isPositiveArc), 31);
    }

    @Override
    public final String toString()
    {
        // The radius labels read horizontalEllipseRadius and verticalEllipseRadius rather than the
        // field names, so text matched on field names will not find them.
        StringBuilder stringbuilder = (new StringBuilder("ArcTo(horizontalEllipseRadius=")).append(horizontalRadius);
        stringbuilder.append(", verticalEllipseRadius=");
        stringbuilder.append(verticalRadius);
        stringbuilder.append(", theta=");
        stringbuilder.append(theta);
        stringbuilder.append(", isMoreThanHalf=");
        stringbuilder.append(isMoreThanHalf);
        stringbuilder.append(", isPositiveArc=");
        stringbuilder.append(isPositiveArc);
        stringbuilder.append(", arcStartX=");
        stringbuilder.append(arcStartX);
        stringbuilder.append(", arcStartY=");
        return MoveLists.appendAndClose(stringbuilder, arcStartY, ')');
    }
}
