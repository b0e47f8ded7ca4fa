/*
 * LinkedList whose add(E) first removes head elements while size is at least 24000, keeping a
 * first-in, first-out window.
 */
package fenronor.pd.service.activityclassification;

import java.util.LinkedList;

public class LimitedQueue<E> extends LinkedList<E> {
   private int maxSize = 24000;
   @Override
    public boolean add(E element) {
        while(size() >= maxSize){
            super.remove();
        }
        return super.add(element);
    }
}
