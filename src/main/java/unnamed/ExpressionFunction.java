/*
 * A single FieldTransform whose behavior is picked by an opcode fixed at construction; invoke
 * casts its argument to the type that opcode expects and returns the result. The opcodes fall into
 * groups: build expression nodes from parameter lists (1–4, 6), create view-model wrappers (8, 9,
 * 14), unwrap Context objects (10, 15, 16), walk navigation elements through their parents, start
 * destinations, ids and routes (11–13, 17–20, 27), and produce enter or exit transitions (21–26,
 * 28 and any unlisted value). An argument of the wrong type for the opcode throws
 * ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.BackStackEntryIdViewModel;

import java.util.List;

public final class ExpressionFunction implements FieldTransform {
    
    /**
     * Selects the branch taken in invoke. Because it is final, a given instance always behaves the
     * same way.
     */
    public final int opcode;
    
    public ExpressionFunction(final int opcode) {
        super();
        this.opcode = opcode;
    }
    
    @Override
    public final Object invoke(final Object o) {
        final int opcode = this.opcode;
        final Unit unit = Unit.INSTANCE;
        final Object noParent = null;
        final Object noNode = null;
        java.lang.String s = null;
        // Any opcode not listed, negatives included, falls to default and builds the same enter
        // transition as opcode 21.
        switch (opcode) {
            default: {
                return Transitions.enter(AnimationSpecs.ofDuration(700, 6, null), 2);
            }
            case 0: {
                // Opcode 0 ignores its argument and returns Unit.
                return unit;
            }
            case 1: {
                final List list = (List)o;
                // getClass() serves only as a null check, so a null list throws
                // NullPointerException before any node is built.
                list.getClass();
                // Opcodes 1 and 2 wrap the same list, unchanged, with ListOperation tags 12 and
                // 11. Neither checks the list size.
                return new ListOperation(list, 12);
            }
            case 2: {
                final List list2 = (List)o;
                list2.getClass();
                return new ListOperation(list2, 11);
            }
            case 3: {
                final List list3 = (List)o;
                list3.getClass();
                // IsNull takes exactly one parameter; for a two-item list the message ends "but 2
                // were given." The throw null makes the branch end in an exception even if
                // throwFormatted returns.
                if (list3.size() != 1) {
                    Strings.throwFormatted("IsNull function should have exactly 1 params, but %d were given.", list3.size());
                    throw null;
                }
                // The single parameter must itself be a FieldTransform. IsNull uses tag 2 and
                // IsNotNull uses tag 1.
                return new OperandNode(2, (FieldTransform)list3.get(0));
            }
            case 4: {
                final List list4 = (List)o;
                list4.getClass();
                if (list4.size() != 1) {
                    Strings.throwFormatted("IsNotNull function should have exactly 1 params, but %d were given.", list4.size());
                    throw null;
                }
                return new OperandNode(1, (FieldTransform)list4.get(0));
            }
            // Opcode 5 only checks that the Long argument is non-null, then returns Unit.
            case 5: {
                ((Long)o).getClass();
                return unit;
            }
            case 6: {
                final List list5 = (List)o;
                list5.getClass();
                // Parameters must come in pairs: a list of 4 passes, a list of 3 is rejected, and
                // an empty list passes.
                if (list5.size() % 2 != 0) {
                    Strings.throwFormatted("Function should have even number of params, but %d were given.", list5.size());
                    throw null;
                }
                return new ListOperation(list5, 13);
            }
            case 7: {
                final Arguments arguments = (Arguments)o;
                return StringBuilders.finish(new StringBuilder("[").append(arguments.start).append(", "), arguments.end, ')');
            }
            case 8: {
                final ViewModelOwner owner = (ViewModelOwner)o;
                owner.getClass();
                // Opcodes 8 and 9 both pass the owner through androidx.lifecycle.d.a and wrap the
                // result; only 8 null-checks the owner first.
                return new NavViewModelWrapper(androidx.lifecycle.d.a(owner));
            }
            case 9: {
                return new BackStackEntryIdViewModel(androidx.lifecycle.d.a((ViewModelOwner)o));
            }
            case 10: {
                final Context context = (Context)o;
                // Only one level is unwrapped. A wrapper around another wrapper yields the inner
                // wrapper, and a plain Context yields null.
                return context instanceof ContextWrapper ? ((ContextWrapper)context).getBaseContext() : null;
            }
            case 11: {
                return ((Element)o).getId();
            }
            case 12: {
                final Element element = (Element)o;
                // Returns the parent graph only when this element is that graph's start
                // destination, compared by id. Otherwise, or when there is no parent, it returns
                // null. Opcode 13 applies the same rule.
                final NavGraph parent = element.getParent();
                Object t2 = noParent;
                if (parent != null) {
                    t2 = noParent;
                    if (parent.getStartDestinationId() == element.getId()) {
                        t2 = element.getParent();
                    }
                }
                return t2;
            }
            case 13: {
                final Element element2 = (Element)o;
                final NavGraph parent2 = element2.getParent();
                Object parent3 = null;
                if (parent2 != null) {
                    if (parent2.getStartDestinationId() == element2.getId()) {
                        parent3 = element2.getParent();
                    }
                }
                return parent3;
            }
            case 14: {
                ((ViewModelOwner)o).getClass();
                // Opcode 14 null-checks the owner, then returns a new EmptyNavState that does not
                // use it.
                return new EmptyNavState();
            }
            case 15: {
                final Context context2 = (Context)o;
                ContextWrapper wrapper;
                if (context2 instanceof ContextWrapper) {
                    wrapper = (ContextWrapper)context2;
                }
                else {
                    wrapper = null;
                }
                // Performs the same one-level unwrap as opcode 10.
                return wrapper != null ? wrapper.getBaseContext() : null;
            }
            case 16: {
                Object o4;
                if (o instanceof Activity) {
                    o4 = o;
                }
                else {
                    o4 = null;
                }
                // Returns the argument as an Activity, or null for any other object including
                // null, so this branch never throws ClassCastException.
                return (Activity)o4;
            }
            case 17: {
                // Returns the immediate parent, which may be null, as opcodes 12 and 13 allow for.
                return ((Element)o).getParent();
            }
            case 18: {
                final Element element3 = (Element)o;
                Object findNode = noNode;
                // Only a NavGraph has a start destination to look up; any other element returns
                // null.
                if (element3 instanceof NavGraph) {
                    final NavGraph graph = (NavGraph)element3;
                    findNode = graph.findNode(graph.getStartDestinationId());
                }
                return findNode;
            }
            case 19: {
                s = ((Element)o).getRoute();
                // Opcodes 19 and 20 throw NullPointerException when the element has no route,
                // rather than returning null.
                s.getClass();
                return s;
            }
            case 20: {
                final String route = ((Element)o).getRoute();
                route.getClass();
                return route;
            }
            // Opcodes 21, 22, 24, 26 and default build identical enter transitions, and 23, 25 and
            // 28 build the matching exit transitions. All of them use the same animation spec and
            // the argument 2.
            case 21: {
                return Transitions.enter(AnimationSpecs.ofDuration(700, 6, null), 2);
            }
            case 22: {
                return Transitions.enter(AnimationSpecs.ofDuration(700, 6, null), 2);
            }
            case 23: {
                return Transitions.exit(AnimationSpecs.ofDuration(700, 6, null), 2);
            }
            case 24: {
                return Transitions.enter(AnimationSpecs.ofDuration(700, 6, null), 2);
            }
            case 25: {
                return Transitions.exit(AnimationSpecs.ofDuration(700, 6, null), 2);
            }
            case 26: {
                return Transitions.enter(AnimationSpecs.ofDuration(700, 6, null), 2);
            }
            case 27: {
                // Opcode 27 reads the id of a NavBackStackEntry, not of an Element.
                return ((NavBackStackEntry)o).getId();
            }
            case 28: {
                return Transitions.exit(AnimationSpecs.ofDuration(700, 6, null), 2);
            }
        }
    }
}
