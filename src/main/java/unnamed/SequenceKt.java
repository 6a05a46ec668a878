/*
 * Static helpers for element sequences. They can wrap an iterator, generate from a seed, map, map
 * and then filter, take a prefix, and collect into a string, list or set. The builders only
 * construct wrapper sequences and do no work until iterated. Each collector walks its sequence
 * once and returns shared empty or single-element collections when there are zero or one elements.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class SequenceKt extends AbstractWrapper {
    public static ElementSequence asSequence(Iterator iterator) {
        iterator.getClass();
        ModeSequence modeSequence = new ModeSequence(iterator, 4);
        return new SequenceWrapper(modeSequence);
    }

    public static ElementSequence generateSequence(Object obj, FieldTransform fieldTransform) {
        fieldTransform.getClass();
        // A null seed gives the shared empty sequence at once. Otherwise the seed is wrapped in a
        // deferred action, and the step function produces each following element.
        return (obj == null) ? NoElementSequence.INSTANCE : new MultiModeSequence(new DeferredAction(obj, 28), fieldTransform);
    }

    public static String joinToString(ElementSequence sequence, String str) {
        sequence.getClass();
        StringBuilder sb = new StringBuilder();
        sb.append((CharSequence) "");
        int i = 0;
        for (Iterator iterator = sequence.iterator(); iterator.hasNext();) {
            Object next = iterator.next();
            i++;
            // The separator goes before every element but the first, so a, b, c joined with ", "
            // give "a, b, c".
            if (i > 1) {
                sb.append((CharSequence) str);
            }
            ArrayUtils2.appendElement(sb, next, null);
        }
        sb.append((CharSequence) "");
        return sb.toString();
    }

    public static ElementSequence take(ModeSequence sequence, int i) {
        Object obj;
        // Negative counts are reported through Logger3.fail, with the count in the message.
        if (i >= 0) {
            // A count of zero returns the shared empty sequence without touching the source.
            if (i == 0) {
                return NoElementSequence.INSTANCE;
            }
            // A sequence that can take a prefix itself is asked to do so, so no TakeSequence
            // wrapper is added.
            if ((Object) sequence instanceof TakeableSequence) {
                return ((TakeableSequence) (Object) sequence).take(i);
            }
            obj = new TakeSequence(sequence, i);
        } else {
            Logger3.fail(StringFormat.format(i, "Requested element count ", " is less than zero."));
            obj = null;
        }
        return (ElementSequence) obj;
    }

    public static MappedSequence map(ElementSequence sequence, FieldTransform fieldTransform) {
        sequence.getClass();
        return new MappedSequence(sequence, fieldTransform);
    }

    public static FilteredSequence mapAndFilter(ElementSequence sequence, FieldTransform fieldTransform) {
        fieldTransform.getClass();
        MappedSequence mapped = new MappedSequence(sequence, fieldTransform);
        // Mapped values then pass through a FilteredSequence with the flag false and selector kind
        // 11, and the keep rule is defined in those classes.
        SelectorFunction selector = new SelectorFunction(11);
        return new FilteredSequence(mapped, false, selector);
    }

    public static List toList(ElementSequence sequence) {
        sequence.getClass();
        Iterator iterator = sequence.iterator();
        // Zero elements give the shared empty list and one element a single-element list; only two
        // or more elements allocate an ArrayList.
        if (!iterator.hasNext()) {
            return EmptyListValue.INSTANCE;
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return ArrayUtils2.listOfOne(first);
        }
        ArrayList list = new ArrayList<>();
        list.add(first);
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    public static Set toSet(ElementSequence sequence) {
        Iterator iterator = sequence.iterator();
        if (!iterator.hasNext()) {
            return EmptySetValue.INSTANCE;
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return SetFactory.setOfOne(first);
        }
        // LinkedHashSet keeps first-seen order and drops later duplicates, so a, b, a gives [a,
        // b].
        LinkedHashSet set = new LinkedHashSet<>();
        set.add(first);
        while (iterator.hasNext()) {
            set.add(iterator.next());
        }
        return set;
    }
}
