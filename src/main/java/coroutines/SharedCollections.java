/*
 * Holds one static collection, built at class initialisation by turning the result of
 * Messages.loadAll into a sequence and collecting it into a list.
 */
package coroutines;

import sequences.SequenceBuilders;
import sequences.SequenceCollect;

import support.Messages;

import java.util.Collection;

public abstract class SharedCollections {
    public static final Collection emptyCollection = (Collection) SequenceCollect
            .toList(SequenceBuilders.asSequence(Messages.loadAll()));
}
