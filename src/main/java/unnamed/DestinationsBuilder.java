/*
 * Builds a navigation graph node: each added child builder is built at once and its result
 * collected, then build() creates the node through the superclass, attaches the collected
 * destinations and sets one start destination. Each constructor gets the GraphNavigator from the
 * NavigatorRegistry and records the start destination in one of three forms, a route string, an
 * ElementDescriptor or any object.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class DestinationsBuilder extends DestinationBuilder {
    public final NavigatorRegistry provider;
    public Object startDestinationObject;
    public String startDestinationRoute;
    public ElementDescriptor startDestinationClass;
    public final ArrayList destinations;
    /**
     * The child is built here, so changes made to that builder after this call do not reach the
     * list.
     */
    public final void addDestination(DestinationBuilder destination) {
        this.destinations.add(destination.build());
    }

    @Override
    public final NodeDescriptor build() {
        NodeDescriptor ut = (NodeDescriptor) super.build();
        ut.addDestinations(destinations);
        Object startDestObj = this.startDestinationObject;
        ElementDescriptor startDestClass = this.startDestinationClass;
        String startDestRoute = this.startDestinationRoute;
        // With no start destination in any form the build fails and returns null; the message asks
        // for a route when this graph has a route, otherwise for an id.
        if (startDestRoute == null && startDestClass == null && startDestObj == null) {
            if (getRoute() != null) {
                Logger3.failRequirement("You must set a start destination route");
                return null;
            }
            Logger3.failRequirement("You must set a start destination id");
            return null;
        } else {
            // Precedence is route, then class descriptor, then object; each constructor fills only
            // one of the three.
            if (startDestRoute != null) {
                ut.setStartDestination(startDestRoute);
            } else if (startDestClass != null) {
                // The class form is turned into a serializer and passed with
                // ExpressionFunction(19).
                ut.setStartDestination(SerializerResolver.serializerOf(startDestClass), new ExpressionFunction(19));
            } else if (startDestObj != null) {
                ut.setStartDestination(startDestObj);
            } else {
                ut.setStartDestination(0);
            }
            return ut;
        }
    }

    public DestinationsBuilder(NavigatorRegistry provider, String startDestination, String route) {
        // The string form passes -1 and the route string to the superclass, while the other two
        // constructors pass a route descriptor and a type map.
        super(provider.getNavigator(ButtonComposables.classReference(GraphNavigator.class)), -1, route);
        this.destinations = new ArrayList();
        this.provider = provider;
        this.startDestinationRoute = startDestination;
    }

    public DestinationsBuilder(NavigatorRegistry provider, ElementDescriptor startDestination, ElementDescriptor route, Map typeMap) {
        super(provider.getNavigator(ButtonComposables.classReference(GraphNavigator.class)), route, typeMap);
        this.destinations = new ArrayList();
        this.provider = provider;
        this.startDestinationClass = startDestination;
    }

    public DestinationsBuilder(NavigatorRegistry provider, Object startDestination, ElementDescriptor route, Map typeMap) {
        super(provider.getNavigator(ButtonComposables.classReference(GraphNavigator.class)), route, typeMap);
        this.destinations = new ArrayList();
        this.provider = provider;
        this.startDestinationObject = startDestination;
    }
}
