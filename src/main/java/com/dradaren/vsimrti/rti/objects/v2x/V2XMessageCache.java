package com.dradaren.vsimrti.rti.objects.v2x;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.concurrent.NotThreadSafe;

/**
 * Is a cache of V2X messages, which allows to query messages by their id. Furthermore, it supports a garbage
 * collection.
 */
@NotThreadSafe
public class V2XMessageCache implements Serializable {
    /**
     * Maps from id to message.
     */
    @Nonnull
    private final SortedMap<Integer, V2XMessage> idMap = new TreeMap<>();
    /**
     * Maps from id to time.
     */
    @Nonnull
    private final SortedMap<Integer, Long> idTimeMap = new TreeMap<>();

    /**
     * Query a message by its id. If not available returns {@code null}.
     */
    public final @Nullable V2XMessage getV2XMessage(final int id) {
        return idMap.get(id);
    }

    /**
     * Remove a message by its id.
     */
    public void removeMessage(final int id) {
        // Both maps are updated together so that they always hold the same ids. An unknown id
        // leaves both maps unchanged.
        idMap.remove(id);
        idTimeMap.remove(id);
    }

    /**
     * Insert a new message with the given time.
     *
     */
    public final void putV2XMessage(final long time, final V2XMessage v2XMessage) {
        // An id that is already cached is overwritten, and its stored time is replaced along with
        // it.
        final Integer id = v2XMessage.getId();
        idMap.put(id, v2XMessage);
        idTimeMap.put(id, time);
    }

    /**
     * Remove all messages (and their id) that have a time less than the given one.
     *
     * @param time
     *            the time before which every message will be deleted.
     * @return the ids of the removed messages
     */
    public final Set<Integer> garbageCollection(final long time) {
        final Set<Integer> removedIds = new HashSet<>();
        // A time of zero or below removes nothing and returns an empty set.
        if (time > 0) {
            // Groups the ids by their stored time. The TreeMap sorts the times in ascending order,
            // so the oldest group comes first.
            final SortedMap<Long, List<Integer>> timeIdMapping = new TreeMap<>();
            for (final Map.Entry<Integer, Long> entry : idTimeMap.entrySet()) {
                final Integer messageId = entry.getKey();
                final Long lastTime = entry.getValue();

                List<Integer> idsAtTime = timeIdMapping.get(lastTime);
                if (idsAtTime == null) {
                    idsAtTime = new ArrayList<>();
                    timeIdMapping.put(lastTime, idsAtTime);
                }
                idsAtTime.add(messageId);
            }

            // The comparison is strict, so messages stored at exactly the given time are kept. For
            // example, with stored times 5, 5 and 8 and a time of 8, only the two ids stored at 5
            // are removed.
            while (timeIdMapping.size() > 0 && timeIdMapping.firstKey() < time) {
                final Long oldTime = timeIdMapping.firstKey();
                final List<Integer> oldMessageIds = timeIdMapping.get(oldTime);

                for (final Integer id : oldMessageIds) {
                    removeMessage(id);
                    removedIds.add(id);
                }

                timeIdMapping.remove(oldTime);
            }
        }
        return removedIds;
    }
}
