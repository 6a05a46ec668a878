/*
 * Iterator over an owner's ElementList that removes lazily. remove() detaches the element from its
 * parent, puts the REMOVED marker in its slot and flags the list as holding garbage. It may run
 * only once after each successful next().
 */
package unnamed;

import java.util.Iterator;

public final class ChildIterator implements Iterator, Removable {

    public final ElementListHolder owner;
    public int index;
    public boolean canRemove;
    public ChildIterator(ElementListHolder owner){
        this.owner = owner;
        // Starts one before the first slot, so the first next() reads slot 0.
        this.index = -1;
    }

    @Override
    public final boolean hasNext(){
        return this.index + 1 < ((ElementList)this.owner.children).size();
    }

    @Override
    public final Object next(){
        if(this.hasNext()){
            // Allows exactly one remove() per successful next().
            canRemove = true;
            return ((ElementList)this.owner.children).valueAt(++this.index);
        }else{
            Exceptions.throwNoSuchElement();
            return null;
        }
    }

    @Override
    public final void remove(){
        boolean removable = this.canRemove;
        if(removable){
            ElementList list = (ElementList)this.owner.children;
            Element element = (Element)list.valueAt(this.index);
            element.setParent(null);
            // mark the slot as removed instead of shifting the values
            Object[] values = list.values;
            Object value = values[this.index];
            Object removed = ContentBase.REMOVED;
            // Skips the write when the slot is already marked, so garbage is set only by a fresh
            // removal.
            if (value != removed) {
                values[this.index] = removed;
                list.garbage = true;
            }
            --this.index;
            // Cleared so that a second remove() without a next() takes the illegal-state path.
            this.canRemove = false;
        }else{
            String message = "You must call next() before you can remove an element";
            Logger3.illegalState(message);
        }
    }
}
