package com.dradaren.vsimrti.services.optsync.state;

import com.dradaren.vsimrti.rti.interfaces.StateSaveManagerInterface;

import java.util.Comparator;
import java.util.PriorityQueue;

/**
 * 
 * Saves states every 
 * X ms.
 *
 */
public class PeriodicStateSaveManager implements StateSaveManagerInterface {

        private long interval;
        private long lastSaveTime = -1;
        /**
         * Ordered latest first, so peek() gives the most recent saved time.
         */
        private PriorityQueue<Long> savedTimes = new PriorityQueue<>(10, new DescendingComparator()); 

        /**
         * creates a new PeriodicStateSaveManager 
         * @param interval interval (in ms) to perriodically save
         */
        public PeriodicStateSaveManager(long interval) {
            this.interval = interval;
        }

        /**
         * Decides whether to save a state at time. A true answer records time as the new latest
         * save.
         */
        @Override
        public boolean isStateSaveNecessary(long time) {
			// The first call always saves, whatever the time, and seeds the saved times.
			if (savedTimes.peek() == null) {
				lastSaveTime = time;
				savedTimes.add(lastSaveTime);
				return true;
			}    	
			// Time went back: drop all saved times after it and continue from the latest remaining one
			if (time < lastSaveTime) {
				// Pops saved times later than the target until the head is at or before it.
				while (savedTimes.peek() != null && savedTimes.peek() > time) {
					savedTimes.poll();
				}
				// Saving resumes from the latest save not after time, so the interval counts from
				// there; with none left, the next call saves.
				lastSaveTime = savedTimes.peek() != null ? savedTimes.peek() : -1;
			}
            // We shall NEVER, NEVER, EVER SAVE THE SAME STATE TWICE!!!!1
            if (lastSaveTime == time) {
                return false;
            }
            // Saves only when strictly more than interval has passed. With interval 100 and last
            // save 200, time 300 gives false and 301 gives true.
            if (lastSaveTime + interval < time || lastSaveTime == -1)  {
                lastSaveTime = time;
                savedTimes.add(lastSaveTime);
                return true;
 
            }
            return false;
        }
		
		/**
		 * Equal times never save. Otherwise the answer depends only on newTime.
		 */
		public boolean isStateSaveNecessary(long currentTime, long newTime) {
	        // We shall NEVER, NEVER, EVER SAVE THE SAME STATE TWICE!!!!1
	        if (currentTime == newTime) {
	            return false;
	        }
            if (isStateSaveNecessary(newTime)) {
                return true;
            }           		
			return false;
		}

		@Override
		public void rollback(long rollbackTime) {
			// Moves only lastSaveTime. The saved times queue is left as it is.
			lastSaveTime = rollbackTime;
		}

        /**
         * helper comparartor to descendingly sort the saved times
         *
         */
        private final static class DescendingComparator implements Comparator<Long> {

            @Override
            public int compare(Long t1, Long t2) {
                // Returns 1 when t1 is smaller, so larger times sort first.
                if (t1 < t2) {
                    return 1;
                }
                return -1;
            }
        }
    }
