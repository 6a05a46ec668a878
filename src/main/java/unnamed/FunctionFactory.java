/*
 * Turns an argument list into a function node whose type and operation code depend on the kind
 * fixed at construction. invoke casts its input to a List, enforces an exact argument count for
 * fixed-arity kinds, and wraps the arguments in an OpFunction, BinaryFunction, TernaryFunction or
 * ListOperation. Unary, binary and ternary kinds cast each element to ValueCallback, while list
 * kinds pass the list itself through. The kind field is the only state and is final, so every call
 * on one instance takes the same branch.
 */
package unnamed;

import java.util.List;

/**
 * Implements ValueCallback, so a factory can itself be stored wherever a ValueCallback is expected
 * and invoked with a list of arguments.
 */
public final class FunctionFactory implements ValueCallback {
    /**
     * Values 0 to 27 each have their own branch; 28 and every other value, negatives included,
     * take the default branch.
     */
    public final int kind;

    public FunctionFactory(int kind) {
        this.kind = kind;
    }

    /**
     * For a fixed-arity kind, a list of the wrong length never returns a node; the branch passes
     * the expected-count message and the actual size to FileExtraData.throwFormatted and then ends
     * in an exception. Elements are read by index in list order, so element 0 becomes the first
     * operand. For example, kind 5 with [a, b] returns BinaryFunction(a, b, 16).
     */
    @Override // unnamed.ValueCallback
    public final Object invoke(Object obj) {
        switch (this.kind) {
            // Kind 0 is unary and yields OpFunction code 10; a two-element list instead reaches
            // throwFormatted with size 2.
            case 0:
                // A non-List input throws ClassCastException here, before any size check.
                List list = (List) obj;
                // getClass() dereferences the list, so a null input fails here with
                // NullPointerException; every branch repeats this step.
                list.getClass();
                if (list.size() != 1) {
                    FileExtraData.throwFormatted("Function should have exactly 1 params, but %d were given.", list.size());
                    // throw null raises NullPointerException, so even if throwFormatted returned,
                    // control could not reach the return below.
                    throw null;
                }
                // Casting the element to ValueCallback throws ClassCastException if the single
                // argument is of another type.
                return new OpFunction(10, (ValueCallback) list.get(0));
            // Kinds 1, 21 and 22 are the ternary branches, producing TernaryFunction codes 0, 1
            // and 2 in that order.
            case 1:
                List list2 = (List) obj;
                list2.getClass();
                if (list2.size() != 3) {
                    FileExtraData.throwFormatted("Function should have exactly 3 params, but %d were given.", list2.size());
                    throw null;
                }
                return new TernaryFunction((ValueCallback) list2.get(0), (ValueCallback) list2.get(1), (ValueCallback) list2.get(2), 0);
            // Kinds 2, 3 and 4 give ListOperation codes 3, 4 and 5 (kind plus 1) with no size
            // check, so even an empty list is accepted here.
            case 2:
                List list3 = (List) obj;
                list3.getClass();
                // The list itself is handed over without casting its elements, so element types
                // are not checked in this class.
                return new ListOperation(list3, 3);
            case 3:
                List list4 = (List) obj;
                list4.getClass();
                return new ListOperation(list4, 4);
            case 4:
                List list5 = (List) obj;
                list5.getClass();
                return new ListOperation(list5, 5);
            // Kinds 5 to 10 are binary, with BinaryFunction code equal to kind plus 11: kind 8
            // with [x, y] yields BinaryFunction(x, y, 19).
            case 5:
                List list6 = (List) obj;
                list6.getClass();
                if (list6.size() != 2) {
                    FileExtraData.throwFormatted("Function should have exactly 2 params, but %d were given.", list6.size());
                    throw null;
                }
                return new BinaryFunction((ValueCallback) list6.get(0), (ValueCallback) list6.get(1), 16);
            case 6:
                List list7 = (List) obj;
                list7.getClass();
                if (list7.size() != 2) {
                    FileExtraData.throwFormatted("Function should have exactly 2 params, but %d were given.", list7.size());
                    throw null;
                }
                return new BinaryFunction((ValueCallback) list7.get(0), (ValueCallback) list7.get(1), 17);
            case 7:
                List list8 = (List) obj;
                list8.getClass();
                if (list8.size() != 2) {
                    FileExtraData.throwFormatted("Function should have exactly 2 params, but %d were given.", list8.size());
                    throw null;
                }
                return new BinaryFunction((ValueCallback) list8.get(0), (ValueCallback) list8.get(1), 18);
            case 8:
                List list9 = (List) obj;
                list9.getClass();
                if (list9.size() != 2) {
                    FileExtraData.throwFormatted("Function should have exactly 2 params, but %d were given.", list9.size());
                    throw null;
                }
                return new BinaryFunction((ValueCallback) list9.get(0), (ValueCallback) list9.get(1), 19);
            case 9:
                List list10 = (List) obj;
                list10.getClass();
                if (list10.size() != 2) {
                    FileExtraData.throwFormatted("Function should have exactly 2 params, but %d were given.", list10.size());
                    throw null;
                }
                return new BinaryFunction((ValueCallback) list10.get(0), (ValueCallback) list10.get(1), 20);
            case 10:
                List list11 = (List) obj;
                list11.getClass();
                if (list11.size() != 2) {
                    FileExtraData.throwFormatted("Function should have exactly 2 params, but %d were given.", list11.size());
                    throw null;
                }
                return new BinaryFunction((ValueCallback) list11.get(0), (ValueCallback) list11.get(1), 21);
            // Kinds 11, 12 and 13 also require exactly two arguments but keep them as a list,
            // giving ListOperation codes 6, 7 and 8 (kind minus 5).
            case 11:
                List list12 = (List) obj;
                list12.getClass();
                if (list12.size() != 2) {
                    FileExtraData.throwFormatted("Function should have exactly 2 params, but %d were given.", list12.size());
                    throw null;
                }
                return new ListOperation(list12, 6);
            case 12:
                List list13 = (List) obj;
                list13.getClass();
                if (list13.size() != 2) {
                    FileExtraData.throwFormatted("Function should have exactly 2 params, but %d were given.", list13.size());
                    throw null;
                }
                return new ListOperation(list13, 7);
            case 13:
                List list14 = (List) obj;
                list14.getClass();
                if (list14.size() != 2) {
                    FileExtraData.throwFormatted("Function should have exactly 2 params, but %d were given.", list14.size());
                    throw null;
                }
                return new ListOperation(list14, 8);
            // Kinds 14 to 19 are unary with OpFunction code equal to kind minus 2; kind 16 with
            // [v] yields OpFunction(14, v).
            case 14:
                List list15 = (List) obj;
                list15.getClass();
                if (list15.size() != 1) {
                    FileExtraData.throwFormatted("Function should have exactly 1 params, but %d were given.", list15.size());
                    throw null;
                }
                return new OpFunction(12, (ValueCallback) list15.get(0));
            case 15:
                List list16 = (List) obj;
                list16.getClass();
                if (list16.size() != 1) {
                    FileExtraData.throwFormatted("Function should have exactly 1 params, but %d were given.", list16.size());
                    throw null;
                }
                return new OpFunction(13, (ValueCallback) list16.get(0));
            case 16:
                List list17 = (List) obj;
                list17.getClass();
                if (list17.size() != 1) {
                    FileExtraData.throwFormatted("Function should have exactly 1 params, but %d were given.", list17.size());
                    throw null;
                }
                return new OpFunction(14, (ValueCallback) list17.get(0));
            case 17:
                List list18 = (List) obj;
                list18.getClass();
                if (list18.size() != 1) {
                    FileExtraData.throwFormatted("Function should have exactly 1 params, but %d were given.", list18.size());
                    throw null;
                }
                return new OpFunction(15, (ValueCallback) list18.get(0));
            case 18:
                List list19 = (List) obj;
                list19.getClass();
                if (list19.size() != 1) {
                    FileExtraData.throwFormatted("Function should have exactly 1 params, but %d were given.", list19.size());
                    throw null;
                }
                return new OpFunction(16, (ValueCallback) list19.get(0));
            case 19:
                List list20 = (List) obj;
                list20.getClass();
                if (list20.size() != 1) {
                    FileExtraData.throwFormatted("Function should have exactly 1 params, but %d were given.", list20.size());
                    throw null;
                }
                return new OpFunction(17, (ValueCallback) list20.get(0));
            // Kind 20 gives ListOperation code 9 and, like kinds 2 to 4, accepts a list of any
            // length.
            case 20:
                List list21 = (List) obj;
                list21.getClass();
                return new ListOperation(list21, 9);
            // Kind 21 builds TernaryFunction code 1 from the three operands in list order.
            case 21:
                List list22 = (List) obj;
                list22.getClass();
                if (list22.size() != 3) {
                    FileExtraData.throwFormatted("Function should have exactly 3 params, but %d were given.", list22.size());
                    throw null;
                }
                return new TernaryFunction((ValueCallback) list22.get(0), (ValueCallback) list22.get(1), (ValueCallback) list22.get(2), 1);
            // Kind 22 matches kind 21 apart from TernaryFunction code 2; a four-element list
            // reaches throwFormatted with size 4.
            case 22:
                List list23 = (List) obj;
                list23.getClass();
                if (list23.size() != 3) {
                    FileExtraData.throwFormatted("Function should have exactly 3 params, but %d were given.", list23.size());
                    throw null;
                }
                return new TernaryFunction((ValueCallback) list23.get(0), (ValueCallback) list23.get(1), (ValueCallback) list23.get(2), 2);
            // Kinds 23 to 27 are unary with OpFunction code equal to kind minus 5, so kind 23
            // gives code 18 and kind 27 gives code 22.
            case 23:
                List list24 = (List) obj;
                list24.getClass();
                if (list24.size() != 1) {
                    FileExtraData.throwFormatted("Function should have exactly 1 params, but %d were given.", list24.size());
                    throw null;
                }
                return new OpFunction(18, (ValueCallback) list24.get(0));
            case 24:
                List list25 = (List) obj;
                list25.getClass();
                if (list25.size() != 1) {
                    FileExtraData.throwFormatted("Function should have exactly 1 params, but %d were given.", list25.size());
                    throw null;
                }
                return new OpFunction(19, (ValueCallback) list25.get(0));
            case 25:
                List list26 = (List) obj;
                list26.getClass();
                if (list26.size() != 1) {
                    FileExtraData.throwFormatted("Function should have exactly 1 params, but %d were given.", list26.size());
                    throw null;
                }
                return new OpFunction(20, (ValueCallback) list26.get(0));
            case 26:
                List list27 = (List) obj;
                list27.getClass();
                if (list27.size() != 1) {
                    FileExtraData.throwFormatted("Function should have exactly 1 params, but %d were given.", list27.size());
                    throw null;
                }
                return new OpFunction(21, (ValueCallback) list27.get(0));
            case 27:
                List list28 = (List) obj;
                list28.getClass();
                if (list28.size() != 1) {
                    FileExtraData.throwFormatted("Function should have exactly 1 params, but %d were given.", list28.size());
                    throw null;
                }
                return new OpFunction(22, (ValueCallback) list28.get(0));
            // The default handles kind 28 and any value outside 0 to 27, building a unary
            // OpFunction with code 23, so an out-of-range kind still yields a node instead of an
            // error.
            default:
                List list29 = (List) obj;
                list29.getClass();
                if (list29.size() != 1) {
                    FileExtraData.throwFormatted("Function should have exactly 1 params, but %d were given.", list29.size());
                    throw null;
                }
                return new OpFunction(23, (ValueCallback) list29.get(0));
        }
    }
}
